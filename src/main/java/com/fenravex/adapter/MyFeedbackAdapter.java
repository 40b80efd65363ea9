/*
 * Lists the user's feedback entries, each with its content, type, status and feedback time. When
 * the entry's status allows it, the reply and reply time are shown too. Type and status arrive as
 * numeric strings. They are parsed to ints and turned into display text through two maps built by
 * StatusMapUtil in the constructor. The status number also picks the status background colour and
 * whether the reply area is visible.
 */
package com.fenravex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenravex.controller.StatusMapUtil;
import com.fenravex.pojo.FeedbackInfoEntity;
import com.fenravex.view.R;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

public class MyFeedbackAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<FeedbackInfoEntity> data;
	private Context context;
	/**
	 * Used with the parsed type number to get the type text via getKeyforFeedback.
	 */
	private HashMap<String, Integer> map; // 这个map是反馈类型文字 type
	/**
	 * Used the same way with the parsed status number to get the status text.
	 */
	private HashMap<String, Integer> statusmap;

	public MyFeedbackAdapter(Context context, List<FeedbackInfoEntity> data) {
		this.mInflater = LayoutInflater.from(context);
		this.data = data;
		this.context = context;
		// map转换
		map = StatusMapUtil.addFeddbackType(context);
		statusmap = StatusMapUtil.FeedbackStatusMap(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int arg0) {
		return data.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewFeedBackHolder holder;
		// Rows are inflated once and reused, with their child views cached in a ViewFeedBackHolder
		// tag.
		if (convertView == null) {
			holder = new ViewFeedBackHolder();
			convertView = mInflater.inflate(R.layout.config_feedback_requestitem, null);
			holder.FeedbackContent = (TextView) convertView.findViewById(R.id.FeedbackContent);
			holder.FeedbackTime = (TextView) convertView.findViewById(R.id.FeedbackTime);
			holder.FeedbackType = (TextView) convertView.findViewById(R.id.FeedbackType);
			holder.Status = (TextView) convertView.findViewById(R.id.Status);
			holder.ReplyContent = (TextView) convertView.findViewById(R.id.ReplyContent);
			holder.ReplyTime = (TextView) convertView.findViewById(R.id.ReplyTime);
			holder.ReplyArea = (RelativeLayout) convertView.findViewById(R.id.ReplyArea);
			convertView.setTag(holder);
		} else {
			holder = (ViewFeedBackHolder) convertView.getTag();
		}
		FeedbackInfoEntity feedbackInfoEntity = data.get(position);
		holder.FeedbackContent.setText(feedbackInfoEntity.getContent());
		// The type string is parsed with Integer.parseInt, so a value like "2" is looked up as the
		// number 2 in map.
		String typeString = StatusMapUtil.getKeyforFeedback(Integer.parseInt(feedbackInfoEntity.getType()),map);
		holder.FeedbackType.setText(typeString);
		// The parsed status is used twice: for the status text and, in the switch below, for the
		// colour and reply area.
		int status = Integer.parseInt(feedbackInfoEntity.getStatus());
		String statuString = StatusMapUtil.getKeyforFeedback(status, statusmap);
		holder.Status.setText(statuString);
		// A new formatter is built for each row, with its pattern taken from the dateformat31
		// string resource. The same formatter serves both the feedback time and the reply time.
		SimpleDateFormat sf = new SimpleDateFormat(context.getString(R.string.dateformat31));
		String fbtime = sf.format(feedbackInfoEntity.getFeedbackTime());
		holder.FeedbackTime.setText(fbtime);
		// Statuses 1 and 3 show the reply area, and status 2 hides it. Any other status changes
		// neither the reply area nor the status background.
		switch (status) {
		case 1: // 1表示已回复 3 表示已关闭
		case 3:
			// Status 1 uses the replied colour and status 3 uses guanzhiC. Both then fill in the
			// reply content and reply time.
			if (status == 1)
				holder.Status.setBackgroundResource(R.color.replied);
			else
				holder.Status.setBackgroundResource(R.color.guanzhiC);
			holder.ReplyArea.setVisibility(View.VISIBLE);
			String reptime = sf.format(feedbackInfoEntity.getReplyTime());
			holder.ReplyContent.setText(feedbackInfoEntity.getReplyContent());
			holder.ReplyTime.setText(reptime);
			break;
		case 2:// 2表示未回复
			// Status 2 hides the reply area, so the reply time is not formatted for these entries.
			holder.ReplyArea.setVisibility(View.GONE);
			holder.Status.setBackgroundResource(R.color.reply_no);
			break;
		}
		return convertView;
	}

	class ViewFeedBackHolder {// 设置holder
		TextView FeedbackContent; // 类型及内容
		TextView FeedbackTime; // 反馈时间
		TextView FeedbackType; // 反馈类型
		TextView ReplyContent; // 回复内容
		TextView ReplyTime; // 获取回复时间
		TextView Status;
		RelativeLayout ReplyArea; // 回复的区域
	}

}
