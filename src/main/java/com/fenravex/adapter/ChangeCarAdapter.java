/*
 * Shows a list of car names grouped under first-letter headers. Each entry of stringArr is a key,
 * and its first character decides the grouping. key_map turns that key into the shown name, and
 * car_icon_map turns the shown name into a drawable resource id. A row is inflated once and its
 * widgets are cached in a ViewHolder; each bind then fills the name and icon and shows or hides
 * the header.
 */
package com.fenravex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenravex.view.R;

import java.util.HashMap;
import java.util.Map;

public class ChangeCarAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;

	private View.OnClickListener onClickListener;

	private String[] stringArr;

	/**
	 * Maps each array key to its display name. getItem returns this name, not the key.
	 */
	private Map<String, String> key_map = new HashMap<String, String>();
	
	/**
	 * Keyed by display name, not by array key; each value is a drawable resource id held as a
	 * Long.
	 */
	Map<String, Long> car_icon_map = new HashMap<String, Long>();

	public ChangeCarAdapter(Context context, String[] stringArr, View.OnClickListener onClickListener,
			Map<String, String> key_map,Map<String, Long> car_icon_map) {
		layoutInflater = LayoutInflater.from(context);
		this.onClickListener = onClickListener;
		this.stringArr = stringArr;
		this.key_map = key_map;
		this.car_icon_map = car_icon_map;
	}

	public int getCount() {
		if (null == stringArr) {
			return 0;
		} else {
			return stringArr.length;
		}
	}

	public Object getItem(int position) {
		if (null == stringArr) {
			return null;
		} else {
			return key_map.get(stringArr[position]);
		}
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.firstCharHintTextView = (TextView) convertView.findViewById(R.id.text_first_char_hint);
			viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.text_website_name);
			//	取得imageview设置图标
			viewHolder.car_iconImageView = (ImageView) convertView.findViewById(R.id.car_id);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.nameTextView.setText(key_map.get(stringArr[position]));
		String key = key_map.get(stringArr[position]);
		// Every display name needs an entry here. A missing one becomes the string "null", and
		// parseInt throws NumberFormatException.
		int car_id = Integer.parseInt(String.valueOf(car_icon_map.get(key)));
		viewHolder.car_iconImageView.setBackgroundResource(car_id);

		// A header shows only when this row's first character differs from the previous row's, so
		// keys with the same first character must sit next to each other. For keys "audi", "bmw",
		// "byd": row 0 compares 'a' with ' ' and shows "A", row 1 shows "B", and row 2 matches 'b'
		// and hides it. The comparison is case-sensitive.
		int preFirstCharHintResId = 0;
		if ((position - 1) >= 0) {
			preFirstCharHintResId = stringArr[position - 1].charAt(0);
		} else {
			preFirstCharHintResId = ' ';
		}

		int currentFirstCharHintResId = stringArr[position].charAt(0);

		if (currentFirstCharHintResId != preFirstCharHintResId) {
			viewHolder.firstCharHintTextView.setVisibility(View.VISIBLE);
			viewHolder.firstCharHintTextView.setText(String.valueOf((char) currentFirstCharHintResId).toUpperCase());
		} else {
			// The header must be hidden explicitly because a recycled row may still show an
			// earlier header.
			viewHolder.firstCharHintTextView.setVisibility(View.GONE);
		}
		return convertView;
	}

	public final class ViewHolder {
		public TextView firstCharHintTextView;
		public TextView nameTextView;
		 public ImageView car_iconImageView;
	}

}
