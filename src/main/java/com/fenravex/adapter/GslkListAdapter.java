/*
 * Shows each GslkSrarchInfo's road name in a gslk_hepeople_item row, reusing recycled rows.
 */
package com.fenravex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenravex.pojo.GslkSrarchInfo;
import com.fenravex.view.R;

import java.util.List;

/**
 * The highway road list: one row per road, showing its name (Ldmc). Callers swap the public
 * data list and read rows from it.
 */
public class GslkListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	/**
	 * Callers swap or read this list directly, so it must match what the list view was last
	 * notified of.
	 */
	public List<GslkSrarchInfo> data;

	public GslkListAdapter(Context context, List<GslkSrarchInfo> data) {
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
		TextView name;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.gslk_hepeople_item, parent, false);
			name = (TextView) convertView.findViewById(R.id.names_id);
			// The row has only one view to fill, so the TextView itself serves as the tag instead
			// of a holder object.
			convertView.setTag(name);
		} else {
			name = (TextView) convertView.getTag();
		}
		name.setText(data.get(position).getLdmc());
		return convertView;
	}
}
