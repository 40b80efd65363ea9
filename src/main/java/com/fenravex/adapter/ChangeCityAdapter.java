/*
 * Drives a two-step picker, province first and then city, with the mode fixed by flag. With flag 0
 * the rows are provinces, and a tap opens CitySelectActivity in flag 1 mode for that province.
 * With flag 1 the rows are cities, and a tap saves the city, hands it back to the caller and
 * closes the screen. Each row map needs a String under "name", and province rows also need an
 * Integer under "no".
 */
package com.fenravex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenravex.view.CitySelectActivity;
import com.fenravex.view.R;

import java.util.List;
import java.util.Map;

public class ChangeCityAdapter extends BaseAdapter {
	private List<Map<String, Object>> data;
	private LayoutInflater mInflater;
	private Context selectContext;
	private Context resultContext;
	private int flag;
	private SharedPreferences cityPreferences;
	private SharedPreferences.Editor cityEditor;

	public ChangeCityAdapter(Context context, List<Map<String, Object>> data,
			int flag) {
		mInflater = LayoutInflater.from(context);
		this.data = data;
		// Only the context for the current mode is kept. For any flag other than 0 or 1 neither
		// context is set, and clicks do nothing.
		if (flag == 0) {
			this.selectContext = context;
		} else if (flag == 1) {
			this.resultContext = context;
		}
		this.flag = flag;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.changevity_item, null);
			holder.tv = (TextView) convertView.findViewById(R.id.changecity_tv);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// 获取name值
		String name = (String) data.get(position).get("name");
		holder.tv.setText(name);
		// A fresh listener is set on every bind, so a recycled row acts on its current position
		// rather than the one it was inflated for.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (ChangeCityAdapter.this.flag == 0) {
					Intent intent = new Intent(selectContext, CitySelectActivity.class);
					intent.putExtra("flag", 1);
					// The launching context must be an Activity because of the cast, and it must
					// check request code 123 in onActivityResult to receive the chosen city.
					intent.putExtra("provinceNo", (Integer) data.get(position).get("no"));
					((Activity)selectContext).startActivityForResult(intent,123);
				} else if (ChangeCityAdapter.this.flag == 1) {
					// The preference write runs on a new thread while setResult and finish run at
					// once on the UI thread. The city name also travels back in the result Intent
					// under "cityName".
					new Thread(new Runnable() {
						@Override
						public void run() {
							cityPreferences = resultContext.getSharedPreferences("address", Activity.MODE_PRIVATE);
							cityEditor = cityPreferences.edit();
							cityEditor.putString("CurrentAddress", data.get(position).get("name").toString());
							cityEditor.commit();
						}
					}).start();
					((Activity)resultContext).setResult(Activity.RESULT_OK, new Intent().putExtra("cityName", data.get(position).get("name").toString()));
					((Activity)resultContext).finish();
				}
			}
		});
		return convertView;
	}

	class Holder {
		TextView tv;
	}
}
