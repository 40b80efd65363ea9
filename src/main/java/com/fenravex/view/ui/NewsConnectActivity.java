/*
 * Fetches a single article by number and renders it as HTML in a web view. onCreate sets up the
 * screen and calls getNews, which shows a loading dialog, serialises the request with the shared
 * Gson and hands it to MHandler. The callback dismisses the dialog and either parses the reply
 * into FHomeNewsContentInfo for showNews or shows a toast. showNews assembles the whole page as
 * one string and loads it in a single call.
 */
package com.fenravex.view.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.util.Xml;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenravex.controller.DateFormat;
import com.fenravex.controller.Logger;
import com.fenravex.domain.DialogConfig;
import com.fenravex.domain.ExitApp;
import com.fenravex.domain.InitPojo;
import com.fenravex.pojo.FHomeNewsContentInfo;
import com.fenravex.pojo.SendDataBasicInfo;
import com.fenravex.tools.MHandler;
import com.fenravex.tools.ViewUtil;
import com.fenravex.view.R;
import com.fenravex.view.UILApplication;
import com.fenravex.widget.ToastView;

/**
 * One news article, chosen by the "newsid" extra (a number as text) and titled by "newstitle".
 * The article is fetched with the news request "SN02" and its title, date, author and HTML body
 * are shown in the web view of the shared news layout.
 */
public class NewsConnectActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "NewsConnectActivity";
	private WebView webView;
	private Gson gson;
	private Dialog progressDialog;
	private ToastView toastView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activtiy_news_connect_);
		ExitApp.getInstance().addActivity(this);
		gson = UILApplication.getInstance().gson;
		toastView = new ToastView(this);
		// The header of the shared layout is switched to visible here.
		findViewById(R.id.header_id).setVisibility(View.VISIBLE);
		ViewUtil.modifyTitle(this, getIntent().getStringExtra("newstitle"), this);
		webView = (WebView) findViewById(R.id.newsContent);
		// JavaScript and the UTF-8 default encoding are set before any content is loaded.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName(Xml.Encoding.UTF_8.toString());
		getNews();
	}

	/**
	 * Sends "SN02" with the article number; the reply's Data is the article itself.
	 */
	private void getNews() {
		Logger.i(TAG, "getNews");
		progressDialog = DialogConfig.loadingDialog(this, getString(R.string.getdataing));
		progressDialog.show();
		SendDataBasicInfo<Integer> sendDataBasicInfo = InitPojo.getBasicInfo(this);
		sendDataBasicInfo.setMarker("SN02");
		// The number is trimmed before parsing, so spaces around it in the extra are accepted.
		sendDataBasicInfo.setData(Integer.parseInt(getIntent().getStringExtra("newsid").trim()));
		String js = gson.toJson(sendDataBasicInfo);
		new MHandler(this, js, null, new MHandler.DataCallBack() {
			@Override
			public void returnMessage(Message message) {
				// The dialog is closed first on every reply, whether it succeeded or not.
				progressDialog.dismiss();
				Bundle bundle = message.getData();
				switch (message.what) {
				// A what of 1 is the success case, with the JSON payload under the "data" key.
				case 1:
					String s = bundle.getString("data");
					// A missing or empty payload counts as a fetch failure, while one that Gson
					// turns into null counts as a data exception.
					if (s != null && !s.equals("")) {
						FHomeNewsContentInfo content = gson.fromJson(s, FHomeNewsContentInfo.class);
						if (content != null) {
							showNews(content);
						} else {
							toastView.initToast(R.string.dataexception, Toast.LENGTH_SHORT);
						}
					} else {
						toastView.initToast(R.string.getNewsFail, Toast.LENGTH_SHORT);
					}
					break;
				default:
					// Any other result shows the reply's "msg" text, or the generic fetch-failure
					// text when that is missing or empty.
					String msg = bundle.getString("msg");
					if (msg == null || msg.equals("")) {
						msg = getString(R.string.getNewsFail);
					}
					toastView.initToast(msg, Toast.LENGTH_SHORT);
					break;
				}
			}

			@Override
			public void dataLoaded(String data) {
			}
		}, null);
	}

	/**
	 * Puts the article into the web view: title, then release time and author, then the body.
	 */
	private void showNews(FHomeNewsContentInfo content) {
		StringBuilder html = new StringBuilder();
		// The CSS indents every paragraph by two characters; the meta line below overrides this
		// with text-indent:0.
		html.append("<style type=\"text/css\">\np{ text-indent:2em; }\n</style>\n<body>");
		if (content.getTitle() != null) {
			html.append("<h3>").append(content.getTitle()).append("</h3>");
		}
		html.append("<p style=\"text-indent:0;color:#888888;font-size:small\">");
		// Title, date and author are each left out when null, so a partial article still renders;
		// the date goes through DateFormat.getCommFormatDate2.
		if (content.getShowDate() != null) {
			html.append(getString(R.string.releasetime))
					.append(DateFormat.getCommFormatDate2(this, content.getShowDate())).append("&nbsp;&nbsp;");
		}
		if (content.getAuthor() != null) {
			html.append(getString(R.string.author)).append(content.getAuthor());
		}
		html.append("</p>");
		// The description is appended unescaped, so its markup is rendered as HTML.
		if (content.getDescription() != null) {
			html.append(content.getDescription());
		}
		html.append("</body>\n");
		// The page is passed as a string with no base or history URL and is declared as UTF-8
		// HTML.
		webView.loadDataWithBaseURL(null, html.toString(), "text/html", "utf-8", null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_pointButton:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters from ExitApp, matching the add in onCreate.
		ExitApp.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
