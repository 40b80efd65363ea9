/*
 * Lists the cities of one province, whose number comes from the int extra "provinceNo" and is
 * 31129 when the extra is absent. Cities are read from the same "place" database, copied from
 * assets on first use, and names matching the centercity array come first. The activity registers
 * with ExitApp when created and unregisters when destroyed, and closes the database in onPause.
 */
package com.fenravex.view;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.fenravex.adapter.ChangeCityAdapter;
import com.fenravex.domain.ExitApp;
import com.fenravex.tools.ViewUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CitySelectActivity extends Activity {

	ListView lv;
	SQLiteDatabase db;

	// 事例化组件
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.actvt_changecity);
		ExitApp.getInstance().addActivity(this);
		// Runs before openOrCreateDatabase so that the asset copy, not a new empty file, is
		// opened.
		checkDB();
		db = openOrCreateDatabase("place", Context.MODE_PRIVATE, null);
		lv = (ListView) findViewById(R.id.changecity_listview);

		// The city list is built once here, while the database is open.
		lv.setAdapter(new ChangeCityAdapter(this, getCitys(getIntent().getIntExtra("provinceNo", 31129)), 1));
	}

	/**
	 * Same query and ordering as ChangeCity.getCitys, without collecting names for suggestions:
	 * centercity matches first, in array order, then the remaining cities in database order.
	 */
	private List<Map<String, Object>> getCitys(int provinceNo) {

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		Cursor c = db.query("city", null, "provinceNo = " + provinceNo, null, null, null, null);
		while (c.moveToNext()) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", c.getString(c.getColumnIndex("name")));
			map.put("no", c.getInt(c.getColumnIndex("no")));
			list.add(map);
		}
		c.close();
		
		String[] centercitys = getResources().getStringArray(R.array.centercity);

		List<Map<String, Object>> centerlist = new ArrayList<Map<String, Object>>();

		for (int i = 0; i < centercitys.length; i++) {
			String starString = centercitys[i];
			for (Map<String, Object> tempmap : list) {
				String name = String.valueOf(tempmap.get("name"));
				if (name.equals(starString) || name.contains(starString)) {
					centerlist.add(tempmap);
				}
			}
		}
		
		// Removes the moved rows by map equality before the rest are appended behind them.
		list.removeAll(centerlist);
		
		centerlist.addAll(list);
		
		return centerlist;
	}

	/**
	 * Same asset copy as in ChangeCity. It runs only when the "place" file is absent; a failed copy
	 * is logged and the partial file deleted, so the next start copies it again.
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

	@Override
	protected void onPause() {
		super.onPause();
		// The list is built in onCreate, so the database is not needed after the screen leaves the
		// foreground.
		db.close();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ExitApp.getInstance().removeActivity(this);
	}
}
