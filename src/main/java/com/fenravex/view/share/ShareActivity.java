/*
 * Lets the user edit a share message and send it to WeChat as a webpage link, either to a chat or
 * to the timeline. onCreate fills the text box with a formatted default text, or with one of three
 * stock texts when the intent carries no_wfxx, and takes the IWXAPI from the application instance.
 * A share click first rebuilds req through sendURLImage, then sets its scene, then sends it. The
 * activity closes only when that send succeeds, and every close goes through the overridden finish
 * for its exit transition.
 */
package com.fenravex.view.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.fenravex.controller.Logger;
import com.fenravex.tools.ViewUtil;
import com.fenravex.view.R;
import com.fenravex.view.UILApplication;
import com.fenravex.widget.ToastView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;

public class ShareActivity extends Activity implements OnClickListener {

	private IWXAPI api;
	private EditText editText;
	private SendMessageToWX.Req req;
	private Context mContext=this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_share);
		ViewUtil.modifyTitle(this,getString(R.string.share),this);
		editText = ((EditText) findViewById(R.id.contentToShare));
		String s = String.format(getString(R.string.shareinfocontent),getString(R.string.pinsan));
		if(getIntent().hasExtra("no_wfxx")){
			String[] nowf_infos = getResources().getStringArray(R.array.nowf_shareinfo);
			// Math.random() lies in [0,1), so i is 0, 1 or 2; for example 0.72*3 = 2.16 casts to
			// 2. The nowf_shareinfo array must therefore hold at least three entries.
			int i = (int) (Math.random()*3);
			s = nowf_infos[i];
		}
		editText.setText(s);
		api = UILApplication.getInstance().api;
		super.onCreate(savedInstanceState);
		findViewById(R.id.button_share_tofriend).setOnClickListener(this);
		findViewById(R.id.button_share_togroup).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_pointButton:
			finish();
			break;
		case R.id.button_share_tofriend:
		case R.id.button_share_togroup:
			if(api.isWXAppInstalled()){
				// sendURLImage replaces req with a fresh request, so the scene has to be set after
				// this call or it would be lost.
				sendURLImage();
				switch (v.getId()) {
				case R.id.button_share_tofriend:
					req.scene = SendMessageToWX.Req.WXSceneSession;
					break;
				case R.id.button_share_togroup:
					req.scene = SendMessageToWX.Req.WXSceneTimeline;
					break;
	
				default:
					break;
				}
				// The screen closes only when sendReq reports true; on false it stays open so the
				// user can tap again.
				boolean flag = api.sendReq(req);
				Logger.i("ShareActivity", "is ok "+flag);
				if(flag){
					finish();
				}
			}else{
				new ToastView(mContext).initToast(R.string.wxnotinstalled, Toast.LENGTH_SHORT);
			}
			break;
		
		}
	}

	private void sendMsg() {
		WXTextObject tObject = new WXTextObject();
		tObject.text = "" + editText.getText();
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = tObject;
		msg.description = "" + editText.getText();
		req = new SendMessageToWX.Req();

		// The current time in milliseconds serves as the request's transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
	}

	// 分享网页
	public void sendURLImage() {
		// The edited text becomes the link's title. The app name is used as the description, and
		// the app icon, encoded to bytes, as the thumbnail.
		String s = editText.getText()+"";
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://www.share.example/Websites/Web/AndroidDownload4wx";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = s;
		msg.description = getString(R.string.app_name);
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),  R.drawable.xxappicon);
		msg.thumbData = Util.bmpToByteArray(bmp, true);

		req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
	}
	
	@Override
	public void finish() {
		// Each close, whether from the back button or after a successful send, runs ViewUtil's
		// left-slide recovery transition.
		super.finish();
		ViewUtil.recover_startFromLeft(this);
	}
}
