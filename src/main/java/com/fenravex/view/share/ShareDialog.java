/*
 * A dialog that shares the text typed in the host activity's contentToShare field to WeChat as a
 * plain text message. The two-argument constructor inflates the layout, takes the IWXAPI from the
 * application instance and wires both share labels to onClick. A click builds req through sendMsg,
 * sets the scene from the clicked label and sends it. It then cancels the dialog and finishes the
 * host activity whatever sendReq returns.
 */
package com.fenravex.view.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenravex.view.R;
import com.fenravex.view.UILApplication;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

public class ShareDialog extends Dialog implements View.OnClickListener {
	private IWXAPI api;
	private TextView shareTofriendCircle, shareTofriend;
	SendMessageToWX.Req req;
	private Context mContext;
	private Activity mActivity;

	public ShareDialog(Context context, Activity activity) {
		super(context);
		this.setContentView(R.layout.dialog_share);
		this.mContext = context;
		// sendMsg looks up the contentToShare EditText in this activity, so the activity's layout
		// must contain that view.
		this.mActivity = activity;
		this.api = UILApplication.getInstance().api;
		this.setTitle(R.string.share);
		shareTofriendCircle = (TextView) findViewById(R.id.shareTofriendCircle);
		shareTofriend = (TextView) findViewById(R.id.shareTofriend);
		shareTofriendCircle.setOnClickListener(this);
		shareTofriend.setOnClickListener(this);
	}

	/**
	 * 通过appId将程序注册为微信插件
	 */
	private void initWX() {
		api.registerApp("YOUR_WECHAT_APP_ID");
	}

	private void sendMsg() {
		WXTextObject tObject = new WXTextObject();
		// The field is looked up in the host activity, not in the dialog. Its text fills both the
		// text object and the message description.
		EditText editText = (EditText) mActivity.findViewById(R.id.contentToShare);
		tObject.text = "" + editText.getText();

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = tObject;
		msg.description = "" + editText.getText();
		req = new SendMessageToWX.Req();

		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
	}

	/**
	 * These constructors only pass through to Dialog; they set no layout, api, activity or click
	 * listeners.
	 */
	public ShareDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public ShareDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public void onClick(View v) {
		// sendMsg creates a new req on every click, so the scene set below lands on the request
		// that is then sent.
		sendMsg();
		switch (v.getId()) {
        case R.id.shareTofriendCircle:
            // 分享朋友圈
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            break;
        case R.id.shareTofriend:
            // 分享给微信好友,默认分享
            req.scene = SendMessageToWX.Req.WXSceneSession;
            break;
		}

		// The send result is not checked; the dialog and the host activity close either way.
		api.sendReq(req);
		this.cancel();
		mActivity.finish();

	}

}
