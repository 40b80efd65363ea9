/*
 * Turns vehicle or licence data passed in by GetDataThread into notice entries, merges them into
 * the encrypted NoticeList in EachInfo, and posts a notification when the list gains entries.
 * onStart parses the dlData extra into a map and keeps the type extra (JSZ or JDC from
 * GetDataThread), then calls setDriverLicence, which reads, merges and rewrites the list.
 */
package com.fenravex.view.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.google.gson.reflect.TypeToken;
import com.fenravex.controller.AESInfo;
import com.fenravex.domain.InitPojo;
import com.fenravex.tools.ViewUtil;
import com.fenravex.tools.util.NoticesUtils;
import com.fenravex.view.R;
import com.fenravex.view.ui.NoticesListActivity;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NoticeMessageService extends Service {
	
	private JSONObject obj;
	String dlData;
	private SharedPreferences sp;
	private SharedPreferences.Editor shareEditor;
	private Map objMap;
	String type;
	
	
	@Override
	public void onStart(Intent intent, int startId) 
	{
		super.onStart(intent, startId);
		// Without extras, the fields stay unset and nothing runs.
		if (intent!=null&&intent.getExtras()!=null) {
			sp=this.getSharedPreferences("EachInfo", Context.MODE_PRIVATE);
			shareEditor=sp.edit();
			dlData=intent.getExtras().getString("dlData");
			type=intent.getExtras().getString("type");
			objMap=InitPojo.getGson(this).fromJson(dlData, new TypeToken<Map>(){}.getType());
			try {
				setDriverLicence();
			} catch (Exception e) {
				ViewUtil.showLogfoException(e);
			}
		}
	}
	
	/**
	 * When no list is stored, every entry built from the data is new, so it is saved and the user
	 * is notified. Otherwise the notification fires only when merging grows the list: 3 stored
	 * entries merged into 5 notify, while a merge that stays at 3 does not.
	 */
	public void setDriverLicence() throws Exception {
		String dlNotices = AESInfo.decrypt(sp.getString("NoticeList", ""));
		if (dlNotices.equals("")) {
			List<Map> nl=NoticesUtils.getNoticesList(type, objMap);
			String obj=InitPojo.getGson(this).toJson(nl);
			shareEditor.putString("NoticeList", AESInfo.encrypt(obj));
			shareEditor.commit();
			Intent intent=new Intent(this, NoticesListActivity.class);
			intent.putExtra("flag", 1);
			addNotificaction(intent, "您有新的告知信息提醒,请注意查看。");
		}else{
			List<Map> shareList=InitPojo.getGson(this).fromJson(dlNotices, new TypeToken<List<Map>>(){}.getType());
			// checkNoticesList merges into shareList itself, so its size is taken first.
			int known=shareList.size();
			List<Map> nl=NoticesUtils.getNoticesList(type, objMap);
			List<Map> newShareList=NoticesUtils.checkNoticesList(nl, shareList);
			String obj=InitPojo.getGson(this).toJson(newShareList);
			shareEditor.putString("NoticeList", AESInfo.encrypt(obj));
			shareEditor.commit();
			if(newShareList.size()>known){
				Intent intent=new Intent(this, NoticesListActivity.class);
				intent.putExtra("flag", 1);
				addNotificaction(intent, "您有新的告知信息提醒,请注意查看。");
			}
		}
	}
	
	private void addNotificaction(Intent intent,String message){
		NotificationManager manager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		notification.icon = R.drawable.icon40px;
		notification.tickerText = message;
		notification.audioStreamType= Notification.STREAM_DEFAULT;
		// FLAG_ONE_SHOT lets the pending intent be used once, and the fixed id 50 makes each new
		// notice notification replace the previous one.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
		notification.setLatestEventInfo(this, "", message, pendingIntent);
		manager.notify(50, notification);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
