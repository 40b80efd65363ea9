/*
 * Flattens the driving-licence and vehicle records that InitPojo loads into String maps, keyed by
 * each record's field codes. Both record getters return null, not an empty map, when InitPojo
 * finds no record. getViolationDataInfo returns a new empty list on every call.
 */
package com.fenravex.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenravex.common.FinalVarible;
import com.fenravex.domain.FileService;
import com.fenravex.domain.InitPojo;
import com.fenravex.domain.ParseJSON;
import com.fenravex.pojo.CarInfo;
import com.fenravex.pojo.DrivingLicenseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InitLicenseInfo {
	Context mContext;
	SharedPreferences sp;

	FileService fs;
	ParseJSON parse;

	public InitLicenseInfo(Context context) {
		mContext = context;
		sp = mContext.getSharedPreferences(FinalVarible.SHAREDNAME, Context.MODE_PRIVATE);
		fs = new FileService(mContext);
		parse = new ParseJSON();
	}

	public Map<String, String> getLicenseDataInfo() {
		Map<String, String> info;
		info = null;
		DrivingLicenseInfo dl = InitPojo.getDrivingLicenseInfo(mContext);
		if (dl == null)
			return (HashMap<String, String>) info;
		info = new HashMap<String, String>();
		info.put("SFZMHM", dl.getSFZMHM());
		info.put("ZJCX", dl.getZJCX());
		info.put("LJJF", String.valueOf(dl.getLJJF()));
		info.put("ZT", dl.getZT());
		info.put("YXQS", dl.getYXQS());
		info.put("YXQZ", dl.getYXQZ());
		info.put("DABH", dl.getDABH());
		info.put("FZRQ", dl.getFZRQ());
		info.put("JZQX", dl.getJZQX());
		info.put("XM", dl.getXM());
		info.put("GXSJ", dl.getGXSJ());
		// The cast changes nothing, since info was created as a HashMap.
		return (HashMap<String, String>) info;
	}

	public Map<String, String> getCarDataInfo() {

		Map<String, String> info;
		info = null;
		CarInfo car = InitPojo.getCarInfo(mContext);
		if (car == null)
			return (HashMap<String, String>) info;
		info = new HashMap<String, String>();
		info.put("CCDJRQ", car.getCCDJRQ());
		info.put("DJRQ", car.getDJRQ());
		// YXQZ, FZRQ and GXSJ are also keys in the licence map, so merging the two maps lets one
		// value overwrite the other.
		info.put("YXQZ", car.getYXQZ());
		info.put("QZBFQZ", car.getQZBFQZ());
		info.put("BXZZRQ", car.getBXZZRQ());
		info.put("HPHM", car.getHPHM());
		info.put("CLPP1", car.getCLPP1());
		info.put("CLSBDH", car.getCLSBDH());
		info.put("FZRQ", car.getFZRQ());
		// Unlike the other upper-case keys, "Xh" and "clxh" use mixed and lower case, so readers
		// must match that exact case.
		info.put("Xh", car.getXh());
		info.put("clxh", car.getCLXH());// clxh
		info.put("SYR", car.getSYR());
		info.put("GXSJ", car.getGXSJ());
		return (HashMap<String, String>) info;
	}

	public List<Map<String, String>> getViolationDataInfo() {
		List<Map<String, String>> info = null;
		info = new ArrayList<Map<String, String>>();
		// Nothing is ever added, so the result is always an empty, non-null list.
		return (ArrayList<Map<String, String>>) info;
	}

}
