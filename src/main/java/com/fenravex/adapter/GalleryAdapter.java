/*
 * Feeds a Gallery an endless carousel of news pictures. getCount reports a near-unbounded size,
 * and getView wraps each position back onto the news list with a modulo. Each picture is a
 * RelativeLayout around an ImageView that Universal Image Loader fills asynchronously. Layouts are
 * cached in map by picture URL so that later laps can reuse them. Tapping a picture opens
 * FourServiceNews with that item's news ID. getCount, getItem and getView read only list, so the
 * list-based constructor is the one these methods use.
 */
package com.fenravex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenravex.controller.Logger;
import com.fenravex.pojo.FHomeNewsInfo;
import com.fenravex.tools.comm.CheckUtil;
import com.fenravex.view.FourServiceNews;
import com.fenravex.view.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GalleryAdapter extends BaseAdapter {
	private Context context;
	private String[] mImages;
	private int[] mIds;
	private Map<String, RelativeLayout> map;
	private List<FHomeNewsInfo> list;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private static final String TAG="GalleryAdapter";
	/**
	 * Shows logo_defaultimage_big until a picture arrives, and keeps loaded pictures in memory and
	 * on disc.
	 */
	final DisplayImageOptions options = new DisplayImageOptions.Builder() .
	showImageOnLoading(R.drawable.logo_defaultimage_big). 
		cacheInMemory( true ). 
		cacheOnDisc( true ). 
		build (); 
	public GalleryAdapter(Context context, List<FHomeNewsInfo> list) {
		this.context = context;
		this.list = list;
		map = new HashMap<String, RelativeLayout>();
	}

	/**
	 * Stores only the URL and ID arrays and leaves list unset; nothing else in this class reads
	 * these arrays.
	 */
	public GalleryAdapter(Context context, String[] images, int[] ids) {
		this.context = context;
		mImages = images;
		mIds = ids;
		map = new HashMap<String, RelativeLayout>();
	}

	@Override
	public int getCount() {
		// With any items the count is Integer.MAX_VALUE, so the gallery can keep scrolling in
		// either direction; an empty list gives 0.
		return list.size() > 0 ? Integer.MAX_VALUE : list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewgroup) {
		// The list is non-empty here because getCount returned 0 otherwise. With 3 items, position
		// 7 maps to 7 % 3 = 1.
		final int currenposition = i % list.size(); // 取当前的要显示url对应的位置
		final FHomeNewsInfo news= list.get(currenposition);
		RelativeLayout rl;
		// Views are cached by picture URL, so every lap reuses the same layout unless it is still
		// attached. Items that share one URL share a detached cached view and its click target.
		if (!map.containsKey(news.getPicUrl()) || map.get(news.getPicUrl()).getParent() != null) {
			// The new layout is stored under the URL further down and replaces any cached layout
			// that is still on screen.
			rl = new RelativeLayout(context);
			ImageView imageView = new ImageView(context);
			imageView.setTag(news.getPicUrl());
			
			imageLoader.displayImage(news.getPicUrl(), imageView, options);
				
				imageView.setAdjustViewBounds(true); // 这句很关键
				imageView.setLayoutParams(new Gallery.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				rl.addView(imageView);
				// The listener captures this position's news, so a tap always opens the item the
				// picture was built for. It runs only when CheckUtil.isFastClick returns false.
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!CheckUtil.isFastClick()){
							Intent i = new Intent(context,FourServiceNews.class);
							Logger.i(TAG, news.getNewsID()+"");
							// The receiving screen gets the news ID under "NewsID" and a title
							// from the tab_text_assistant string.
							i.putExtra("NewsID", news.getNewsID()).putExtra("title",context.getResources().getString(R.string.tab_text_assistant));
							context.startActivity(i);
						}
					}
				});
				map.put(news.getPicUrl(), rl);
			
		} else {
			rl = map.get(news.getPicUrl());
			
		}
		return rl; // 返回所需的组件
	}
}
