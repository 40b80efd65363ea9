/*
 * Converts service JSON into lists of data objects or maps for display. parseTodayInfor picks a
 * parser by a type string: "TrafficData" goes to parseTrafficData and "ViolationData" to
 * parseViolationData. Both of those overwrite the shared list field, which parseTodayInfor returns
 * as-is for any other type. On a JSON error, most methods pass the exception to
 * ViewUtil.showLogfoException and return null. parseAlertData instead returns whatever entries it
 * has parsed so far.
 */
package com.fenravex.domain;

import com.fenravex.dao.CarInfor;
import com.fenravex.dao.TodayWeather;
import com.fenravex.dao.TrafficData;
import com.fenravex.dao.ViolationData;
import com.fenravex.tools.ViewUtil;
import com.fenravex.view.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseJSON 
{
	/**
	 * Shared result holder, replaced by parseTrafficData and parseViolationData. It is null until
	 * one of them runs, and it keeps partially filled items if that parser failed midway.
	 */
	List<Object> list;

	/**
	 * temp is parsed once up front, so malformed text or a missing "TrafficData" array returns
	 * null. An unrecognised type returns the list field from the previous parse, or null if there
	 * was none.
	 */
	public List<Object> parseTodayInfor(String temp, String type)
	{
		try
		{
			JSONObject json = new JSONObject(temp);
			// A null type throws NullPointerException here, and the catch below does not handle
			// it.
			if(type.equals("TrafficData"))
			{
				JSONArray trafficData = json.getJSONArray(type);
				return parseTrafficData(trafficData);
			}
			if(type.equals("ViolationData"))
			{
				// The whole top-level object is passed on, because the car fields and
				// "ViolationList" sit at the root rather than under a "ViolationData" key.
				JSONObject violation= new JSONObject(temp);
				return parseViolationData(violation);
			}
		}
		catch (JSONException e)
		{
			ViewUtil.showLogfoException(e);
			return null;
		}
		return list;
	}
	
	/**
	 * Expects {"Data":{"TrafficData":[...]}} and never returns null. A missing "Data" or
	 * "TrafficData" yields an empty list, and a bad entry stops the loop, keeping the earlier
	 * entries.
	 */
	public List<Map<String,Object>> parseAlertData(JSONObject alert)
	{
		List<Map<String,Object>> list =new ArrayList<Map<String,Object>>();
		try
		{
			JSONObject data = alert.getJSONObject("Data");
			JSONArray trafficData = data.getJSONArray("TrafficData");
			int length = trafficData.length();
			for(int i = 0; i < length; i++)
			{
				try 
				{
					JSONObject json = trafficData.getJSONObject(i);
					Map<String, Object> map = new HashMap<String, Object>();
					// The first entry gets a different image from all later ones. For example,
					// three entries get infor2, infor3, infor3.
					if(i == 0)
						map.put("InfoImage", R.drawable.infor2);
					else
						map.put("InfoImage", R.drawable.infor3);
					map.put("InfoTitle", json.getString("InfoTitle"));
					map.put("InfoTime", json.getString("InfoTime"));
					map.put("InfoContent", json.getString("InfoContent"));
					list.add(map);
				} 
				catch (JSONException e) 
				{
					ViewUtil.showLogfoException(e);
					return list;
				}
			}
		} 
		catch (JSONException e) 
		{
			ViewUtil.showLogfoException(e);
		}
		return list;
	}
	
	/**
	 * Every element needs "InfoContent", "InfoTypeName" and "InfoTime". One element missing any of
	 * them makes the whole call return null, even though earlier items were already added to the
	 * field.
	 */
	public List<Object> parseTrafficData(JSONArray temp)
	{
		int length = temp.length();
		list = new ArrayList<Object>();
		for(int i = 0; i < length; i++)
		{
			TrafficData td = new TrafficData();
			try
			{
				JSONObject json = temp.getJSONObject(i);
				td.setInfoContent(json.getString("InfoContent"));
				td.setInforTypeName(json.getString("InfoTypeName"));
				td.setInfoTime(json.getString("InfoTime"));
				list.add(td);
			}
			catch (JSONException e)
			{
				ViewUtil.showLogfoException(e);
				return null;
			}
		}
		return list;
	}
	
	/**
	 * The return type is Object, so callers must cast it. All six string keys are required, and a
	 * single missing key makes the result null rather than a partially filled object.
	 */
	public Object parseTodayWeather(JSONObject json) 
	{
		TodayWeather tw = new TodayWeather();
		try 
		{
			tw.setCityName(json.getString("CityName"));
			tw.setTemperature(json.getString("Temperature"));
			tw.setWeatherType(json.getString("WeatherType"));
			tw.setVehicleCleaningIndexNumber(json.getString("VehicleCleaningIndexNumber"));
			tw.setWeatherImg1(json.getString("WeatherImg1"));
			tw.setWeatherImg2(json.getString("WeatherImg2"));
		}
		catch (JSONException e)
		{
			tw = null;
			ViewUtil.showLogfoException(e);
		}
		return  tw;
	}

	/**
	 * The first element is always the CarInfor built from root keys "Name", "CarNumber" and
	 * "CarBrand". One ViolationData follows for each "ViolationList" entry, so two violations give
	 * a list of size 3. Any missing key returns null.
	 */
	public List<Object> parseViolationData(JSONObject temp) 
	{
		list = new ArrayList<Object>();
		ViolationData vd = null;
		CarInfor carInfor = new CarInfor();
		try
		{
			carInfor.setName(temp.getString("Name"));
			carInfor.setCarNumber(temp.getString("CarNumber"));
			carInfor.setCarBrand(temp.getString("CarBrand"));
			list.add(carInfor);
			JSONArray violationList = temp.getJSONArray("ViolationList");
			int length = violationList.length();
			// An empty ViolationList still returns a list holding only the car.
			if(length <= 0)
			{
				return list;
			}
			for(int i = 0; i < length; i++)
			{
				JSONObject json = violationList.getJSONObject(i);
				vd = new ViolationData();
				vd.setWFJE(json.getString("WFJE"));
				vd.setWFBH(json.getString("WFBH"));
				vd.setJSZH(json.getString("JSZH"));
				vd.setXZQH(json.getString("XZQH"));
				vd.setDABH(json.getString("DABH"));
				vd.setFDJH(json.getString("FDJH"));
				vd.setWFXW(json.getString("WFXW"));
				vd.setCLSBDH(json.getString("CLSBDH"));
				vd.setHPHM(json.getString("HPHM"));
				vd.setHPZL(json.getString("HPZL"));
				vd.setWFJFC(json.getString("WFJFS"));
				vd.setWFSJ(json.getString("WFSJ"));
				vd.setWFDZ(json.getString("WFDZ"));
				list.add(vd);
			}
		}
		catch (JSONException e)
		{
			ViewUtil.showLogfoException(e);
			return null;
		}
		return list;
		
	}
}
