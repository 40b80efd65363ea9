/*
 * Lists cached driver licence search entries, each with an icon and a partly masked ID number, on
 * alternating row backgrounds. getView reuses the holder from the row tag or inflates
 * jsz_hepeople_item and caches its views. delete removes an entry from the list given to the
 * constructor and refreshes the view. Rows share the vehicle list's selectors, so the two cached
 * lists look alike.
 */
package com.fenravex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenravex.controller.Logger;
import com.fenravex.pojo.JszIllegalSearchInfo;
import com.fenravex.view.R;

import java.util.List;

/**
 * 驾驶证缓存侧滑菜单
 */
public class WFCXCacheJszAdapter extends BaseAdapter{
	
	private LayoutInflater mInflater;
	private List<JszIllegalSearchInfo> data;
	private Context context;
	private String big,moto;
	private String[] hpzls;
	
	public WFCXCacheJszAdapter(Context context,List<JszIllegalSearchInfo> data){
		this.mInflater = LayoutInflater.from(context);
		this.data = data;
		this.context = context;
		this.big = context.getString(R.string.big);
		this.moto = context.getString(R.string.moto);
		hpzls = context.getResources().getStringArray(R.array.register_spinner_data);
	}
	
	/**
	 * 从Adapter绑定的数据中移除一条记录
	 */
	public void delete(int position){
		// This is the caller's own list, so the entry is removed there too; position must be in
		// 0..size-1 or List.remove throws.
		data.remove(position);
		this.notifyDataSetChanged();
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
		if(convertView == null){
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.jsz_hepeople_item, null);
			holder.contentview = (LinearLayout) convertView.findViewById(R.id.content_people_id);
			holder.logo = (ImageView) convertView.findViewById(R.id.carimage);
			holder.title = (TextView) convertView.findViewById(R.id.jsz_hm);
			convertView.setTag(holder);
		}else
			holder = (Holder) convertView.getTag();
		Logger.i("Adapter", "position:"+position);
		// Read by position, which the list view keeps within 0..size-1.
		JszIllegalSearchInfo carinfo = data.get(position);
		// Cleared first so a recycled row does not keep an older image before the icon is set
		// below.
		holder.logo.setImageResource(R.color.transparent);
		// Position 0 gives (0+1)%2=1 and the plain selector, position 1 gives 2%2=0 and the _next
		// selector, so backgrounds alternate.
		if((position+1) % 2==0){
			holder.contentview.setBackgroundResource(R.drawable.cachecarbutton_selector_next);
		}else{
			holder.contentview.setBackgroundResource(R.drawable.cachecarbutton_selector);
		}
		// Every row gets the bus icon, replacing the transparent placeholder set just above.
		holder.logo.setImageResource(R.drawable.bus_72);
		//缓存驾驶证违法查询,保护用户信息,隐藏部分身份证号
		System.out.println(carinfo);
		// Characters 6..13 are replaced by six asterisks. An 18-character number becomes 6 kept +
		// "******" + last 4 = 16 characters. replace() swaps every occurrence of that 8-character
		// run. A shorter number is shown unmasked.
		String sfzmhm = carinfo.getSfzmhm();
		// getSfzmhm() must not return null, since length() is called before any other check.
		holder.title.setText(sfzmhm.length() < 14 ? sfzmhm : sfzmhm.replace(sfzmhm.substring(6, 14), "******"));
		System.out.println("");
		return convertView;
	}
	class Holder{
		LinearLayout contentview;
		ImageView logo;
		TextView title;
	}

}
