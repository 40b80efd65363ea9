/*
 * Shows the carousel notices as a list. On creation it reads the encrypted JSON string saved under
 * NoticeList in the EachInfo preferences, decrypts it with AESInfo, parses it with the shared Gson
 * into a list of maps and hands that list to NoticesListAdapter. The back button in the title bar
 * ends the screen with RESULT_OK.
 */
package com.fenravex.view.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.fenravex.adapter.NoticesListAdapter;
import com.fenravex.controller.AESInfo;
import com.fenravex.domain.ExitApp;
import com.fenravex.domain.InitPojo;
import com.fenravex.tools.ViewUtil;
import com.fenravex.view.R;

import java.util.List;
import java.util.Map;

/**
 * 轮播公告列表
 * 
 */
public class NoticesListActivity extends Activity implements View.OnClickListener{

	ListView mListView;
	private SharedPreferences sp;
	/**
	 * Holds the parsed notices, one map per notice; it stays null when nothing could be read or
	 * parsed.
	 */
	List list;
	NoticesListAdapter noticesAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = getSharedPreferences("EachInfo", MODE_PRIVATE);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.notices_list);
		ViewUtil.modifyTitle(this, getString(R.string.noticesList), this);
		
		
		ExitApp.getInstance().addActivity(this);
		
		mListView = (ListView) findViewById(R.id.notices_listView);
		
		// A missing key yields an empty string, and any decrypt or parse failure is only printed,
		// so list stays null.
		String objListStr = sp.getString("NoticeList", "");
		try {
			list = InitPojo.getGson(this).fromJson(AESInfo.decrypt(objListStr),
					new TypeToken<List<Map>>() {
					}.getType());
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With a null or empty list no adapter is set, so the ListView stays blank.
		if(list!=null && list.size() > 0){
			noticesAdapter = new NoticesListAdapter(this, list);
			mListView.setAdapter(noticesAdapter);
		}
		
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back_pointButton:
				setResult(RESULT_OK);
				finish();
				break;
		}
	}

}
