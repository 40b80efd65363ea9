/*
 * Shows NesInfo items as rows that hold only a title, using the index_traffice layout. A row is
 * inflated once and its title view is cached in a ViewTrafficHolder. Each bind sets the title of
 * the item at that position.
 */
package com.fenravex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenravex.pojo.NesInfo;
import com.fenravex.view.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CustomListTrafficeAdapter extends BaseAdapter {
	private LayoutInflater mInflater;

	/**
	 * Public so callers can read the items directly, since getItem returns null.
	 */
	public List<NesInfo> data;

	private Context context;

	private ImageLoader imageLoader;

	private DisplayImageOptions options;

	public CustomListTrafficeAdapter(Context context, List<NesInfo> data) {
		mInflater = LayoutInflater.from(context);
		this.data = data;
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.logo_defaultimage_small)
				.showImageForEmptyUri(R.drawable.logo_defaultimage_small)
				.cacheInMemory(true).cacheOnDisc(true).build();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final NesInfo messageInfo = data.get(position);
		ViewTrafficHolder holder;
		if (convertView == null) {
			holder = new ViewTrafficHolder();
			convertView = mInflater.inflate(R.layout.index_traffice, null);
			// Only the title view is looked up, so news_img and news_summary in the holder stay
			// null.
			holder.msg_title = (TextView) convertView
					.findViewById(R.id.new_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewTrafficHolder) convertView.getTag();
		}
		// The background is set on every bind, including recycled rows.
		convertView.setBackgroundResource(R.drawable.list_selector2);

		String title = messageInfo.getTitle();
		holder.msg_title.setText(title);

		return convertView;
	}

	class ViewTrafficHolder {
		ImageView news_img;
		TextView msg_title;
		TextView news_summary;
	}
}
