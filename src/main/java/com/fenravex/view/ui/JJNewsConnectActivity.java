/*
 * Shows the web page named by the urlstr extra and lets the user open any image on it in
 * ShowWebImageActivity. The type extra decides whether a title header with a back button is shown.
 * After every page load, MyWebViewClient injects a script that gives each img element an onclick
 * handler. A click calls openImage on the Java object registered as imagelistner, which swaps the
 * image host and starts the viewer.
 */
package com.fenravex.view.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenravex.tools.comm.CheckUtil;
import com.fenravex.view.R;
import com.fenravex.view.UILApplication;
import com.fenravex.widget.ToastView;

public class JJNewsConnectActivity extends Activity implements android.view.View.OnClickListener{
	private static final String PALMTOP_VEH_MANAGE_NEWS = "/newswebcache";
	private ImageButton imageButton;
	private TextView tltleTx;
	private WebView webView;
	private ToastView toastView;
	private Gson gson;
	private RelativeLayout relativeLayout;
	private Dialog progressDialog;
	private String ursStr;
	private String type ;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activtiy_news_connect_);
		ursStr = getIntent().getStringExtra("urlstr");
		getIntent().getStringExtra("newsid");
		type = getIntent().getStringExtra("type");
		title = getIntent().getStringExtra("newstitle");
		gson = UILApplication.getInstance().gson;
		toastView = new ToastView(this);
		initView();
	}

	public void initView() {
		relativeLayout = (RelativeLayout) findViewById(R.id.header_id);
		// Only type "1" shows the header with the newstitle text and a working back button; any
		// other value hides it.
		if(type.equals("1")){
			relativeLayout.setVisibility(View.VISIBLE);
			tltleTx = (TextView) findViewById(R.id.main_header_title);
			tltleTx.setText(title);
			imageButton = (ImageButton) findViewById(R.id.back_pointButton);
			imageButton.setOnClickListener(this);
		}else{
			relativeLayout.setVisibility(View.GONE);
		}
		webView = (WebView) findViewById(R.id.newsContent);
		webView.getSettings().setJavaScriptEnabled(true);// 支持js脚本
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getSettings().setDatabaseEnabled(true);// 开启数据库存储
		// Database and app-cache storage point to a folder under the app's files directory, but
		// the LOAD_NO_CACHE mode below makes loads come from the network, not the cache.
		String cacheDirPath = getFilesDir().getAbsolutePath() + PALMTOP_VEH_MANAGE_NEWS;
		webView.getSettings().setDatabasePath(cacheDirPath);
		webView.getSettings().setAppCachePath(cacheDirPath);
		webView.getSettings().setAppCacheEnabled(true);// 开启缓存机制
		System.out.println(CheckUtil.isNetWorkConnect(this));
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.loadUrl(ursStr);
		// The bridge name imagelistner must match window.imagelistner in the script injected by
		// addImageClickListner.
		webView.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
		webView.setWebViewClient(new MyWebViewClient());
		webView.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
		webView.setWebViewClient(new MyWebViewClient());
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			return super.shouldOverrideUrlLoading(view, url);
		}

		//页面请求完毕后的回调方法
		public void onPageFinished(WebView view, String url) {
			 // Injection waits until the page has finished loading, so the img elements are
			 // present when handlers are attached, and it repeats for every page the view loads.
			 view.getSettings().setJavaScriptEnabled(true); 
			super.onPageFinished(view, url);
			addImageClickListner();
		}
		//开始载入页面时调用
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			view.getSettings().setJavaScriptEnabled(true); 
			super.onPageStarted(view, url, favicon);
		}

		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	}

	/**
	 * Each handler passes three values: a string that builds up every image's src followed by its
	 * alt in brackets and a comma, then the clicked image's alt, then its src.
	 */
	private void addImageClickListner() {
		// 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
		webView .loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\");var imgs; var imgsto;for(var i=0;i<objs.length;i++)  {   var im =objs[i].src;var imgss =im.split('/');imgs+=imgss[imgss.length-1]+','; "+
						" imgsto+=objs[i].src+'['+objs[i].alt +']'+',';    objs[i].onclick=function()      {          window.imagelistner.openImage(imgsto,this.alt,this.src);      }  }})()");
	}

	public class JavascriptInterface {
		private Context context;

		public JavascriptInterface(Context context) {
			this.context = context;
		}

		/**
		 * The annotation exposes this method to page script. It replaces the fixed news host in
		 * the clicked URL with the host of the service address stored as ip1 (or the built-in
		 * default), then opens ShowWebImageActivity with the result in the image extra.
		 */
		@android.webkit.JavascriptInterface
		public void openImage(String img,String alt,String clickImg) {
			Intent intent = new Intent();
			// getHost keeps only the host name, without scheme, port or path, so only the host
			// part of the clicked URL changes and its own path and port stay as they were.
			clickImg = clickImg.replace("www.news-host.example", java.net.URI.create(context.getSharedPreferences("ipaddress", Context.MODE_PRIVATE)
					.getString("ip1", "http://203.0.113.10:8012/WebService/AppService.svc")).getHost());
			intent.putExtra("image", clickImg);
			intent.setClass(context, ShowWebImageActivity.class);
			context.startActivity(intent);
			System.out.println(img);
		}
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back_pointButton:
			finish();
			break;

		default:
			break;
		}
	}
}
