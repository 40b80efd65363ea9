/*
 * Shows the signed-in user's message history and lets the user type new messages into the same
 * list. onCreate builds the views and then calls getData, which posts one JSON request through
 * MHandler; its callback hands the parsed list to inintmessage, which appends display copies to
 * mDatas. mDatas is the list the adapter shows, so each change to it is followed by
 * notifyDataSetChanged and a scroll to the last row. sendMessage adds to the same list, so history
 * and typed messages share one ordering: loaded messages first, then typed ones in the order sent.
 */
package com.fenravex.view.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenravex.adapter.ChatMessageAdapter;
import com.fenravex.controller.DateFormat;
import com.fenravex.domain.DialogConfig;
import com.fenravex.domain.InitPojo;
import com.fenravex.pojo.ChatMessage;
import com.fenravex.pojo.SendDataBasicInfo;
import com.fenravex.pojo.UserFullInfo_new;
import com.fenravex.tools.MHandler;
import com.fenravex.tools.MHandler.DataCallBack;
import com.fenravex.tools.ViewUtil;
import com.fenravex.view.R;
import com.fenravex.view.UILApplication;
import com.fenravex.widget.ToastView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息界面
 * 
 * 
 */
public class MyChattingActivity extends Activity implements OnClickListener {
	/**
	 * 消息列表
	 */
	private ListView mChatMessagesListView;
	/**
	 * Created and shown in getData and dismissed first thing in the callback, so it is cleared
	 * whatever result comes back.
	 */
	private Dialog progressDialog;
	/**
	 * 输入框
	 */
	private EditText mMsgInput;

	/**
	 * 发送按钮
	 */
	private Button mMsgSend;
	/**
	 * 用户消息集合
	 */
	private List<ChatMessage> mDatas;
	/**
	 * 适配器
	 */
	private ChatMessageAdapter mAdapter;

	private SharedPreferences sp;
	private ToastView toastView;
	private Gson gson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main_chatting);
		toastView = new ToastView(this);
		gson = UILApplication.getInstance().gson;
		sp = getSharedPreferences("messageinfo", Activity.MODE_PRIVATE);
		initView();
		getData();
	}

	public void initView() {
		ViewUtil.modifyTitle(this, getString(R.string.messagecontect), listener);
		mDatas = new ArrayList<ChatMessage>();

		mChatMessagesListView = (ListView) findViewById(R.id.id_chat_listView);
		mMsgInput = (EditText) findViewById(R.id.id_chat_msg);
		mMsgSend = (Button) findViewById(R.id.id_chat_send);
		mAdapter = new ChatMessageAdapter(this, mDatas, gson);
		mChatMessagesListView.setAdapter(mAdapter);
		mMsgSend.setOnClickListener(this);
	}

	/**
	 * The request body is the basic info object from InitPojo with the current user's id as data
	 * and the marker "USF02", serialized with the shared Gson.
	 */
	private void getData() {
		progressDialog = DialogConfig.loadingDialog(this, "");
		progressDialog.show();
		UserFullInfo_new userinfo = InitPojo.getUserFullInfoNew(this);
		SendDataBasicInfo<Long> sendDataBasicInfo = InitPojo
				.getBasicInfo(this);
		sendDataBasicInfo.setData(userinfo.getUserId());
		sendDataBasicInfo.setMarker("USF02");
		String jsobString = gson.toJson(sendDataBasicInfo);
		new MHandler(this, jsobString, null, new DataCallBack() {
			@Override
			public void returnMessage(Message msg) {
				progressDialog.dismiss();
				Bundle bundle = msg.getData();
				if (bundle != null) {
					// Only what == 1 is read as a data result; every other code is treated as an
					// error whose text is in the "msg" key.
					switch (msg.what) {
					case 1:
						String re = bundle.getString("data");
						// A null or empty "data" string, or JSON that parses to an empty list,
						// leaves the list untouched and shows nothing.
						if (re != null && !re.equals("")) {
							List<ChatMessage> list = gson.fromJson(re,
									new TypeToken<List<ChatMessage>>() {
									}.getType());
							if (list != null && list.size() > 0) {
								inintmessage(list);
							}
						}
						break;
					default:
						String mes = bundle.getString("msg");
						if (mes != null) {
							// An empty server message is replaced by the local failure text; a
							// null one shows no toast at all.
							if (mes.equals(""))
								mes = getString(R.string.submitinfofail);
							toastView.initToast(mes,Toast.LENGTH_SHORT);
						}
						break;
					}
				}
			}

			@Override
			public void dataLoaded(String result) {
			}
		}, null);
	}

	@SuppressLint({ "SimpleDateFormat", "NewApi" })
	public void inintmessage(List<ChatMessage> list) {
		for (ChatMessage chatMessage : list) {
			String date = chatMessage.getCreateTime();
			// Drops the last four characters of a non-empty timestamp, e.g. a 23-character string
			// keeps its first 19; an empty string is kept as is.
			if (!date.equals("")) {
				date = date.substring(0, date.length() - 4);
			}

			ChatMessage ch = new ChatMessage();
			// Only type "1" sets coming to true and isnew to false; any other type string sets
			// coming to false and leaves isnew at its default.
			if (chatMessage.getType().equals("1")) {
				ch.setComing(true);// false 平台发送的消息 true 用户发送的消息
				ch.setIsnew(false);
			} else {
				ch.setComing(false);// false 平台发送的消息 true 用户发送的消息
			}
			ch.setType(chatMessage.getType().toString());
			ch.setContent(chatMessage.getContent());
			ch.setCreateTime(date);
			ch.setAccount("");
			mDatas.add(ch);
		}
		mAdapter.notifyDataSetChanged();
		// Scrolls to the last row, e.g. position 2 when three messages are shown.
		mChatMessagesListView.setSelection(mDatas.size() - 1);

	}

	/**
	 * Used only for the title bar, where the back button closes the screen; the send button goes
	 * to the activity's own onClick.
	 */
	OnClickListener listener = new OnClickListener() {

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
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_chat_send:
			sendMessage();
			break;
		}
	}

	// 发送消息
	public void sendMessage() {
		String msg = mMsgInput.getText().toString();
		// Only null or zero-length text is refused; text made only of spaces passes.
		if (TextUtils.isEmpty(msg)) {
			toastView.initToast("您还未填写消息呢!",Toast.LENGTH_SHORT);
			return;
		}
		ChatMessage chatMessage = new ChatMessage();
		// A typed message is marked as coming from the user: coming true, type "1" and isnew true.
		chatMessage.setComing(true);
		chatMessage.setContent(msg);
		chatMessage.setAccount("");
		chatMessage.setType("1");
		chatMessage.setIsnew(true);
		mDatas.add(chatMessage);
		mAdapter.notifyDataSetChanged();
		mChatMessagesListView.setSelection(mDatas.size() - 1);

		// The time is set after the list refresh, but mDatas holds this same object, so the next
		// redraw of the row picks it up.
		chatMessage.setCreateTime(DateFormat.GetLocalTime());
		mMsgInput.setText("");
	}
}
