/*
 * Feeds the home-page Gallery an endless carousel of top news pictures. A huge count is used, and
 * each position wraps onto the list with a modulo. Each picture is a RelativeLayout wrapping an
 * asynchronously loaded ImageView. Layouts are cached in map by picture URL and reused on later
 * laps. A tap opens FourServiceNews with the item's news ID and the homeactivity title.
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

import com.fenravex.pojo.TopNewsItem;
import com.fenravex.tools.comm.CheckUtil;
import com.fenravex.view.FourServiceNews;
import com.fenravex.view.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexGalleryAdapter extends BaseAdapter{
	private Context context;
	private ImageLoader imgLoader;
	private List<TopNewsItem> list;
	private Map<String, RelativeLayout> map;
	private static final int IMAGE_PX_HEIGHT = 198;
	private DisplayImageOptions options;
	public IndexGalleryAdapter(Context context, List<TopNewsItem> list){
		this.context = context;
		imgLoader = ImageLoader.getInstance();
		map = new HashMap<String, RelativeLayout>();
		this.list = list;
		// Pictures are cached on disc and show the loading drawable until they arrive; memory
		// caching is not turned on here.
		options = new DisplayImageOptions.Builder()
		.cacheOnDisc(true)
		.showImageOnLoading(R.drawable.loading)
		.build();
	}
	@Override
	public int getCount() {
		// Any non-empty list reports Integer.MAX_VALUE so the carousel can scroll far in either
		// direction; an empty list reports 0.
		return list.size()>0? Integer.MAX_VALUE: list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the raw position rather than a TopNewsItem.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getView is only called when the list is non-empty. With 4 items, position 10 maps to 10
		// % 4 = 2.
		final int currenposition = position % list.size(); // 取当前的要显示url对应的位置
		final TopNewsItem news= list.get(currenposition);
		RelativeLayout rl;
		// One layout per picture URL is cached and reused on every lap; while the cached one is
		// on screen, another position gets a fresh layout (which then becomes the cached one).
		if(!map.containsKey(news.getPicUrl()) || map.get(news.getPicUrl()).getParent() != null){
			rl =new RelativeLayout(context);
			ImageView imageView = new ImageView(context);
			imageView.setTag(news.getPicUrl());
			// The URL is set as the view's tag, and loading runs asynchronously, so the
			// placeholder shows first.
			imgLoader.displayImage(news.getPicUrl(), imageView, options);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setAdjustViewBounds(true); // 这句很关键
			imageView.setLayoutParams(new Gallery.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			rl.addView(imageView);
			// The listener captures this item's news, so the cached layout keeps opening the item
			// it was built for.
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the news screen only when CheckUtil.isFastClick returns false.
					if(!CheckUtil.isFastClick()){
						Intent i = new Intent(context,FourServiceNews.class);
						i.putExtra("NewsID", news.getNewsID()).putExtra("title",context.getString(R.string.homeactivity));
						context.startActivity(i);
					}
				}
			});
			map.put(news.getPicUrl(), rl);
		}else{
			rl = map.get(news.getPicUrl());
		}
		return rl;
	}
	
}
