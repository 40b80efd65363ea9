/*
 * Binds each NesInfo to an index_news2 row, reusing recycled rows through a Holder kept in the
 * row's tag.
 */
package com.fenravex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenravex.pojo.NesInfo;
import com.fenravex.view.R;

import java.util.List;

/**
 * Official notices: title, summary and display date for each NesInfo, without a picture.
 * Callers replace or extend the public data list and then notify.
 */
public class GongGaoListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	/**
	 * Public and read on every getCount and getView, so a caller that replaces or extends it must
	 * notify afterwards, or the list view works from an outdated count.
	 */
	public List<NesInfo> data;

	public GongGaoListAdapter(Context context, List<NesInfo> data) {
		this.mInflater = LayoutInflater.from(context);
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it follows the row rather than the notice when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Only a new row looks up its three TextViews; a recycled row takes them from its Holder.
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.index_news2, parent, false);
			holder.title = (TextView) convertView.findViewById(R.id.new_title);
			holder.summary = (TextView) convertView.findViewById(R.id.news_summary);
			holder.date = (TextView) convertView.findViewById(R.id.create_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		NesInfo notice = data.get(position);
		holder.title.setText(notice.getTitle());
		holder.summary.setText(notice.getSummary());
		holder.date.setText(notice.getShowDate());
		return convertView;
	}

	class Holder {
		TextView title;
		TextView summary;
		TextView date;
	}
}
