/*
 * Builds each chat row from the ChatMessage returned by the inherited getItem, inflating one of
 * two layouts when no row is recycled and caching its views in a ViewHolder kept as the row's tag.
 * Once the views are found, the icon is chosen by message type, the three text fields are filled,
 * and postIfNew is handed the row's status view.
 */
package com.fenravex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenravex.domain.InitPojo;
import com.fenravex.pojo.ChatMessage;
import com.fenravex.pojo.UserFullInfo_new;
import com.fenravex.tools.ViewUtil;
import com.fenravex.view.R;

import java.util.List;

/**
 * The feedback chat list: LukuangSearchAdapter's rows and view types drawn with the main_chat
 * layouts. The user's own messages (isComing) use main_chat_send_msg, the platform's
 * main_chat_from_system_msg; type "1" shows the user's picture, "2" and "3" fixed icons. A message
 * just typed is posted as feedback (USF01), its outcome shown in img_send_messageloading.
 */
public class ChatMessageAdapter extends LukuangSearchAdapter {

	private LayoutInflater mInflater;
	private Context mContext;

	/**
	 * The list and Gson go to LukuangSearchAdapter; the context is kept here because type "1" rows
	 * need it to load the user's information.
	 */
	public ChatMessageAdapter(Context context, List<ChatMessage> datas, Gson gson) {
		super(context, datas, gson);
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The inherited getItem returns Object, so every row in the list must be a ChatMessage for
		// this cast to hold.
		ChatMessage chatMessage = (ChatMessage) getItem(position);
		ViewHolder viewHolder;
		// Only a new row chooses its layout by isComing; a recycled row keeps the layout and
		// holder it was built with.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			if (chatMessage.isComing()) {
				convertView = mInflater.inflate(R.layout.main_chat_send_msg, parent, false);
				viewHolder.createDate = (TextView) convertView
						.findViewById(R.id.chat_send_createDate);
				viewHolder.content = (TextView) convertView
						.findViewById(R.id.chat_send_content);
				viewHolder.nickname = (TextView) convertView
						.findViewById(R.id.chat_send_name);
				// dicon is looked up only in the send layout, so in a row built from the system
				// layout it stays null.
				viewHolder.dicon = (TextView) convertView
						.findViewById(R.id.img_send_messageloading);
				viewHolder.icon = (ImageView) convertView
						.findViewById(R.id.chat_send_icon);
			} else {
				convertView = mInflater.inflate(R.layout.main_chat_from_system_msg, parent, false);
				viewHolder.createDate = (TextView) convertView
						.findViewById(R.id.chat_from_system_createDate);
				viewHolder.content = (TextView) convertView
						.findViewById(R.id.chat_from_system_content);
				viewHolder.nickname = (TextView) convertView
						.findViewById(R.id.chat_from_system_name);
				viewHolder.icon = (ImageView) convertView
						.findViewById(R.id.sys_chat_from_icon);
			}
			// Storing the holder as the tag lets a recycled row skip every findViewById call.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		String type = chatMessage.getType();
		if ("1".equals(type)) {
			// The user's picture comes from the stored user information; when
			// ViewUtil.showLlocalPic returns null, home_pic is set as the background instead.
			UserFullInfo_new ufi = InitPojo.getUserFullInfoNew(mContext);
			Bitmap bit = ViewUtil.showLlocalPic(ufi);
			if (bit != null) {
				viewHolder.icon.setImageBitmap(bit);
			} else {
				viewHolder.icon.setBackgroundResource(R.drawable.home_pic);
			}
		} else if ("3".equals(type)) {
			// Clearing the image drawable removes any bitmap left by a recycled type "1" row, so
			// the background icon shows through. Types other than "1", "2" and "3" leave the icon
			// as the recycled row had it.
			viewHolder.icon.setImageDrawable(null);
			viewHolder.icon.setBackgroundResource(R.drawable.system_message);
		} else if ("2".equals(type)) {
			viewHolder.icon.setImageDrawable(null);
			viewHolder.icon.setBackgroundResource(R.drawable.logo_aboutus_128);
		}
		viewHolder.content.setText(chatMessage.getContent());
		viewHolder.createDate.setText(chatMessage.getCreateTime());
		viewHolder.nickname.setText(chatMessage.getAccount());
		// The status view is passed every time a row is bound, and it is null for rows built from
		// the system layout.
		postIfNew(chatMessage, viewHolder.dicon);
		return convertView;
	}

	private class ViewHolder {
		TextView createDate;
		TextView content;
		TextView nickname;
		TextView dicon;
		ImageView icon;
	}
}
