/*
 * Chat-style screen. Tapping send with text entered requests the user's message history under
 * marker "USF02". On success, it shows the typed text followed by every returned message in the
 * list. The request carries only the user id from InitPojo, not the typed text, which is shown
 * locally and then cleared. Errors are shown as toasts, with a fallback text when the server
 * message is empty.
 */
package com.fenravex.view.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenravex.adapter.LukuangSearchAdapter;
import com.fenravex.controller.DateFormat;
import com.fenravex.domain.InitPojo;
import com.fenravex.pojo.ChatMessage;
import com.fenravex.pojo.SendDataBasicInfo;
import com.fenravex.pojo.UserFullInfo_new;
import com.fenravex.tools.MHandler;
import com.fenravex.tools.ViewUtil;
import com.fenravex.view.R;
import com.fenravex.view.UILApplication;
import com.fenravex.widget.ToastView;

import java.util.ArrayList;
import java.util.List;

public class LuKuangSearchActivity  extends Activity  implements  View.OnClickListener{
	private ListView mChatMessagesListView;
	private EditText mMsgInput;
	private Button mMsgSend;

	private List<ChatMessage> mDatas;
	private LukuangSearchAdapter mAdapter;
	
	private Dialog progressDialog;
	private Gson gson;
	private SharedPreferences sp;
	private ToastView toastView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main_chatting);
		toastView=new ToastView(LuKuangSearchActivity.this);
		gson = UILApplication.getInstance().gson;
		sp=getSharedPreferences("messageinfo", MODE_PRIVATE);
		initView();
	}
	
	public void initView(){
		ViewUtil.modifyTitle(LuKuangSearchActivity.this,getString(R.string.messagecontect), listener);//初始化界面
		mDatas = new ArrayList<ChatMessage>();
		mChatMessagesListView = (ListView) findViewById(R.id.id_chat_listView);
		mMsgInput = (EditText) findViewById(R.id.id_chat_msg);
		mMsgSend = (Button) findViewById(R.id.id_chat_send);		
		mAdapter = new LukuangSearchAdapter(LuKuangSearchActivity.this, mDatas,gson);
		mChatMessagesListView.setAdapter(mAdapter);
		mMsgSend.setOnClickListener(this);
	}
	
	//按用户ID查询消息记录
	private void getData(){
        String msg =mMsgInput.getText().toString();
	    // Empty input stops here with a toast, so no request is made.
	    if(TextUtils.isEmpty(msg)){
	    	toastView.initToast("您还未填写消息呢!", Toast.LENGTH_SHORT);
	    }else{
	    	UserFullInfo_new userinfo=InitPojo.getUserFullInfoNew(LuKuangSearchActivity.this);
		    SendDataBasicInfo<Long> sendDataBasicInfo=InitPojo.getBasicInfo(LuKuangSearchActivity.this);
		    // The request payload is the user id alone; what was typed is not sent.
		    sendDataBasicInfo.setData(userinfo.getUserId());
		    sendDataBasicInfo.setMarker("USF02");
		    String jsobString= gson.toJson(sendDataBasicInfo);
		    new MHandler(LuKuangSearchActivity.this,jsobString,null,new MHandler.DataCallBack() {
				@Override
				public void returnMessage(Message message) {
					Bundle bundle = message.getData();
					if(bundle != null){
						switch (message.what) {
						case 1:
							String re=bundle.getString("data");
							if(re!=null && !re.equals("")){
								List<ChatMessage> list=	gson.fromJson(re, new TypeToken<List<ChatMessage>>() { }.getType());
								// An empty or missing result leaves both the list and the input
								// untouched, so the typed text stays in the box.
								if(list!=null && list.size()>0){
									inintmessage(list);
								}
							}
							break;
						default:
							String mes=bundle.getString("msg");
							// A null msg shows nothing; an empty one is replaced by the
							// submit-failure text.
							if(mes!=null){
								if(mes.equals("")){
									mes=getString(R.string.submitinfofail);
								}
								toastView.initToast(mes, Toast.LENGTH_SHORT);
							}
							break;
						}
					}
				}
				@Override
				public void dataLoaded(String data) {
				}
			}, null);
	     }
	}
	
   /**
    * Appends the typed text as an incoming, new message, then one row per server message, and
    * scrolls to the last row after each batch. The create time is set after the first notify, but
    * on the same object, so it appears once the final notify runs.
    */
   @SuppressLint({ "SimpleDateFormat", "NewApi" })
	public void inintmessage(List<ChatMessage> list){
	   
	  ChatMessage chatMessagem=new ChatMessage();
	  chatMessagem.setComing(true);
	  chatMessagem.setContent(mMsgInput.getText().toString());
	  chatMessagem.setAccount(""); 
	  chatMessagem.setType("1");
	  chatMessagem.setIsnew(true);
	  mDatas.add(chatMessagem);
	  mAdapter.notifyDataSetChanged();
	  mChatMessagesListView.setSelection(mDatas.size() - 1);
	  chatMessagem.setCreateTime(DateFormat.GetLocalTime());
	  mMsgInput.setText("");
		
	  for(ChatMessage chatMessage:list){
		  String date=chatMessage.getCreateTime();
		  // Non-empty times lose their last four characters: a 23-character string becomes 19
		  // characters.
		  if(!date.equals("")){
			  date=date.substring(0, date.length()-4);
		  }
		  ChatMessage ch=new ChatMessage();
		  // Type "1" rows are incoming and marked not new; other types are outgoing and leave the
		  // new flag unset.
		  if(chatMessage.getType().equals("1")){
			  ch.setComing(true);
			  ch.setIsnew(false);
		  }else{
			  ch.setComing(false); 
		  }
		  ch.setType(chatMessage.getType().toString());
		  ch.setContent(chatMessage.getContent());
		  ch.setCreateTime(date);
		  ch.setAccount("");
		  mDatas.add(ch);
	  }
	  mAdapter.notifyDataSetChanged();
	  mChatMessagesListView.setSelection(mDatas.size() - 1);
   }
	
	View.OnClickListener listener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			 switch (v.getId()) {
			case R.id.back_pointButton:
				LuKuangSearchActivity.this.finish();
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
			 getData();
			break;
		default:
			break;
		}
	}
}
