/*
 * Binds a list of Notice records to rows that show a coloured type badge, a title, the content and
 * a time. getView either reuses a recycled row through the holder stored in its tag, or inflates a
 * new row and caches its four text views. It then fills them from the notice at that position. The
 * type text also picks the badge background through StatusMapUtil. The time is formatted through
 * DateFormat with the same context.
 */
package com.fenravex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenravex.controller.DateFormat;
import com.fenravex.controller.StatusMapUtil;
import com.fenravex.pojo.Notice;
import com.fenravex.view.R;

import java.util.List;

/**
 * 交通信息适配器
 */
public class MyTrafficAdapter extends BaseAdapter{
	
	/**
	 * Kept by reference, so changes the caller makes to this list appear once notifyDataSetChanged
	 * is called.
	 */
	private List<Notice> data;
	private LayoutInflater mInflater;
	private Context context;
	
	
	public MyTrafficAdapter(Context context,List<Notice> data){
		this.mInflater = LayoutInflater.from(context);
		this.data = data;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewTrafficHolder holder;
		if(convertView == null){
			holder = new ViewTrafficHolder();
			convertView = mInflater.inflate(R.layout.index_activity_trafficinfo_item, null);
			holder.msg_type = (TextView)convertView.findViewById(R.id.msg_type);
			holder.msg_title = (TextView)convertView.findViewById(R.id.msg_title);
			holder.msg_content = (TextView)convertView.findViewById(R.id.msg_content);
			holder.msg_time = (TextView)convertView.findViewById(R.id.msg_time);
			convertView.setTag(holder);
		}else 
			holder = (ViewTrafficHolder)convertView.getTag();
		// Position comes from the list view and must be in 0..size-1.
		Notice messageInfo = data.get(position);
		String type = messageInfo.getNoticeType();
		// A missing or empty type falls back to the limit string, so the badge always has text and
		// the colour lookup always gets a key.
		if(type == null || type.equals("")){
			type = context.getString(R.string.limit);
		}
		// The returned value is used as a background resource ID for the badge.
		int corlorID = StatusMapUtil.JTGGColorMap(context, type);
		String time = DateFormat.getCommFormatDate(context, messageInfo.getNoticeTime());
		holder.msg_type.setText(type);
		holder.msg_type.setBackgroundResource(corlorID);
		String title=messageInfo.getNoticeTitle();
		//标题为null时显示空字符串,避免显示Null
		if(title==null)
			 title="";
		holder.msg_title.setText(title);
		holder.msg_content.setText(messageInfo.getNoticeContent());
		holder.msg_time.setText(time);
		return convertView;
	}
    /**
     * Holds the row's text views in the row tag so a recycled row skips the findViewById lookups.
     */
    class ViewTrafficHolder{
    	TextView msg_type;
    	TextView msg_title;
    	TextView msg_content;
    	TextView msg_time;
    }

}
