/*
 * Binds coupon items to rows showing an image, a title, the expiry, the counts and how the coupon
 * is obtained. Images load asynchronously through the shared Universal Image Loader instance. One
 * placeholder covers loading, an empty URI and failure, and images are cached on disk but not in
 * memory. Expiry is formatted by DateFormat and put into the yhq_validity_time template, and the
 * count line fills yhq_num. The obtain-method label and its colour are chosen from the price and
 * the price type.
 */
package com.fenravex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenravex.controller.DateFormat;
import com.fenravex.pojo.YHQ_CommodityItem;
import com.fenravex.view.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 优惠券适配器
 */
public class YHQAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<YHQ_CommodityItem> list;
	private ImageLoader imgLoader;
	/**
	 * Built once in the constructor and shared by every displayImage call.
	 */
	final DisplayImageOptions options;
	private Context context;
	
	public YHQAdapter(Context context,List<YHQ_CommodityItem> list){
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
		this.imgLoader = ImageLoader.getInstance();
		//TODO:UIL使用的是默认的磁盘，可以在设置中加入个选择从磁盘或者sd卡缓存 
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.logo_defaultimage_small) // resource or drawable
		.showImageForEmptyUri(R.drawable.logo_defaultimage_small) // resource or drawable
		.showImageOnLoading(R.drawable.logo_defaultimage_small)
		.showImageOnFail(R.drawable.logo_defaultimage_small) // resource or drawable
		.cacheInMemory(false)
		.cacheOnDisc(true)
		.build();
	}
	
	@Override
	public int getCount() {
		return list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		YHQHodler holder;
		if(convertView == null){
			holder = new YHQHodler();
			convertView = mInflater.inflate(R.layout.youhuiquan_activity_adapteritem, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.yhq1);
			holder.name = (TextView) convertView.findViewById(R.id.Yhq_name);
			holder.time = (TextView) convertView.findViewById(R.id.Yhq_time);
			holder.num = (TextView) convertView.findViewById(R.id.Yhq_num);
			holder.method = (TextView) convertView.findViewById(R.id.Yhq_getmethod);
			convertView.setTag(holder);
		}
		else {
			holder = (YHQHodler) convertView.getTag();
		}
		YHQ_CommodityItem item = list.get(position);
		// Stores the item ID on the image view, so each recycled view carries the ID of the row it
		// currently shows.
		holder.imageView.setTag(item.getItemID());
		// Called on every bind so a recycled image view is pointed at the new URL; the placeholder
		// shows until that load finishes.
		imgLoader.displayImage(item.getImgPic(), holder.imageView, options);
		holder.name.setText(item.getTitle());
		String time = DateFormat.getCommFormatDate(context, item.getOverTime());
		holder.time.setText(String.format(context.getString(R.string.yhq_validity_time), time));
		// yhq_num takes two arguments in order: the real count, then the total count.
		String nums=String.format(context.getString(R.string.yhq_num), item.getRealCount(),item.getTotalCount());
		holder.num.setText(nums);
		//设置领取方式
		if(item.getPrice()==0){
			//领取方式免费
			holder.method.setText(context.getString(R.string.Yhq_getmethod_free));
			// A zero price is checked first, so a free item is labelled free whatever its price
			// type.
			holder.method.setBackgroundResource(R.color.yhq_getmethod_free);
		}else if(item.getPriceType().trim().equals("2")){
			//领取方式积分换领
			holder.method.setText(context.getString(R.string.Yhq_getmethod_jifen));
			// Reached only for a nonzero price; the price type must then be non-null because
			// trim() is called, and a padded value such as " 2 " also matches.
			holder.method.setBackgroundResource(R.color.yhq_getmethod_jifen);
		}else{
			//领取方式人民币购买
			holder.method.setText(context.getString(R.string.Yhq_getmethod_rmb));
			// Any other price type, including an empty one, ends up here.
			holder.method.setBackgroundResource(R.color.youhuiquan_money);
		}
		return convertView;
	}
	
	public class YHQHodler{
		ImageView imageView;
		TextView name;
		TextView time;
		TextView num;
		TextView method;
	}

}
