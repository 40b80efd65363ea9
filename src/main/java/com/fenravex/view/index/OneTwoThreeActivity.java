/*
 * Shows the page whose address arrives in the "LinkUrl" extra, in a WebView with JavaScript
 * enabled, and registers itself with ExitApp. The Back key moves the WebView back one page and
 * closes the activity in the same press. Any other key returns false, so it is left to other
 * handlers.
 */
package com.fenravex.view.index;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fenravex.domain.ExitApp;
import com.fenravex.view.R;

public class OneTwoThreeActivity extends Activity{
	private WebView webview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.onetwothree);
		ExitApp.getInstance().addActivity(this);
		webview=(WebView) findViewById(R.id.webview);
		WebSettings webSettings =webview.getSettings();
        webSettings.setJavaScriptEnabled(true);//设置支持javascript脚本  
        webview.loadUrl(getIntent().getStringExtra("LinkUrl"));
	}
	//返回键：网页后退并关闭当前页面
	@SuppressWarnings("deprecation")
	@Override 
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result=false;
    if (keyCode == KeyEvent.KEYCODE_BACK) {  
    	webview.goBack();
    	finish();
        result=true;  
    }  
    return result;  
}	
}
