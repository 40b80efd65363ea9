/*
 * Lists a user's business applications. Each row shows a title chosen by the business number, the
 * serial number, the application time, and the process status. The status text is looked up in
 * flowmap by the trimmed process code. The same code decides the header colours and the status
 * icon: "Q" hides the icon, "A" and "C" show the to-do icon, "D" shows the in-progress icon, and
 * any other code shows the done icon. Every text shown in a row passes through TextLayout.ToDBC.
 */
package com.fenravex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenravex.controller.SelectBuinessUtil;
import com.fenravex.controller.StatusMapUtil;
import com.fenravex.domain.TextLayout;
import com.fenravex.pojo.YwsqInfo;
import com.fenravex.view.R;

import java.util.List;
import java.util.Map;

public class MyBuinessAdapter extends BaseAdapter {
	Context context;
	SelectBuinessUtil sbu; // 业务办理模式
	private LayoutInflater mInflater;
	/**
	 * Maps a process code such as "A" or "D" to the status text shown in the row. It is loaded
	 * once from StatusMapUtil when the adapter is built.
	 */
	private Map<String, String> flowmap; // 用来存放各种业务办理的流程
	List<YwsqInfo> list; // 用来包含业务申请的实体类

	public MyBuinessAdapter(Context context, List<YwsqInfo> list) {
		super();
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		sbu = new SelectBuinessUtil(context);
		// 取得业务流程办理的数据流程
		flowmap = StatusMapUtil.getInstance().getMapForWorkStatus(context);
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		// Always returns null; rows read their data directly from list by position.
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		BuinessHolder holder;
		// Rows are inflated once and reused, with their child views cached in a BuinessHolder set
		// as the view's tag.
		if (convertView == null) {
			holder = new BuinessHolder();
			convertView = mInflater.inflate(R.layout.select_list_item, null);
			holder.statusimage = (ImageView) convertView
					.findViewById(R.id.statusimage); // 完成图片
			holder.text_title = (TextView) convertView
					.findViewById(R.id.select_title);
			holder.text_status = (TextView) convertView
					.findViewById(R.id.select_status);
			holder.text_No = (TextView) convertView
					.findViewById(R.id.select_No);
			holder.text_time = (TextView) convertView
					.findViewById(R.id.select_time);
			holder.titleArea = (RelativeLayout) convertView
					.findViewById(R.id.select_titlearea);
			convertView.setTag(holder);
		} else {
			holder = (BuinessHolder) convertView.getTag();
		}
		YwsqInfo info = list.get(position);
		int value = info.getYwh();

		// 设置业务的类型名称
		switch (value) {
		case 1:
			holder.text_title.setText(TextLayout.ToDBC(context.getResources()
					.getString(R.string.buiness_button_text_one)));
			break;
		case 2:
			holder.text_title.setText(TextLayout.ToDBC(context.getResources()
					.getString(R.string.buiness_button_text_two)));
			break;
		case 3:
			holder.text_title.setText(TextLayout.ToDBC(context.getResources()
					.getString(R.string.buiness_button_text_three)));
			break;
		case 4:
			holder.text_title.setText(TextLayout.ToDBC(context.getResources()
					.getString(R.string.buiness_button_text_four)));
			break;
		case 5:
			holder.text_title.setText(TextLayout.ToDBC(context.getResources()
					.getString(R.string.buiness_button_text_five)));
			break;
		default:
			break;
		}

		// The code is trimmed before every comparison and lookup, so " D " behaves like "D".
		String mark = info.getLczt().trim();
		// 对于不同的流程显示不同的背景
		if (mark.equals("Q")) {
			holder.titleArea
					.setBackgroundResource(R.color.usercenter_list_seleted);
			holder.text_status
					.setTextColor(context.getResources().getColor(
							R.color.usercenter_list_seleted));
			holder.statusimage.setVisibility(View.GONE);

		} else {
			holder.titleArea
					.setBackgroundResource(R.color.businessItem_title_bg);
			holder.text_status.setTextColor(context.getResources().getColor(
					R.color.backbutton_ed));
			holder.statusimage.setVisibility(View.VISIBLE);
			// Codes "A" and "C" both count as pending and share the to-do icon.
			if (mark.equals("A") || mark.equals("C")) { // 如果是待办，和待补正两种，那么都在待办中

				holder.statusimage
						.setBackgroundResource(R.drawable.being_to_do_white_48);
			} else if (mark.equals("D")) { // 如果是办理中，不需要做其他处理
				holder.statusimage.setBackgroundResource(R.drawable.doing_white_48);

			} else { //除此之外为办结的业务 ，做另外处理
				holder.statusimage.setBackgroundResource(R.drawable.done_white_48);
			}

		}
		// Looks the status text up under the trimmed code, so "D" shows whatever flowmap holds for
		// "D".
		String temp = flowmap.get(mark);
		holder.text_status.setText(TextLayout.ToDBC(temp));
		holder.text_time.setText(TextLayout.ToDBC(info.getSqsj()));
		String lsh = info.getLsh();
		holder.text_No.setText(TextLayout.ToDBC(lsh));

		return convertView;
	}

	// 设置holder
	// holder里面包含的是各个item的ID，及其空件
	public class BuinessHolder {
		public ImageView statusimage; // marked已经完成
		public TextView text_title;
		public TextView text_No;
		public TextView text_status;
		public TextView text_time;
		public RelativeLayout titleArea;
	}

}
