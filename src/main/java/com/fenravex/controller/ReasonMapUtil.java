/*
 * Converts the localized labels shown to the user into the single-letter codes a Veh carries, and
 * builds Veh objects preset with those codes from a numeric tag. One static field holds the first
 * instance either getInstance overload creates, so a later getInstance(context) returns that
 * earlier object with its original context. Every map method reads labels through
 * context.getString, so the shared instance must have been built with a Context before those
 * methods are called.
 */
package com.fenravex.controller;

import android.content.Context;

import com.fenravex.pojo.Veh;
import com.fenravex.view.R;

import java.util.HashMap;
import java.util.Map;

public class ReasonMapUtil {
	/**
	 * Filled lazily by either getInstance overload; nothing here resets it.
	 */
	public static ReasonMapUtil instance = null;

	public static ReasonMapUtil getInstance() {
		if (instance == null) {
			instance = new ReasonMapUtil();
		}
		return instance;
	}

	private Context context;

	public ReasonMapUtil() {
	}

	public ReasonMapUtil(Context context) {
		this.context = context;
	}

	public static ReasonMapUtil getInstance(Context context) {
		if (instance == null) {
			instance = new ReasonMapUtil(context);
		}
		return instance;
	}

	public Map<String, String> getMapForYWFL() {
		Map<String, String> reason = new HashMap<String, String>();
		// Keys are the localized label texts, so two labels with identical text would collapse
		// into one entry, with the later put winning.
		reason.put(context.getString(R.string.driverCard), "D");
		reason.put(context.getString(R.string.motorcar), "V");
		return reason;
	}

	public Map<String, String> getMapForYWLX() {
		Map<String, String> reason = new HashMap<String, String>();
		reason.put(context.getString(R.string.buOrhuanCard), "C");
		reason.put(context.getString(R.string.exchangeDriverCardContact), "L");
		reason.put(context.getString(R.string.exchangeCarContac), "D");
		reason.put(context.getString(R.string.buorhuanPZ), "K");
		return reason;
	}
	
	/**
	 * Any tag not listed leaves every field of the new Veh unset. Example: tag 22 gives YWFL "V",
	 * YWLX "K", YWYY "E"; tag 0 gives "V" and "D" with no YWYY. The YWYY letters set here are the
	 * same letters getMapForReason maps its labels to.
	 */
	public Veh getVeh(int tag){
		Veh veh = new Veh();
		switch(tag){
		case 21:
			veh.setYWFL("V");
			veh.setYWLX("K");
			veh.setYWYY("B");
			break;
		case 22:
			veh.setYWFL("V");
			veh.setYWLX("K");
			veh.setYWYY("E");
			break;
		case 23:
			veh.setYWFL("V");
			veh.setYWLX("K");
			veh.setYWYY("A");
			break;
		case 24:
			veh.setYWFL("V");
			veh.setYWLX("K");
			veh.setYWYY("D");
			break;
		case 41:
			veh.setYWFL("V");
			veh.setYWLX("K");
			veh.setYWYY("H");
			break;
		case 42:
			veh.setYWFL("V");
			veh.setYWLX("K");
			veh.setYWYY("G");
			break;
		// Tags 3, 0 and 1 set only YWFL and YWLX.
		case 3:
			veh.setYWFL("D");
			veh.setYWLX("C");
			break;
		case 0:
			veh.setYWFL("V");
			veh.setYWLX("D");
			break;
		case 1:
			veh.setYWFL("D");
			veh.setYWLX("L");
			break;
		}
		
		return veh;
	}

	public Map<String, String> getMapForReason() {
		Map<String, String> reason = new HashMap<String, String>();
		reason.put(context.getString(R.string.buling_hpz), "A");
		reason.put(context.getString(R.string.huanling_hpz), "D");
		reason.put(context.getString(R.string.buling_xsz), "B");
		reason.put(context.getString(R.string.huanling_xsz), "E");
		reason.put(context.getString(R.string.buling_hgz), "H");
		reason.put(context.getString(R.string.huanling_hgz), "G");
		return reason;
	}

	/**
	 * Builds the same three label-to-code entries as getMapForApplyReason.
	 */
	public Map<String, String> getMapForDriverCardReason() {
		Map<String, String> reason = new HashMap<String, String>();
		reason.put(context.getString(R.string.qimanhz), "A");
		reason.put(context.getString(R.string.yishibuling), "F");
		reason.put(context.getString(R.string.sunhuaihz), "G");
		return reason;
	}

	public Map<String, String> getMapForApplyReason() {
		Map<String, String> reason = new HashMap<String, String>();
		reason.put(context.getString(R.string.qimanhz), "A");
		reason.put(context.getString(R.string.yishibuling), "F");
		reason.put(context.getString(R.string.sunhuaihz), "G");
		return reason;
	}
}
