/*
 * Binds a chat list with two row layouts, one for incoming messages and one for all others, and
 * shows an icon chosen by message type. When a freshly typed message is bound, its text is posted
 * to the server on an AsyncTask as a feedback entry with marker "USF01". The outcome is then shown
 * as "送达" or "失败" beside the message. Status text lives in mStatus, keyed by the message object,
 * so recycled rows show the right status. Each row tags its status view with its current message,
 * which lets the finishing task tell whether that view still shows the same message.
 */
package com.fenravex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenravex.domain.ConnectService;
import com.fenravex.domain.InitPojo;
import com.fenravex.pojo.ChatMessage;
import com.fenravex.pojo.FeedbackInfoEntity;
import com.fenravex.pojo.ResultInfo;
import com.fenravex.pojo.SendDataBasicInfo;
import com.fenravex.pojo.UserFullInfo_new;
import com.fenravex.tools.ViewUtil;
import com.fenravex.tools.comm.CheckUtil;
import com.fenravex.view.R;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class LukuangSearchAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<ChatMessage> mDatas;
	private Context mContext;
	private Gson gson;
	/**
	 * Keys are compared by identity. Two messages that are equal by equals() still keep separate
	 * statuses, and a status stays tied to its message object, not to a row.
	 */
	private final Map<ChatMessage, String> mStatus = new IdentityHashMap<ChatMessage, String>();

	public LukuangSearchAdapter(Context context, List<ChatMessage> datas,
			Gson gson) {
		this.mInflater = LayoutInflater.from(context);
		this.mDatas = datas;
		this.mContext = context;
		this.gson = gson;

	}

	public int getCount() {
		return mDatas.size();
	}

	public Object getItem(int position) {
		return mDatas.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public int getItemViewType(int position) {
		ChatMessage msg = mDatas.get(position);
		// Incoming messages are type 1 and all others type 0. With getViewTypeCount at 2, ListView
		// only passes back a convertView of the same type, so the holder from getTag matches the
		// layout.
		return msg.isComing() ? 1 : 0;
	}

	public int getViewTypeCount() {
		return 2;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ChatMessage chatMessage = mDatas.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Incoming messages use the lukuang_search_send_msg layout, and other messages use the
			// system layout, which has its own IDs for the same fields.
			if (chatMessage.isComing()) {
				convertView = mInflater.inflate(R.layout.lukuang_search_send_msg, null);
				viewHolder.createDate = (TextView) convertView
						.findViewById(R.id.chat_send_createDate);
				viewHolder.content = (TextView) convertView
						.findViewById(R.id.chat_send_content);
				viewHolder.nickname = (TextView) convertView
						.findViewById(R.id.chat_send_name);
				viewHolder.dicon = (TextView) convertView
						.findViewById(R.id.img_send_messageloading);
				viewHolder.icon = (ImageView) convertView
						.findViewById(R.id.chat_send_icon);
				convertView.setTag(viewHolder);
			} else {
				convertView = mInflater.inflate(R.layout.lukuang_search_from_system_msg, parent, false);
				viewHolder.createDate = (TextView) convertView
						.findViewById(R.id.chat_from_system_createDate);
				viewHolder.content = (TextView) convertView
						.findViewById(R.id.chat_from_system_content);
				viewHolder.nickname = (TextView) convertView
						.findViewById(R.id.chat_from_system_name);
				viewHolder.dicon = (TextView) convertView
						.findViewById(R.id.img_send_messageloading);
				convertView.setTag(viewHolder);
				viewHolder.icon = (ImageView) convertView.findViewById(R.id.sys_chat_from_icon);


			}
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Type "1" shows the local user picture, falling back to home_pic. Type "3" shows
		// system_message and type "2" shows logo_aboutus_128. Those two clear any recycled bitmap
		// first so the background is visible. Other types leave the icon as it was.
		if (chatMessage.getType().equals("1")) {
			UserFullInfo_new ufi = InitPojo.getUserFullInfoNew(mContext);
			Bitmap bit = ViewUtil.showLlocalPic(ufi);
			if (bit != null) {
				viewHolder.icon.setImageBitmap(bit);
			} else {
				viewHolder.icon.setBackgroundResource(R.drawable.home_pic);
			}
		} else if (chatMessage.getType().equals("3")) {
			viewHolder.icon.setImageDrawable(null);
			viewHolder.icon.setBackgroundResource(R.drawable.system_message);
		} else if(chatMessage.getType().equals("2")) {
			viewHolder.icon.setImageDrawable(null);
			viewHolder.icon.setBackgroundResource(R.drawable.logo_aboutus_128);
		}
		viewHolder.content.setText(chatMessage.getContent());
		viewHolder.createDate.setText(chatMessage.getCreateTime());
		viewHolder.nickname.setText(chatMessage.getAccount());
		// Runs after the row is filled, so the status view is re-tagged for this message before
		// any status is read or posted.
		postIfNew(chatMessage, viewHolder.dicon);

		return convertView;
	}

	/**
	 * Shows the message's outcome so far in statusView, and posts a message the user has just
	 * typed (isnew) once, showing the outcome there, or in whichever row shows the message by then.
	 */
	void postIfNew(ChatMessage chatMessage, TextView statusView) {
		if (statusView != null) {
			// The tag marks which message this status view currently shows. showStatus compares it
			// by identity to decide whether it may write to the view directly.
			statusView.setTag(chatMessage);
			String status = mStatus.get(chatMessage);
			statusView.setText(status != null ? status : "");
			// Visibility is only switched on here, when a stored status exists.
			if (status != null)
				statusView.setVisibility(View.VISIBLE);
		}
		if (chatMessage.isIsnew()) {
			// The flag is cleared before the task starts, so rebinding the same row while the
			// request runs does not post the message a second time.
			chatMessage.setIsnew(false);
			new ProgresBarasyncTask(mContext, statusView, chatMessage, gson).execute();
		}
	}

	private class ViewHolder {
		public TextView createDate;
		public TextView content;
		public TextView nickname;
		public TextView dicon;
		public ImageView icon;
	}

	/**
	 * Posts one message's text in the background, then records and shows the outcome on the UI
	 * thread.
	 */
	class ProgresBarasyncTask extends
			AsyncTask<Integer, Integer, String> {

		private TextView textView;
		private Context ct;
		private ChatMessage message;
		private Gson gson;

		public ProgresBarasyncTask(Context ct, TextView textView,
				ChatMessage message, Gson gson) {
			this.textView = textView;
			this.ct = ct;
			this.message = message;
			this.gson = gson;

		}

		@Override
		protected String doInBackground(Integer... arg0) {
			// Wraps the message content in a FeedbackInfoEntity inside the common request envelope
			// from InitPojo, marked "USF01", and sends it as JSON.
			SendDataBasicInfo<FeedbackInfoEntity> sendDataBasicInfo = InitPojo.getBasicInfo(ct);
			FeedbackInfoEntity fEntity = new FeedbackInfoEntity();
			fEntity.setContent(message.getContent());
			sendDataBasicInfo.setData(fEntity);
			sendDataBasicInfo.setMarker("USF01");
			String jsobString = gson.toJson(sendDataBasicInfo);
			String result = new ConnectService(ct)
					.postDataToService(jsobString);
			return result;
		}

		/**
		 * Stores the text in mStatus first so any later bind shows it. If the view was recycled
		 * for another message, notifyDataSetChanged makes the list rebind, and the row now showing
		 * this message picks the status up from mStatus.
		 */
		private void showStatus(String text) {
			mStatus.put(message, text);
			if (textView.getTag() == message) {
				textView.setVisibility(View.VISIBLE);
				textView.setText(text);
			} else {
				notifyDataSetChanged();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(String result) {
			// A null, empty or "null" response counts as failure, and the message is marked with
			// setSbmit(true).
			if (result == null || result.equals("") || result.equals("null")) {
				showStatus("失败");
				message.setSbmit(true);
			} else {
				ResultInfo<?> resultInfo = gson.fromJson(result,
						ResultInfo.class);
				System.out.println(resultInfo.getResult());
				// If CheckUtil.checkNet(ct, 1) returns false, no status is recorded or shown, and
				// the message is not marked.
				boolean bool = CheckUtil.checkNet(ct, 1) ;
				if(bool){
					// Only a result of 1 counts as delivered; any other value shows "失败" and marks
					// the message.
					if (resultInfo.getResult() == 1) {
						showStatus("送达");
					} else {
						showStatus("失败");
						message.setSbmit(true);
					}
				}
				
			}
			message.setIsnew(false);
		}
	}

}
