/*
 * Fetches the logged-in user's business applications from the service and turns them into display
 * data. Login is judged by a non-empty "UserInfo" in the "EachInfo" preferences, and requests are
 * the general JSON from InitData with a Data field added. getSelectedResult sends the
 * Sfzmmc/Sfzmhm query and caches the returned array under "BuinessInfo" in the "Users"
 * preferences, which the two map-building readers then parse; the String overload of
 * getSelectBuinessInfo and getYwinfo parse JSON passed in through Gson instead. Each list reader
 * drops records whose Ywh is -1.
 */
package com.fenravex.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenravex.domain.DateInfor;
import com.fenravex.domain.FileService;
import com.fenravex.domain.InitData;
import com.fenravex.domain.InitPojo;
import com.fenravex.domain.WebConnectService;
import com.fenravex.pojo.UserFullInfo;
import com.fenravex.pojo.YwsqInfo;
import com.fenravex.tools.ViewUtil;
import com.fenravex.view.R;
import com.fenravex.widget.ToastView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectBuinessUtil {
	Context mContext;
	SharedPreferences sp, user;
	SharedPreferences.Editor user_editor;
	WebConnectService wcs;
	FileService fs;
	StatusUtil su;
	SharedPreferences.Editor editor;

	public SelectBuinessUtil(Context context) {
		mContext = context;
		sp = mContext.getSharedPreferences("EachInfo", Context.MODE_PRIVATE);
		user = mContext.getSharedPreferences("Users", Context.MODE_PRIVATE);
		user_editor = user.edit();
		wcs = new WebConnectService(mContext);
		fs = new FileService(mContext);
		su = new StatusUtil(mContext);
		editor = sp.edit();
	}

	/**
	 * Returns "" when not logged in or when the reply is empty, the jsonException text on a JSON
	 * error, the noBuinessTransaction text when Msg contains the nodata text, "1" after caching
	 * the Data array when Result is 1, and otherwise the server's Msg.
	 */
	public String getSelectedResult(Context c) {
		int re = -1;
		String result = "";
		JSONObject json, json1;
		try {
			if (sp.getString("UserInfo", "").equals(""))// 未登录，直接返回
				return result;
			json = InitData.getInstance().getGeneralJSON(c);

			UserFullInfo ufi = InitPojo.getUserFullInfo(c);
			json1 = new JSONObject();
			json1.put("Sfzmmc", ufi.getSfzmmc());
			json1.put("Sfzmhm", ufi.getSfzmhm());
			json.put("Data", json1);
		} catch (JSONException e) {
			result = c.getString(R.string.jsonException);
			return result;
		}

		String re1 = wcs.getDataFromService(json.toString(),
				"QueryYwListBySfzmhm");
		if (!re1.equals("")) {
			try {
				json = new JSONObject(re1.toString());
				String empty = c.getString(R.string.nodata);
				// Checked before Result, so a reply whose Msg holds the nodata text is reported as
				// no business whatever its Result.
				if (json.getString("Msg").contains(empty)) {
					result = c.getString(R.string.noBuinessTransaction);
					return result;
				}
				re = json.getInt("Result");
				if (re == 1) {
					JSONArray sharedData = json.getJSONArray("Data");
					user_editor.putString("BuinessInfo",
							sharedData.toString());
					user_editor.commit();
					result = "1";
					return result;
				} else {
					result = json.getString("Msg");
					return result;
				}

			} catch (JSONException e) {
				result = c.getString(R.string.jsonException);
				return result;
			}
		}
		return result;
	}

	/**
	 * Builds the same request body as getSelectedResult but returns it as text instead of sending
	 * it; on a JSON error it shows a toast and returns "".
	 */
	public String getSelectedInfo(Context c) {
		String re = "";
		JSONObject json, json1;
		try {
			if (sp.getString("UserInfo", "").equals("")) {// 未登录，直接返回
				return re;
			}
			json = InitData.getInstance().getGeneralJSON(c);
			UserFullInfo ufi = InitPojo.getUserFullInfo(c);
			json1 = new JSONObject();
			json1.put("Sfzmmc", ufi.getSfzmmc());
			json1.put("Sfzmhm", ufi.getSfzmhm());
			json.put("Data", json1);
			return json.toString();
		} catch (JSONException e) {
			new ToastView(c).initToast(R.string.jsonException, Toast.LENGTH_SHORT);
			return re;
		}
	}

	/**
	 * Returns a general request whose Data is the given lsh value, or "" when not logged in or on
	 * a JSON error.
	 */
	public String getImageFromNumber(String lsh) {
		JSONObject json;
		try {
			if (sp.getString("UserInfo", "").equals("")) {
				return "";
			}
			json = InitData.getInstance().getGeneralJSON(mContext);
			json.put("Data", lsh);
			return json.toString();
		} catch (JSONException e1) {
			ViewUtil.showLogfoException(e1);
			return "";
		}
	}

	/**
	 * Map keys are localized labels. A JSON error stops the loop and returns the entries added so
	 * far; a NumberFormatException from parsing Ywh is not caught.
	 */
	public List<Map<String, Object>> getSelectBuiness() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		String temp = user.getString("BuinessInfo", "");
		if (temp.equals(""))
			return list;
		try {
			JSONArray array = new JSONArray(temp);
			Map<String, Object> map;
			JSONObject json;
			String key;
			for (int i = 0; i < array.length(); i++) {
				map = new HashMap<String, Object>();
				json = array.getJSONObject(i);
				key = json.getString("Lsh");
				map.put(mContext.getString(R.string.business_No), key);
				key = json.getString("Sqsj");
				// Keeps the text between the first "(" and the first ")", so "a(123)b" gives
				// "123"; without a ")" substring throws StringIndexOutOfBoundsException, which the
				// JSONException handler does not catch.
				key = key.substring(key.indexOf("(") + 1, key.indexOf(")"));
				map.put(mContext.getString(R.string.apply_time),
						DateInfor.formatDate(mContext, key));
				key = json.getString("Gxsj");
				key = key.substring(key.indexOf("(") + 1, key.indexOf(")"));
				map.put(mContext.getString(R.string.update_time),
						DateInfor.formatDate(mContext, key));
				key = json.getString("Lqfs");
				map.put(mContext.getString(R.string.get_way), key);

				key = json.getString("Lczt");
				map.put(mContext.getString(R.string.business_status), key);
				if (Integer.parseInt(json.getString("Ywh")) != -1) {
					list.add(map);
				}
			}
		} catch (JSONException e) {
			ViewUtil.showLogfoException(e);
		}
		return list;
	}

	/**
	 * Reads the same cached array, but keys are the raw field names, and Sqsj and Gxsj pass
	 * through GreenwishTime2LocalTime with 0 and 8 as the second argument.
	 */
	public List<Map<String, Object>> getSelectBuinessInfo() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		String temp = user.getString("BuinessInfo", "");
		if (temp.equals(""))
			return list;
		try {
			JSONArray array = new JSONArray(temp);
			Map<String, Object> map;
			JSONObject json;
			String key;
			for (int i = 0; i < array.length(); i++) {
				map = new HashMap<String, Object>();
				json = array.getJSONObject(i);
				key = json.getString("Lsh");
				map.put("Lsh", key);
				key = json.getString("Ywfl");
				map.put("Ywfl", key);
				key = json.getString("Ywlx");
				map.put("Ywlx", key);
				key = json.getString("Sqsj");
				map.put("Sqsj", DateFormat.GreenwishTime2LocalTime(key, 0));
				key = json.getString("Ywyy");
				map.put("Ywyy", key);
				key = json.getString("Ywh");
				map.put("Ywh", key);
				key = json.getString("Gxsj");
				key = DateFormat.GreenwishTime2LocalTime(key, 8);
				map.put("Gxsj", key);
				key = json.getString("Lqfs");
				map.put("Lqfs", key);
				key = json.getString("Lczt");
				map.put("Lczt", key);

				key = json.getString("Sqyy");
				map.put("Sqyy", key);
				if (Integer.parseInt(json.getString("Ywh")) != -1) {
					list.add(map);
				}
			}
		} catch (JSONException e) {
			ViewUtil.showLogfoException(e);
		}
		return list;
	}

	public List<YwsqInfo> getSelectBuinessInfo(String temp) {
		List<YwsqInfo> list = new ArrayList<YwsqInfo>();
		if (temp.equals(""))
			return list;
		Gson g = InitPojo.getGson(mContext);
		Type type = new TypeToken<List<YwsqInfo>>() {
		}.getType();
		list = g.fromJson(temp, type);
		// Records with Ywh -1 are gathered here and removed after the loop, because removing from
		// list inside the for-each would throw ConcurrentModificationException.
		List<YwsqInfo> tempinfo = new ArrayList<YwsqInfo>();
		for (YwsqInfo info : list) {
			info.setSqsj(DateFormat.GreenwishTime2LocalTime(info.getSqsj(), 0));
			info.setGxsj(DateFormat.GreenwishTime2LocalTime(info.getGxsj(), 8));
			if (info.getYwh()==-1) {
				tempinfo.add(info);
			}
		}
		list.removeAll(tempinfo);
		return list;
	}
	
	
	/**
	 * Converts the same two time fields as the list readers but applies no Ywh filter.
	 */
	public YwsqInfo getYwinfo(String temp) {
		Gson g = InitPojo.getGson(mContext);
		YwsqInfo info = g.fromJson(temp, YwsqInfo.class);
			info.setSqsj(DateFormat.GreenwishTime2LocalTime(info.getSqsj(), 0));
			info.setGxsj(DateFormat.GreenwishTime2LocalTime(info.getGxsj(), 8));
		return info;
	}
	
}
