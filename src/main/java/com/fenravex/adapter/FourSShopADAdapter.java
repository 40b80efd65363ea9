/*
 * Shows CMS content items in the four_service_list_item1 row layout. The sale text and Companymark
 * views are hidden, the title goes into CompanyName and the summary goes into CompanyAddress. The
 * picture view's height is cut to three quarters once for each inflated row. Each bind then fills
 * the text and starts the picture load.
 */
package com.fenravex.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenravex.pojo.CMSContent;
import com.fenravex.view.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * @description 此类用于展示商家信息
 */
public class FourSShopADAdapter extends BaseAdapter {
	private LayoutInflater mInflater;

	private Context mContext;

	private DisplayImageOptions options;

	private ImageLoader imageLoader;

	private List<CMSContent> datalist;

	public FourSShopADAdapter(Context context, List<CMSContent> data) {
		mInflater = LayoutInflater.from(context);
		this.mContext = context;
		datalist = data;
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.logo_defaultimage_small)
				.showImageForEmptyUri(R.drawable.logo_defaultimage_small)
				.cacheInMemory(true).cacheOnDisc(true).build();
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return datalist.get(position);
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
			convertView = mInflater.inflate(R.layout.four_service_list_item1,
					null);
			holder.sale = (TextView) convertView.findViewById(R.id.sale);
			holder.sale.setVisibility(View.GONE);// 隐藏促销信息
			holder.saleimg = (ImageView) convertView.findViewById(R.id.saleimg);
			// 设置展示图片显示的高宽比
			int height = holder.saleimg.getLayoutParams().height;
			height = (height / 4) * 3;
			// Full-width LinearLayout params replace whatever the layout set.
			holder.saleimg.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, height));
			holder.title = (TextView) convertView
					.findViewById(R.id.CompanyName);
			holder.summery = (TextView) convertView
					.findViewById(R.id.CompanyAddress);
			holder.CompanyMark = (TextView) convertView
					.findViewById(R.id.Companymark);// 认证按钮
			holder.CompanyMark.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// The background is set again on every bind.
		convertView.setBackgroundResource(R.drawable.list_selector);
		final CMSContent cms = datalist.get(position);
		String title = cms.getTitle();
		// The title is decoded twice. "&lt;b&gt;Sale&lt;/b&gt;" first becomes "<b>Sale</b>", which
		// the second pass renders as bold "Sale".
		holder.title.setText(Html.fromHtml(Html.fromHtml(title).toString()));
		// The summary must not be null, since trim is called on it. It is shown in at most two
		// lines.
		holder.summery.setText(cms.getSummary().trim());
		holder.summery.setMaxLines(2);
		// The small default logo shows while a picture loads and when the URL is empty.
		imageLoader.displayImage(cms.getPic(), holder.saleimg, options);
		return convertView;
	}

	private class Holder {
		private TextView sale;
		private ImageView saleimg;
		private TextView title;
		private TextView summery;
		private TextView CompanyMark;

	}

}
