/*
 * Lists content titles fetched from a service and opens a detail screen for the one tapped.
 * initData shows a loading dialog and, on a worker thread, requests page 1 of up to 20 items in
 * category "andrzn" under marker "CMS01". The reply string goes to dataHandler, which runs on the
 * main thread, parses it and binds the titles to the list view. The shared list of title/Contentid
 * maps backs both the adapter and onItemClick.
 */
package com.fenravex.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenravex.domain.ConnectService;
import com.fenravex.domain.DialogConfig;
import com.fenravex.domain.InitPojo;
import com.fenravex.pojo.CMSContent;
import com.fenravex.pojo.PageList;
import com.fenravex.pojo.RecivePageEntity;
import com.fenravex.pojo.ResultInfo;
import com.fenravex.pojo.SendDataBasicInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BsznActivity extends Activity implements AdapterView.OnItemClickListener {
	private Gson gson;
	private Dialog pd;
	private ListView bszn_lv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bszn);
		bszn_lv = (ListView) findViewById(R.id.bszn_lv);
		gson = InitPojo.getGson(this);
		initData();
	}
	/**
	 * Rows are only ever appended, so positions here line up with the adapter rows built from this
	 * list.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private void initData() {
		pd = DialogConfig.loadingDialog(this, "");
		pd.show();
		bszn_lv.setOnItemClickListener(this);
		// The network call runs off the main thread, and only the handler touches views.
		new Thread(){
			@Override
			public void run() {
				SendDataBasicInfo<RecivePageEntity> sendDataBasicInfo = InitPojo.getBasicInfo(BsznActivity.this);
				RecivePageEntity entity = new RecivePageEntity();
				entity.setCategoryEnName("andrzn");
				entity.setPageIndex(1);
				entity.setPageSize(20);
				sendDataBasicInfo.setData(entity);
				sendDataBasicInfo.setMarker("CMS01");
				String js = gson.toJson(sendDataBasicInfo);
			  	Message msg = dataHandler.obtainMessage();
		    	ConnectService cs = new ConnectService(BsznActivity.this);
		    	
		    	msg.obj = cs.postDataToService(js); 
		    	dataHandler.sendMessage(msg);
			}
		}.start();
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Contentid is turned into an int through its string form, so it must be numeric. The
		// title is passed in its string form.
		startActivity(new Intent(this, BsznDetailActivity.class).putExtra("title",  String.valueOf(list.get(position).get("title"))).putExtra("Contentid",  Integer.parseInt(String.valueOf(list.get(position).get("Contentid")))));
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so its messages are handled
	 * there.
	 */
	Handler dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			pd.cancel();
			// A null obj becomes "null", which Gson parses to null, and the null check below then
			// skips it. An empty reply only closes the dialog.
			String result = String.valueOf(msg.obj);
			if(result.equals("")){
				
			}else{
				ResultInfo<PageList<CMSContent>> resultInfo = gson.fromJson(result,new TypeToken<ResultInfo<PageList<CMSContent>>>() {}.getType());
				if(resultInfo!=null){
					if(resultInfo.getData()!=null){
						if(resultInfo.getData().getDataList()!=null){
							List<CMSContent> cmsContents = resultInfo.getData().getDataList();
							for(CMSContent cms:cmsContents){
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("title", cms.getTitle());
								map.put("Contentid", cms.getContentid());
								list.add(map);
							}
							// The adapter maps each row's "title" value to R.id.bszn_title.
							SimpleAdapter adapter = new SimpleAdapter(BsznActivity.this, list, R.layout.bszn_item, new String[] { "title" }, new int[] { R.id.bszn_title });
							bszn_lv.setAdapter(adapter);
						}
					}
				}				
			}
		};
	};

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog window from outliving the activity.
		if (pd != null) {
			pd.dismiss();
		}
		super.onDestroy();
	}
}
