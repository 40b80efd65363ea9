/*
 * Shows an account-recovery form whose shared listener, attached to the commit button, closes the
 * screen only when the clicked view is the back button. The separate ceshi button runs test(),
 * which sends a fixed account request on a worker thread, takes the text between the reply's
 * string tags and hands it to AESInfo.decrypt. Every close goes through the overridden finish, so
 * ViewUtil.recover_startFromLeft runs each time.
 */
package com.fenravex.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.google.gson.Gson;
import com.fenravex.controller.AESInfo;
import com.fenravex.controller.Logger;
import com.fenravex.tools.ViewUtil;
import com.fenravex.widget.ToastView;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class ForgotAccount extends Activity implements OnClickListener {

	private EditText sfzmhm, mobilephone;
	private ProgressDialog pd;
	private EditText pwd1,pwd2;
	private ToastView toastView;
	
	private int flag = 1;
	private Gson gson;
	OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId()==R.id.back_pointButton) {
				finish();
			}
			switch (flag) {
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_account);
		pd = new ProgressDialog(this);
		pd.setMessage(getString(R.string.handleing));
		pd.setCanceledOnTouchOutside(false);
		gson = UILApplication.getInstance().gson;
		toastView= new ToastView(this);
		init();
		
		findViewById(R.id.commit).setOnClickListener(listener);
		findViewById(R.id.ceshi).setOnClickListener(this);
	}
	
	private void init(){
		sfzmhm= (EditText) findViewById(R.id.sfzmhm);
		mobilephone = (EditText) findViewById(R.id.mobilephone);
		ViewUtil.modifyTitle(ForgotAccount.this, getString(R.string.getPwd), listener);
	}
	@Override
	public void finish() {
		super.finish();
		ViewUtil.recover_startFromLeft(ForgotAccount.this);
	}
	@Override
	protected void onDestroy() {
		Logger.i("ForgotPwd", "OnDstory");
		super.onDestroy();
	}
    
	@Override
	public void onClick(View v) {
       switch (v.getId()) {
			case R.id.ceshi:
				test();
				break;
			default :
				break;
		}
	}
	
	
	public void test(){
		// Runs on a new thread because Android rejects network calls on the main thread; nothing
		// from the reply is handed back to the UI.
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpClient client = new DefaultHttpClient();
				try {
					// Single-quoted JSON text; the body is the postbady resource string, then this
					// account text, then a closing string tag.
					String accountJson = "{'Account':'useraa'}";
					String submitinfo = getString(R.string.postbady) + accountJson
							+ "</string>";
					// The address comes from the ip3 entry of the ipaddress preferences; the
					// literal is used only when that entry is absent.
					HttpPost post = new HttpPost(getSharedPreferences("ipaddress", Context.MODE_PRIVATE).getString("ip3",
							"http://203.0.113.16:8018/wcfservice/AppService.svc/QueryVehicleVio"));
					HttpEntity se = new StringEntity(
							submitinfo,"UTF-8");
					
					post.setHeader("Content-Type", "application/xml; charset=utf-8");
					post.setEntity(se);
					HttpResponse request = client.execute(post);
					// Any status other than 200 skips parsing without a message.
					if (request.getStatusLine().getStatusCode() == 200) {
						String result = EntityUtils.toString(request
								.getEntity());
						
						if(result.contains("<string>")){
							// Takes the text between the first opening tag and the last closing
							// tag: for the reply <a><string>XYZ</string></a>, startIndex is 3, len
							// is 8 and endIndex is 14, so substring(11, 14) gives XYZ. An opening
							// tag with no closing tag gives endIndex -1, and substring throws into
							// the catch below.
							int startIndex = result.indexOf("<string>");
							int endIndex = result.lastIndexOf("</string>");
							int len = "<string>".length();
							String content = result.substring(startIndex + len, endIndex);
							AESInfo.decrypt(content);
						}
						
					}

				} catch (Exception e) {
					ViewUtil.showLogfoException(e);
				} finally {
					// Runs on success and failure alike, releasing the client's connections once
					// the single request is done.
					client.getConnectionManager().shutdown();
				}
			}
		}).start();
	}
}
