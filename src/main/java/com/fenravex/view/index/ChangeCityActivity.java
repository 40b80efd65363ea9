/*
 * Shows a province picker backed by a bundled SQLite database. On creation the database file is
 * copied from assets when absent and then opened. Its province rows are loaded, priority provinces
 * from a string array are moved to the front, and the result is handed to the list adapter. The
 * list is filled only when the activity is launched with flag 0, and an OK result from request 123
 * is relayed back to this activity's own caller.
 */
package com.fenravex.view.index;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import com.fenravex.adapter.ChangeCityAdapter;
import com.fenravex.tools.ViewUtil;
import com.fenravex.view.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChangeCityActivity extends Activity {
	
	SQLiteDatabase db;
	ListView lv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.actvt_changecity);
		
		checkDB();
		// checkDB deletes the file when copying fails, so this check ends the activity instead of
		// letting openOrCreateDatabase open an empty, newly created database.
		if (!getDatabasePath("place").exists()) {
			finish();
			return;
		}
		db = openOrCreateDatabase("place", MODE_PRIVATE, null);
		
		lv = (ListView) findViewById(R.id.changecity_listview);

		int flag = getIntent().getIntExtra("flag", -1);
		if (flag == 0) {
			lv.setAdapter(new ChangeCityAdapter(this, getProvince(), flag));

		} else {
			Toast.makeText(this, R.string.transmitparamsError, 1000).show();
		}
	}
	
	/**
	 * 检查数据库
	 */
	private void checkDB() {

		String DB_PATH = getDatabasePath("place").getParent() + "/";
		String DB_NAME = "place";

		// The copy happens only when the file is missing; an existing file is never overwritten,
		// so a changed asset is not picked up.
		if (!new File(DB_PATH + DB_NAME).exists()) {
			File f = new File(DB_PATH);
			if (!f.exists()) {
				f.mkdir();
			}

			InputStream is = null;
			OutputStream os = null;
			try {
				is = getBaseContext().getAssets().open(DB_NAME);
				os = new FileOutputStream(DB_PATH + DB_NAME);
				byte[] buff = new byte[5120];
				int length = 0;
				while ((length = is.read(buff)) > 0) {
					os.write(buff, 0, length);
				}
				os.flush();
				os.close();
				is.close();
			} catch (Exception e) {
				ViewUtil.showLogfoException(e);
				new File(DB_PATH + DB_NAME).delete();
			} finally {
				ViewUtil.closeQuietly(os);
				ViewUtil.closeQuietly(is);
			}

		}
	}
	
	/**
	 * 获取省级列表
	 * @return
	 */
	private List<Map<String, Object>> getProvince() {
		List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();

		Cursor c = db.query("province", null, null, null, null, null, null);

		while (c.moveToNext()) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", c.getString(c.getColumnIndex("name")));
			map.put("no", c.getInt(c.getColumnIndex("no")));
			list.add(map);

		}

		// 关闭游标
		c.close();
		
		// 数组
		String[] stair = getResources().getStringArray(R.array.stairProvince);
		
		List<Map<String, Object>> stairList = new ArrayList<Map<String, Object>>();
		// Example: stair = [A, B] and query rows B1, A1, C1, whose names contain B, A and neither,
		// yield A1, B1, C1: matches come first in stair order, then unmatched rows in query order.
		for (int i = 0; i < stair.length; i++) {
			
			String starString = stair[i];
			
			for (Map<String, Object> tempmap : list) {
				String name = String.valueOf(tempmap.get("name"));
				if (name.equals(starString) || name.contains(starString)) {
					stairList.add(tempmap);
				}
			}
		}

		list.removeAll(stairList);
		stairList.addAll(list);

		return stairList;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode==RESULT_OK) {
			switch (requestCode) {
			// Only request code 123 is relayed; the child's result data is passed back unchanged
			// and this picker closes.
			case 123:
				setResult(RESULT_OK, data);
				finish();
				break;
			}
		
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		db.close();
	}
}
