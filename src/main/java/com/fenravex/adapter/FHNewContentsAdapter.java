/*
 * Lists news items with a picture, a title and a summary, and opens FourServiceNews for an item
 * when its row is tapped. Each bind fills the cached widgets of a row from the
 * FHomeNewsContentInfo at that position. It also sets a click listener that passes that item's
 * NewsID.
 */
package com.fenravex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenravex.pojo.FHomeNewsContentInfo;
import com.fenravex.view.FourServiceNews;
import com.fenravex.view.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 
 * @description 关注首页 新闻
 */
public class FHNewContentsAdapter extends BaseAdapter {

	private List<FHomeNewsContentInfo> data;
	private LayoutInflater mInflater;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private Context context;

	public FHNewContentsAdapter(Context context, List<FHomeNewsContentInfo> list) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.data = list;
		// Unlike CustomListAdapter, no image is set here for an empty URL, and pictures are cached
		// on disk only, not in memory.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.logo_defaultimage_small)
				.cacheOnDisc(true)
				.build();
		imageLoader = ImageLoader.getInstance();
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
		Holerview holer;
		if (convertView == null) {
			holer = new Holerview();
			convertView = mInflater.inflate(R.layout.friendhome_listview_item, null);
			holer.imageView = (ImageView) convertView.findViewById(R.id.image);
			holer.title = (TextView) convertView.findViewById(R.id.news_title);
			holer.summery = (TextView) convertView	.findViewById(R.id.news_summery);
			convertView.setTag(holer);
		} else {
			holer = (Holerview) convertView.getTag();
		}
		// Held as final so the click listener, which is replaced on every bind, opens the item
		// this row shows now.
		final FHomeNewsContentInfo news = data.get(position);
		holer.title.setText(news.getTitle());
		holer.summery.setText(news.getSummary());
		imageLoader.displayImage(news.getPicUrl(),holer.imageView, options);
		convertView.setBackgroundResource(R.drawable.list_selector);
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					// The screen title comes from the tab_text_assistant string resource, and the
					// item's NewsID is passed as an extra.
					context.startActivity(new Intent(context,
							FourServiceNews.class)
							.putExtra("title",context.getResources().getString(R.string.tab_text_assistant))
							.putExtra("NewsID", news.getNewsID()));

			}
		});
		return convertView;
	}

	class Holerview {
		ImageView imageView;
		TextView title;
		TextView summery;
	}
}
