package com.fenravex.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fenravex.domain.ExitApp;
import com.fenravex.tools.ViewUtil;

/**
 * Opens the page of the "url" extra (a bank's mobile site chosen in Bank) in a web view that
 * keeps following links itself. The header shows the page title once it is loaded; back steps
 * back through the pages before it closes the screen.
 */
public class WebViewActivity extends Activity implements View.OnClickListener {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		ExitApp.getInstance().addActivity(this);
		ViewUtil.modifyTitle(this, "", this);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (view.getTitle() != null) {
					((TextView) findViewById(R.id.main_header_title)).setText(view.getTitle());
				}
			}
		});
		webView.loadUrl(getIntent().getStringExtra("url"));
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
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		ExitApp.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
