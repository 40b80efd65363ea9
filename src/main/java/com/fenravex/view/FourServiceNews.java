/*
 * Shows one news article, identified by the NewsID extra. onCreate calls init2, which sends an
 * "SN02" request through MHandler. On success, init2 fills in the formatted date, the author and
 * the title, and loads the description HTML into a WebView with paragraphs indented 2em. Another
 * path, init together with handler, makes the same request on a plain Thread through
 * ConnectService. That path expects a ResultInfo wrapper, and shows content only when its result
 * is 1 and its data is present.
 */
package com.fenravex.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenravex.controller.DateFormat;
import com.fenravex.controller.Logger;
import com.fenravex.domain.ConnectService;
import com.fenravex.domain.DialogConfig;
import com.fenravex.domain.InitPojo;
import com.fenravex.pojo.FHomeNewsContentInfo;
import com.fenravex.pojo.ResultInfo;
import com.fenravex.pojo.SendDataBasicInfo;
import com.fenravex.tools.MHandler;
import com.fenravex.tools.ViewUtil;
import com.fenravex.widget.ToastView;

public class FourServiceNews extends Activity {

	private static final String TAG = "FourServiceNews";
	private WebView webView;
	private Gson gson;
	private Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.i(TAG, "oncreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.four_service_news);
		
		gson= UILApplication.getInstance().gson;
		init2();
	}
	@Override
	protected void onDestroy() {
		Logger.i(TAG, "onDestory");
		super.onDestroy();
	}
	
	/**
	 * Created with no Looper argument while the activity is constructed, so its messages run on
	 * that thread. This allows the views to be updated here. An empty result only closes the
	 * dialog. A result that parses to null shows the dataexception toast.
	 */
	Handler handler = new Handler() {
		
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			progressDialog.cancel();
			String result = String.valueOf(msg.obj);
			if (!result.equals("")) {
				ResultInfo<FHomeNewsContentInfo> resultInfo = gson.fromJson(result, new TypeToken<ResultInfo<FHomeNewsContentInfo>>() {
				}.getType());
				if (resultInfo != null) {
					FHomeNewsContentInfo content = resultInfo.getData();
					if (resultInfo.getResult() == 1 && content != null) {
						((TextView) findViewById(R.id.time)).setText(getString(R.string.releasetime) + content.getShowDate());
						((TextView) findViewById(R.id.author)).setText(getString(R.string.author) + content.getAuthor());
						((TextView) findViewById(R.id.newsTitle)).setText(content.getTitle());
						
						// JavaScript is turned on so that scripts inside the server-supplied
						// description can run.
						webView = (WebView) findViewById(R.id.newsContent);
						webView.setVerticalScrollBarEnabled(false);
						webView.setHorizontalScrollBarEnabled(false);
						webView.getSettings().setJavaScriptEnabled(true);
						webView.getSettings().setDefaultTextEncodingName(Xml.Encoding.UTF_8.toString());
						// The description is placed inside a body with a style rule indenting each
						// paragraph by 2em. The null base URL gives no origin for relative links.
						String data = "<style type=\"text/css\"> \np{ text-indent:2em; }" + "</style> \n" + "<body>"
								+ content.getDescription() + "</body> \n";
						webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
					}
				} else {
					new ToastView(FourServiceNews.this).initToast(
							R.string.dataexception, Toast.LENGTH_SHORT);
				}
			}
		}

	};

	private void init() {
		if (getIntent().hasExtra("title")) {
			((TextView) findViewById(R.id.main_header_title)).setText(getIntent().getStringExtra("title"));
		}
		progressDialog = DialogConfig.loadingDialog(this, "");
		progressDialog.show();
		// The request runs off the UI thread. Its raw reply goes back to handler as msg.obj, and
		// handler also cancels the progress dialog.
		new Thread() {
			@Override
			public void run() {
				ConnectService cs = new ConnectService(FourServiceNews.this);
				SendDataBasicInfo<Integer> sendDataBasicInfo = InitPojo.getBasicInfo(FourServiceNews.this);
				sendDataBasicInfo.setMarker("SN02");
				sendDataBasicInfo.setData(getIntent().getIntExtra("NewsID", 0));
				String js = gson.toJson(sendDataBasicInfo);
				Message msg = handler.obtainMessage();
				msg.obj = cs.postDataToService(js);
				handler.sendMessage(msg);
			}
		}.start();
	}

	private void init2() {
		Logger.i(TAG, "init2");
		if (getIntent().hasExtra("title")) {
			ViewUtil.modifyTitle(this, getIntent().getStringExtra("title"), new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					finish();
				}
			});
		}
		progressDialog = DialogConfig.loadingDialog(this, "");
		progressDialog .show();
		
		SendDataBasicInfo<Integer> sendDataBasicInfo  = InitPojo.getBasicInfo(this);
		sendDataBasicInfo.setMarker("SN02");
		sendDataBasicInfo.setData(getIntent().getIntExtra("NewsID", 0));
		String js = gson.toJson(sendDataBasicInfo);
		// No preferences and no cache key are passed here, unlike the list and detail screens.
		new MHandler(this, js, null, new MHandler.DataCallBack() {
			@Override
			public void returnMessage(Message message) {
				progressDialog.dismiss();
				Bundle bundle = message.getData();
				String s = null;
				// what == 1 is the success path. Any other value toasts the server's "msg", or
				// getdatafail when that is empty.
				switch (message.what) {
				case 1:
					
					s = bundle.getString("data");
					if (s != null && !s.equals("")) {
						FHomeNewsContentInfo content = gson.fromJson(s,
								FHomeNewsContentInfo.class);

						// The raw show date is converted by DateFormat.getCommFormatDate2 before
						// it is prefixed with the release-time label.
						String time = content.getShowDate();
						String time1 = DateFormat.getCommFormatDate2(FourServiceNews.this, time) ;
						((TextView) findViewById(R.id.time)).setText(getString(R.string.releasetime)+time1);

						((TextView) findViewById(R.id.author))
								.setText(getString(R.string.author)
										+ content.getAuthor());
						((TextView) findViewById(R.id.newsTitle))
								.setText(content.getTitle());

						webView = (WebView) findViewById(R.id.newsContent);
						webView.setVerticalScrollBarEnabled(false);
						webView.setHorizontalScrollBarEnabled(false);
						webView.getSettings().setJavaScriptEnabled(true);
						webView.getSettings().setDefaultTextEncodingName(
								Xml.Encoding.UTF_8.toString());
						// This is the same wrapping as in handler: each paragraph is indented 2em
						// and the HTML is loaded as UTF-8 with no base URL.
						String data = "<style type=\"text/css\"> \np{ text-indent:2em; }"
								+ "</style> \n"
								+ "<body>"
								+ content.getDescription() + "</body> \n";
						webView.loadDataWithBaseURL(null, data, "text/html",
								"utf-8", null);

					}

					break;

				default:
					s = bundle.getString("msg");
					if (s == null || s.equals("")) {
						s = getString(R.string.getdatafail);
					}
					Toast.makeText(FourServiceNews.this, s,Toast.LENGTH_SHORT).show();
					break;
				}

			}

			@Override
			public void dataLoaded(String data) {

			}
		}, null);


	}
}
