/*
 * Binds one untyped map per row to a notices_listview_item layout, caching its three TextViews in
 * a Holder kept as the row's tag. Each value is turned into text by valueOf.
 */
package com.fenravex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenravex.view.R;

import java.util.List;
import java.util.Map;

/**
 * The user's notices, one map per row, shown by its "name", "content" and "date" values (the
 * keys NoticesUtils builds notices with). A missing value shows as empty text.
 */
public class NoticesListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * A raw Map, because rows are read only by the three string keys, and their values may be of
	 * any type.
	 */
	private List<Map> data;

	public NoticesListAdapter(Context context, List<Map> data) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.notices_listview_item, parent, false);
			holder.title = (TextView) convertView.findViewById(R.id.msgitem_title);
			holder.content = (TextView) convertView.findViewById(R.id.msgitem_content);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Map notice = data.get(position);
		// The map's "name" value fills the view named msgitem_title.
		holder.title.setText(valueOf(notice, "name"));
		holder.content.setText(valueOf(notice, "content"));
		holder.date.setText(valueOf(notice, "date"));
		return convertView;
	}

	/**
	 * A missing key or null value gives "", and any other value gives its toString; for example,
	 * an Integer 5 shows as "5".
	 */
	private static String valueOf(Map map, String key) {
		Object value = map.get(key);
		return value == null ? "" : value.toString();
	}

	class Holder {
		TextView title;
		TextView content;
		TextView date;
	}
}
