/*
 * Binds the user's sold coupons to the same row layout as the coupon list, showing an image,
 * title, expiry and bought count. The obtain-method label is hidden once, when a row is inflated.
 * Rows the list view recycles come from this adapter's own getView, so they keep the label hidden.
 * Images come from the shared ImageLoader with one placeholder for loading, empty URI and failure,
 * cached both in memory and on disk.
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
import com.fenravex.pojo.SoldCouponItem;
import com.fenravex.view.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 优惠券---我的优惠券适配器
 */
public class YHQ_MyAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<SoldCouponItem> list;
	private ImageLoader imgLoader;
	/**
	 * Built once in the constructor and shared by every displayImage call.
	 */
	final DisplayImageOptions options;
	private Context context;
	
	public YHQ_MyAdapter(Context context,List<SoldCouponItem> list){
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
		.cacheInMemory(true)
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
			// Hidden only at inflation and never shown again by any bind, so it stays gone when
			// the row is reused.
			holder.method.setVisibility(View.GONE);
			convertView.setTag(holder);
		}
		else {
			holder = (YHQHodler) convertView.getTag();
		}
		SoldCouponItem item = list.get(position);
		// Stores the item ID on the image view, so each recycled view carries the ID of the row it
		// now shows.
		holder.imageView.setTag(item.getItemID());
		// Called on every bind so a recycled image view is pointed at the new URL instead of
		// keeping the old image.
		imgLoader.displayImage(item.getImgPic(), holder.imageView, options);
		holder.name.setText(item.getTitle());
		String time = DateFormat.getCommFormatDate(context, item.getOverTime());
		holder.time.setText(String.format(context.getString(R.string.yhq_validity_time), time));
		// yhq_havereceivenum takes a single argument, the bought count.
		String nums=String.format(context.getString(R.string.yhq_havereceivenum),item.getBuyCount());
		holder.num.setText(nums);
		return convertView;
	}
	
	/**
	 * method is kept so the label can be hidden once at inflation.
	 */
	public class YHQHodler{
		ImageView imageView;
		TextView name;
		TextView time;
		TextView num;
		TextView method;
	}

}
