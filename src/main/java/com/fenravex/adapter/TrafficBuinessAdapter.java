/*
 * Binds each map to a traffic_buinesslist_item2 row: a drawable icon plus two titles, with the
 * Chinese one rendered from HTML. Recycled rows reuse their views through a Holder kept as the
 * tag.
 */
package com.fenravex.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenravex.view.R;

import java.util.List;
import java.util.Map;

/**
 * Rows of the business hall: an icon (key "image", a drawable id), the Chinese title (key
 * "text_zhcn", which may hold inline HTML such as a font tag) and the English title (key
 * "text_english").
 */
public class TrafficBuinessAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<Map<String, Object>> data;

	public TrafficBuinessAdapter(Context context, List<Map<String, Object>> data) {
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
			convertView = mInflater.inflate(R.layout.traffic_buinesslist_item2, parent, false);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.textZhcn = (TextView) convertView.findViewById(R.id.text_zhcn);
			// The English title goes to the view with id content.
			holder.textEnglish = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Map<String, Object> map = data.get(position);
		// Every map must hold an Integer under "image"; otherwise the cast or unboxing throws
		// while the row is being drawn.
		holder.image.setImageResource((Integer) map.get("image"));
		// Html.fromHtml turns tags such as font into styled text. String.valueOf makes a missing
		// value the text "null" rather than throwing.
		holder.textZhcn.setText(Html.fromHtml(String.valueOf(map.get("text_zhcn"))));
		// This title is plain text, so any tags in it are shown as written.
		holder.textEnglish.setText(String.valueOf(map.get("text_english")));
		return convertView;
	}

	class Holder {
		ImageView image;
		TextView textZhcn;
		TextView textEnglish;
	}
}
