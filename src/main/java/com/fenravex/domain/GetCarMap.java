package com.fenravex.domain;

import java.util.HashMap;
import java.util.Map;

/**
 * 车辆类型与图标的映射
 */
public class GetCarMap {
	/**
	 * Shared mutable static map, returned directly, so changes by any caller are seen by all. It
	 * starts empty.
	 */
	static Map<String, Long> car_icon_map=new HashMap<String, Long>();
	public final static Map<String, Long> getCarIconMap(){
		return car_icon_map;
	}
}
