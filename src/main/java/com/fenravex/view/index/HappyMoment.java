/*
 * Shows a daily entertainment text in a WebView. On creation the view is configured, a loading
 * dialog is shown, and initData sends an IS03 request through MHandler. The callback dismisses the
 * dialog, parses the 'data' JSON into a TodayJoke and loads its description wrapped in a small
 * HTML page, or else toasts the returned message.
 */
package com.fenravex.view.index;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.util.Xml;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenravex.controller.Logger;
import com.fenravex.domain.DialogConfig;
import com.fenravex.domain.InitPojo;
import com.fenravex.pojo.SendDataBasicInfo;
import com.fenravex.pojo.TodayJoke;
import com.fenravex.tools.MHandler;
import com.fenravex.view.R;

public class HappyMoment extends Activity {
	// 该页用于娱乐
	private static final String TAG = "HappyMoment";
	private WebView viewContent;
	private Gson gson;
	private SharedPreferences sp;
	private Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.i(TAG, "oncreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_activity_happymoment);
		viewContent = (WebView) findViewById(R.id.happycontent);
		viewContent.setVerticalScrollBarEnabled(false);// 垂直滚动条不显示
		viewContent.setHorizontalScrollBarEnabled(false);// 水平滚动条不显示
		WebSettings settings = viewContent.getSettings();
		settings.setJavaScriptEnabled(true);// 支持js
		// A UTF-8 default encoding applies to content that declares no charset of its own.
		settings.setDefaultTextEncodingName(Xml.Encoding.UTF_8.toString());
		gson = InitPojo.getGson(this);
		sp = getSharedPreferences("public_info", MODE_PRIVATE);
		progressDialog = DialogConfig
				.loadingDialog(HappyMoment.this, "");
		progressDialog.show();
		initData();
	}

	public void initData() {
		SendDataBasicInfo<?> sendDataBasicInfo = InitPojo
				.getBasicInfo(this);
		sendDataBasicInfo.setMarker("IS03");
		String js = gson.toJson(sendDataBasicInfo);
		
		new MHandler(HappyMoment.this, js, sp,
				new MHandler.DataCallBack() {

					@Override
					public void dataLoaded(String data) {
					}

					@Override
					public void returnMessage(Message message) {
						progressDialog.dismiss();
						Bundle bundle = message.getData();
						String re = bundle.getString("data");
						// An empty 'data' string is treated as failure whatever message.what is,
						// and the 'msg' text is shown instead.
						if (!re.equals("")) {
							switch (message.what) {
							case 1:
								// 成功
								TodayJoke joke = gson.fromJson(re,
										TodayJoke.class);
								if (joke != null) {
									// Builds a page that indents each paragraph by two em and
									// refers to myfont.css in the app's assets; the description is
									// inserted unescaped as body HTML.
									String tmp = "<link href=\"file:///android_asset/myfont.css\" type=\"text/css\"/>";
									String content = "<style type=\"text/css\"> \np{ text-indent:2em;}"
											+ tmp
											+ "</style> \n<body>"
											+ joke.getDescription()
											+ "</body> \n";
									// The page is passed as a string rather than loaded from a
									// URL, and is declared as UTF-8 HTML.
									viewContent.loadDataWithBaseURL(null,
											content, "text/html", "utf-8", null);
								} else {
									Toast.makeText(getApplicationContext(),
											R.string.dataexception,
											Toast.LENGTH_SHORT).show();
								}
								break;
							default:
								// Non-success codes show the 'msg' text from the reply bundle
								// directly.
								Toast.makeText(HappyMoment.this,
										bundle.getString("msg"),
										Toast.LENGTH_SHORT).show();
								break;
							}
						} else {
							Toast.makeText(HappyMoment.this,
									bundle.getString("msg"),
									Toast.LENGTH_SHORT).show();
						}
					}
				}, "IS03");
	}

	@Override
	protected void onDestroy() {
		Logger.i(TAG, "onDestory");
		super.onDestroy();
	}
}
