/*
 * Lists cached vehicle search entries, each with a type icon and a plate number, on alternating
 * row backgrounds. Each entry's plate type code is widened to the first matching name in the
 * register_spinner_data array. That name picks a motorcycle, large-vehicle or car icon according
 * to whether it contains the moto or big string. delete removes an entry from the list given to
 * the constructor and refreshes the view.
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
import com.fenravex.pojo.CarIllegalSearchInfo;
import com.fenravex.view.R;

import java.util.List;

/**
 * 缓存车辆违法查询侧滑菜单项目使用的适配器
 */
public class WFCXCacheCarAdapter extends BaseAdapter{
	
	private LayoutInflater mInflater;
	private List<CarIllegalSearchInfo> data;
	private Context context;
	/**
	 * Read once from resources and matched as substrings of the widened type name to choose the
	 * icon.
	 */
	private String big,moto;
	private String[] hpzls;
	
	public WFCXCacheCarAdapter(Context context,List<CarIllegalSearchInfo> data){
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
			convertView = mInflater.inflate(R.layout.cachecar_item, null);
			holder.contentview = (LinearLayout) convertView.findViewById(R.id.content_id);
			holder.logo = (ImageView) convertView.findViewById(R.id.carimage);
			holder.title = (TextView) convertView.findViewById(R.id.car_hphm);
			convertView.setTag(holder);
		}else
			holder = (Holder) convertView.getTag();
		Logger.i("Adapter", "position:"+position);
		CarIllegalSearchInfo carinfo = data.get(position);
		String hpzl = carinfo.getHpzl();
		//将号牌种类代码替换为完整的号牌种类名称
		if(hpzl!=null){
			// Takes the first array entry containing the code; if none does, hpzl stays the raw
			// code and is still used for the icon test.
			for (String hpzlTemp : hpzls){				
				if(hpzlTemp.contains(hpzl)){
					hpzl=hpzlTemp;
					break;
				}
			}
		}
		// Cleared first so a recycled row never keeps the previous row's icon when this entry's
		// type is null or empty.
		holder.logo.setImageResource(R.color.transparent);
		// Position 0 gives (0+1)%2=1 and the plain selector, position 1 gives 2%2=0 and the _next
		// selector, so backgrounds alternate row by row.
		if((position+1) % 2==0){
			holder.contentview.setBackgroundResource(R.drawable.cachecarbutton_selector_next);
		}else{
			holder.contentview.setBackgroundResource(R.drawable.cachecarbutton_selector);
		}
		if(hpzl !=null && !hpzl.equals("")){
			// moto is tested before big, so a name containing both strings gets the motorcycle
			// icon.
			if(hpzl.contains(moto))
				holder.logo.setImageResource(R.drawable.motorcycle_72);
			else if(hpzl.contains(big))
				holder.logo.setImageResource(R.drawable.bus_72);
			else
				holder.logo.setImageResource(R.drawable.cache_car_72);
		}
		holder.title.setText(carinfo.getHphm());
		return convertView;
	}
	class Holder{
		LinearLayout contentview;
		ImageView logo;
		TextView title;
	}

}
