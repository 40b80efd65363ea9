/*
 * Builds list data for an index screen from JSON cached in the SharedPreferences file named by
 * FinalVarible.SHAREDNAME. Violation rows are parsed through ParseJSON and reshaped into maps with
 * time, content, score and fine keys. Warning rows are read only when the stored login status is
 * above 1. Four bundled photos come back as drawable ids. A cached value that is missing yields an
 * empty list rather than null.
 */
package com.fenravex.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.fenravex.common.FinalVarible;
import com.fenravex.dao.CarInfor;
import com.fenravex.dao.ViolationData;
import com.fenravex.domain.FileService;
import com.fenravex.domain.ParseJSON;
import com.fenravex.view.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InitIndexData {

	ParseJSON parse;

	Context context;
	SharedPreferences sp;
	/**
	 * One editor is created in the constructor and reused for every write that getIllegalData
	 * makes.
	 */
	SharedPreferences.Editor editor;
	FileService fs;

	public InitIndexData(Context context) {
		this.context = context;
		fs = new FileService(context);
		parse = new ParseJSON();
		sp = context.getSharedPreferences(FinalVarible.SHAREDNAME, Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	/**
	 * @return 返回违章数据
	 */
	public List<Map<String, Object>> getIllegalData() {

		List<Map<String, Object>> test = new ArrayList<Map<String, Object>>();
		// The "" default doubles as the marker for nothing cached, which the next line checks for.
		String a = sp.getString(FinalVarible.VD, "");
		if (!a.equals("")) {
			List<Object> vd = null;
			try {
				// Per the instanceof test below, the parsed list can mix CarInfor and
				// ViolationData elements.
				vd = parse.parseTodayInfor(a, FinalVarible.VD);
				if (vd != null) {
					for (int i = 0; i < vd.size(); i++) {
						// A failure is caught per element, so one bad record is logged and skipped
						// while the rest still appear in the list.
						try {
						Map<String, Object> map = new HashMap<String, Object>();
						// A CarInfor element adds no row; its name, number and brand are saved as
						// JSON under "CarInfor" instead, and if several occur the last one wins.
						if(vd.get(i) instanceof CarInfor){
							CarInfor obj=(CarInfor)vd.get(i);
							String name=obj.getName();
							String carNumber=obj.getCarNumber();
							String carBrand=obj.getCarBrand();
							
							JSONObject json = new JSONObject();
							json.put("name",name);
							json.put("carNumber",carNumber);
							json.put("carBrand",carBrand);
							editor.putString("CarInfor", json.toString());
							// commit() writes synchronously and runs once for each CarInfor
							// element.
							editor.commit();
							
						}else{
							
						
						// Any element that is not a CarInfor is cast here, so any other type
						// throws ClassCastException and is skipped by the per-element catch.
						ViolationData obj = (ViolationData) vd.get(i);
						String wfsj = obj.getWFSJ();
						/* 日期计算 */
						String temp = wfsj.substring(wfsj.indexOf('(') + 1,
								wfsj.indexOf(')'));
						
						// The date pattern comes from the dateformat41 string resource, and a new
						// formatter is built for each record.
						SimpleDateFormat sdf = new SimpleDateFormat(
								context.getString(R.string.dateformat41));
						String tt = sdf.format(Long.parseLong(temp));
						/* 地址 */
						String wfdz = obj.getWFDZ();

						/* 描述 */
						String wfjfs = obj.getWFJFC();// 扣分数
						// The points string is placed into the jfs resource template with
						// String.format.
						wfjfs = String.format(context.getString(R.string.jfs),
								wfjfs);
						/* 罚款 */
						String wfje = obj.getWFJE();
						// The fine amount is shown with the fje resource text as a prefix.
						wfje = context.getString(R.string.fje) + wfje;
						map.put("time", tt);
						map.put("content", wfdz);
						map.put("score", wfjfs);
						map.put("fine", wfje);
						test.add(map);
						}
						} catch (Exception e) {
							Log.w("InitIndexData", "skip record " + i, e);
						}
					}
				}
			} catch (Exception e) {
				// If parseTodayInfor itself fails, no rows are added and the list comes back
				// empty.
				Log.w("InitIndexData", "parse violation data failed", e);
			}
		}
		return test;
	}

	public List<Map<String, Object>> getInforData() {
		int status = 1;
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		/*
		 * 只有在Status>1的情况下才读取GetWarnInfo
		 */
		if (sp.getInt(FinalVarible.STATUS, 1) > status) {
			String b = sp.getString(FinalVarible.GWI, "");
			if (b.equals(""))
				return list;
			try {
				JSONObject warning = new JSONObject(b);
				// The empty list is replaced by whatever parseAlertData returns; on a
				// JSONException the empty list is kept.
				list = parse.parseAlertData(warning);
			} catch (JSONException e) {

			}
		} else {
			sp.getString(FinalVarible.WINC, "");
		}
		return list;
	}

	/**
	 * 四张图片
	 */

	public List<Map<String, Object>> getPhotoData() {

		// Always exactly four entries in the order photo1 to photo4, each with an int drawable id
		// under the key "image".
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

		/* 首张photo */
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("image", R.drawable.photo1);
		data.add(map1);

		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("image", R.drawable.photo2);
		data.add(map2);

		Map<String, Object> map3 = new HashMap<String, Object>();
		map3.put("image", R.drawable.photo3);
		data.add(map3);

		Map<String, Object> map4 = new HashMap<String, Object>();
		map4.put("image", R.drawable.photo4);
		data.add(map4);

		return data;
	}

}
