/*
 * Shows one content item. The header takes the "title" extra, and a worker thread asks the
 * service, under marker "SN02", for the item with the "Contentid" extra. The handler runs on the
 * main thread, closes the loading dialog, parses the reply and loads the item's description into
 * the WebView as UTF-8 HTML.
 */
package com.fenravex.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenravex.domain.ConnectService;
import com.fenravex.domain.DialogConfig;
import com.fenravex.domain.InitPojo;
import com.fenravex.pojo.CMSContent;
import com.fenravex.pojo.ResultInfo;
import com.fenravex.pojo.SendDataBasicInfo;

public class BsznDetailActivity extends Activity {
	private TextView main_header_title;
	private WebView bszn_summary;
	private Dialog pd;
	private Gson gson;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bszn_detail);
		// pd must exist before initData runs, because initData shows it first.
		pd = DialogConfig.loadingDialog(this, "");
		gson = InitPojo.getGson(this);
		initData();
	}

	private void initData() {
		pd.show();
		main_header_title = (TextView)findViewById(R.id.main_header_title);
		bszn_summary = (WebView)findViewById(R.id.bszn_summary);
		bszn_summary.setVerticalScrollBarEnabled(true);
		// Sets UTF-8 as the default encoding for the text the WebView shows.
		bszn_summary.getSettings().setDefaultTextEncodingName(Xml.Encoding.UTF_8.toString());	 
		Intent i= getIntent();
		main_header_title.setText(i.getStringExtra("title"));
		new Thread(){
			@Override
			public void run() {
				ConnectService cs = new ConnectService(BsznDetailActivity.this);
				SendDataBasicInfo<Integer> sendInfo = InitPojo.getBasicInfo(BsznDetailActivity.this);
				// Falls back to id 1 when the extra is missing.
				sendInfo.setData(getIntent().getIntExtra("Contentid", 1));
				sendInfo.setMarker("SN02");
				String js = gson.toJson(sendInfo);
				Message msg = handler.obtainMessage();
				msg.obj = cs.postDataToService(js);
				handler.sendMessage(msg);
			}
		}.start();
		
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			pd.cancel();
			String result = String.valueOf(msg.obj);
			// An empty reply leaves the page blank apart from the title.
			if(!result.equals("")){
				ResultInfo<CMSContent> resultInfo = gson.fromJson(result, new TypeToken<ResultInfo<CMSContent>>() {}.getType());
				CMSContent cmsContent = resultInfo.getData();
				bszn_summary.loadData(cmsContent.getDescription(), "text/html; charset=UTF-8", Xml.Encoding.UTF_8.toString());
			}
		}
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
