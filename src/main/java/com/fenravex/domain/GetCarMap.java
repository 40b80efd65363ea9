package com.fenravex.domain;

import com.fenravex.view.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 车辆类型与图标的映射
 */
public class GetCarMap {
	/**
	 * Shared mutable static map, returned directly, so changes by any caller are seen by all. It
	 * holds the brands the app has an icon for.
	 */
	static Map<String, Long> car_icon_map=new HashMap<String, Long>();
	static {
		car_icon_map.put("奥迪", (long) R.drawable.audi);
		car_icon_map.put("宝马", (long) R.drawable.bmw);
	}
	public final static Map<String, Long> getCarIconMap(){
		return car_icon_map;
	}
}
