/*
 * Shows provinces and their cities as an expandable list, read from the SQLite database "place",
 * which is copied from the app assets when the file is missing. onCreate wires the title bar, the
 * search toggle and the autocomplete box, makes sure the database file exists, opens it and starts
 * GetCityTask. The task fills Provincelist, the parallel Citylist and the suggestion names in the
 * background, then binds the adapters on the UI thread and closes the database. Picking a
 * suggestion scrolls the list to the matching province or city through the shared ground and child
 * fields.
 */
package com.fenravex.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.fenravex.adapter.CityAdapter;
import com.fenravex.controller.Logger;
import com.fenravex.domain.DialogConfig;
import com.fenravex.tools.ViewUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** 
 * 
 * Description: 城市选择  
 * ChangeCity: 数据操作 
 * CityAdapter: adapter 
 * R.layout.changecity: 界面布局
 * 
 * 
 */
public class ChangeCity extends Activity {

	/**
	 * Province rows as maps with "name" and "no"; the index here is the group index in the list
	 * view and the index of that province's cities in Citylist.
	 */
	private List<Map<String, Object>> Provincelist = new ArrayList<Map<String, Object>>();// 省市
	private List<List<Map<String, Object>>> Citylist = new ArrayList<List<Map<String, Object>>>();// 省下的市

	private AutoCompleteTextView inputEdit;
	private ExpandableListView citylistview;
	private SQLiteDatabase db;

	private Dialog progressDialog;

	private static final String TAG = "ChangeCity";// 用来控制Log信息的输出

	private LinearLayout searchArea;

	/**
	 * Names shown by the autocomplete box, copied from temps once loading ends.
	 */
	private List<String> allnames = new ArrayList<String>();
	/**
	 * Collects names while loading so that a name held by several rows appears once among the
	 * suggestions; their order follows the set, not the database.
	 */
	private Set<String> temps = new HashSet<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.i(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changecity);

		// The same listener also serves the title's back button, so it switches on the view id.
		ViewUtil.modifyTitle(this, getString(R.string.changecity), listener);

		// 搜索房钮
		ImageButton searchbutton = (ImageButton) findViewById(R.id.searchButton);
		searchbutton.setOnClickListener(listener);

		searchArea = (LinearLayout) findViewById(R.id.inputarea);

		inputEdit = (AutoCompleteTextView) findViewById(R.id.completeEdit);

		citylistview = (ExpandableListView) findViewById(R.id.citylist);

		citylistview.setGroupIndicator(null);

		inputEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String conten = parent.getItemAtPosition(position).toString();

				// Sets ground to the matching province group, if any.
				searchInProvince(conten);

				// A nonzero ground means a province matched at that group; otherwise the city
				// lists are searched. If nothing matches there either, both fields stay 0 and
				// group 0 is expanded with its first child selected.
				if (ground != 0) {
					citylistview.setSelectedGroup(ground);
				} else {
					searchInCitys(conten);
					citylistview.expandGroup(ground);
					citylistview.setSelectedChild(ground, child, false);
				}

				// The searches only write these fields on a match, so they are reset for the next
				// pick.
				ground = 0;
				child = 0;

				ViewUtil.hiddenKeyBord(ChangeCity.this);
				inputEdit.setText("");
			}
		});

		// Must run before openOrCreateDatabase, which would otherwise create an empty "place" file
		// and make later checks skip the copy.
		checkDB();

		db = openOrCreateDatabase("place", Context.MODE_PRIVATE, null);

		GetCityTask task = new GetCityTask();
		task.execute();
	}

	/**
	 * Group and child index found by the last search, 0 when nothing matched.
	 */
	private int ground, child;

	/**
	 * Stores in ground the index of the first province whose name contains s; ground is left as it
	 * was when none does.
	 */
	private void searchInProvince(String s) {
		int i = 0;
		for (Map<String, Object> map : Provincelist) {
			String name = map.get("name").toString();
			if (name.equals(s) || name.contains(s)) {
				ground = i;
				break;
			}
			i++;
		}
	}

	/**
	 * Scans the city lists in group order and stops at the first city name containing s, setting
	 * both ground and child; with no match neither field changes.
	 */
	private void searchInCitys(String s) {
		int i = 0;
		for (List<Map<String, Object>> list : Citylist) {
			int j = 0;
			for (Map<String, Object> map : list) {
				String name = map.get("name").toString();
				if (name.equals(s) || name.contains(s)) {
					ground = i;
					child = j;
					return;
				}
				j++;
			}
			i++;

		}
	}

	/**
	 * Copies the bundled "place" database from assets only when no file exists yet. A failed copy
	 * is logged and the partial file deleted, and the empty-file case is left to
	 * openOrCreateDatabase.
	 */
	private void checkDB() {
		// The folder openOrCreateDatabase opens "place" from.
		String DB_PATH = getDatabasePath("place").getParent() + "/";
		String DB_NAME = "place";
		File dbFile = new File(DB_PATH + DB_NAME);
		if (!dbFile.exists()) {
			File dbDir = new File(DB_PATH);
			if (!dbDir.exists()) {// 判断文件夹是否存在
				dbDir.mkdir();// 创建文件夹
			}

			InputStream is = null;
			OutputStream os = null;
			try {
				is = this.getBaseContext().getAssets().open(DB_NAME);
				os = new FileOutputStream(DB_PATH + DB_NAME);
				// 使用buffer提高读写效率
				byte[] buffer = new byte[5 * 1024];
				int length;
				while ((length = is.read(buffer)) > 0) {
					os.write(buffer, 0, length);
				}
				os.flush();
				os.close();
				is.close();
			} catch (Exception e) {
				ViewUtil.showLogfoException(e);
				dbFile.delete();
			} finally {
				ViewUtil.closeQuietly(os);
				ViewUtil.closeQuietly(is);
			}
		}
	}

	/**
	 * Reads every province and reorders them so names matching the stairProvince resource array
	 * come first, in that array's order, followed by the rest in database order. Example: array
	 * entries A then B with rows C, B, A gives A, B, C.
	 */
	private void getProvince() {
		Cursor c = db.query("province", null, null, null, null, null, null);
		while (c.moveToNext()) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", c.getString(c.getColumnIndex("name")));
			map.put("no", c.getInt(c.getColumnIndex("no")));
			Provincelist.add(map);
			temps.add(c.getString(c.getColumnIndex("name")));
		}
		c.close();

		String[] stair = getResources().getStringArray(R.array.stairProvince);

		List<Map<String, Object>> stairList = new ArrayList<Map<String, Object>>();

		for (String starString : stair) {
			for (Map<String, Object> tempmap : Provincelist) {
				String name = String.valueOf(tempmap.get("name"));
				if (name.equals(starString) || name.contains(starString)) {
					stairList.add(tempmap);
				}
			}
		}

		// removeAll compares maps by their contents, so the moved rows leave the remainder before
		// it is appended.
		Provincelist.removeAll(stairList);

		stairList.addAll(Provincelist);
		Provincelist.clear();
		Provincelist.addAll(stairList);
	}

	/**
	 * Reads the cities of one province and puts names matching the centercity resource array
	 * first, the same way getProvince orders provinces; each name is also added to temps.
	 */
	private List<Map<String, Object>> getCitys(int provinceNo) {

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		// provinceNo is an int, so the concatenation yields a numeric where clause.
		Cursor c = db.query("city", null, "provinceNo = " + provinceNo, null, null, null, null);
		while (c.moveToNext()) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", c.getString(c.getColumnIndex("name")));
			map.put("no", c.getInt(c.getColumnIndex("no")));
			list.add(map);
			temps.add(c.getString(c.getColumnIndex("name")));
		}
		c.close();

		String[] centercitys = getResources().getStringArray(R.array.centercity);

		List<Map<String, Object>> centerlist = new ArrayList<Map<String, Object>>();

		for (String starString : centercitys) {
			for (Map<String, Object> tempmap : list) {
				String name = String.valueOf(tempmap.get("name"));
				if (name.equals(starString) || name.contains(starString)) {
					centerlist.add(tempmap);
				}
			}
		}

		list.removeAll(centerlist);

		centerlist.addAll(list);

		return centerlist;
	}

	/**
	 * Loads all data off the UI thread; the loading dialog is shown in onPreExecute and dismissed
	 * in onPostExecute.
	 */
	public class GetCityTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			// Clearing first keeps a second run from appending to the old data.
			Provincelist.clear();
			Citylist.clear();
			allnames.clear();
			temps.clear();
			getProvince();
			// One city list per province, in the reordered province order, so Citylist index i
			// belongs to group i.
			for (Iterator iterator = Provincelist.iterator(); iterator.hasNext();) {
				Map map = (Map) iterator.next();
				int ProvinNo = (Integer) map.get("no");
				List<Map<String, Object>> citys = getCitys(ProvinNo);
				Citylist.add(citys);
			}
			allnames.addAll(new ArrayList<String>(temps));
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			CityAdapter adapter = new CityAdapter(ChangeCity.this, Provincelist, Citylist);
			citylistview.setAdapter(adapter);

			ArrayAdapter<String> stringadapt = new ArrayAdapter<String>(ChangeCity.this,
					android.R.layout.simple_dropdown_item_1line, allnames);
			inputEdit.setAdapter(stringadapt);

			// The database is only read by the loading step, so it is closed once the adapters
			// hold the lists.
			db.close();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = DialogConfig.loadingDialog(ChangeCity.this, "");
			progressDialog.show();
		}
	}

	View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.back_pointButton:
					finish();
					break;
				case R.id.searchButton:
					// Toggles the search row; hiding it also clears the typed text.
					if (!searchArea.isShown()) {
						searchArea.setVisibility(View.VISIBLE);
					} else {
						searchArea.setVisibility(View.GONE);
						inputEdit.setText("");
					}
					break;
			}
		}
	};

	@Override
	public void finish() {
		super.finish();
		Logger.i(TAG, "finish");
		Provincelist.clear();
		Citylist.clear();
		allnames.clear();
		temps.clear();
		// Plays the screen's exit transition after the lists are released.
		ViewUtil.recover_startFromLeft(this);
	}
}
