/*
 * Builds lookup maps from string resources: status codes to labels from paired arrays,
 * traffic-notice labels to color resource ids, and feedback type and status labels to numeric
 * codes, plus a reverse lookup. getMapForStatus and getMapForWorkStatus are instance methods
 * reached through a lazily created static instance; the rest are static.
 */
package com.fenravex.controller;

import android.content.Context;

import com.fenravex.view.R;

import java.util.HashMap;
import java.util.Map;

public class StatusMapUtil {
	public static StatusMapUtil instance = null;

	public static StatusMapUtil getInstance() {
		if (instance == null) {
			instance = new StatusMapUtil();
		}
		return instance;
	}

	public Map<String, String> getMapForStatus(Context context) {
		Map<String, String> status = new HashMap<String, String>();
		String[] statuStrings = context.getResources().getStringArray(
				R.array.statuscategory);
		String[] statusMark = context.getResources().getStringArray(
				R.array.statuscategory_mark);
		int i = 0;
		// Pairs the two arrays by index, with the trimmed mark as key and the trimmed label as
		// value; the mark array must be at least as long as the label array, and a repeated mark
		// keeps the later label.
		for (String statString : statuStrings) {
			status.put(statusMark[i].trim(), statString.trim());
			i++;
		}
		return status;
	}

	public Map<String, String> getMapForWorkStatus(Context context) {
		Map<String, String> status = new HashMap<String, String>();
		String[] statusStrings = context.getResources().getStringArray(
				R.array.flowstatuscategory);
		String[] statusMarks = context.getResources().getStringArray(
				R.array.flowstatuscategory_mark);
		int i = 0;
		for (String statusString : statusStrings) {
			status.put(statusMarks[i].trim(), statusString.trim());
			i++;
		}
		return status;
	}

	/**
	 * 根据类型返回对应的颜色，未知类型返回红色
	 */
	public static int JTGGColorMap(Context context, String color) {
		Map<String, Integer> map = new HashMap<String, Integer>();
		map.put(context.getString(R.string.construct), R.color.shigongC);
		map.put(context.getString(R.string.control), R.color.guanzhiC);
		map.put(context.getString(R.string.limit), R.color.xianxingC);
		// The result is a color resource id, not a resolved color; the three keys are localized
		// label texts.
		int result = R.color.red;
		if (map.containsKey(color)) {
			result = map.get(color);
			return result;
		}
		return result;
	}

	/**
	 * 意见反馈类型添加
	 */
	public static HashMap<String, Integer> addFeddbackType(Context context) {
		HashMap<String, Integer> feedBackType = new HashMap<String, Integer>();
		String[] types = context.getResources().getStringArray(
				R.array.feedback_categray);
		// Only labels matching one of the four strings get a code from 1 to 4; any other array
		// entry is left out.
		for (String s : types) {
			if (s.equals(context.getString(R.string.suggestion))) {
				feedBackType.put(s, 1);
			} else if (s.equals(context.getString(R.string.complaint))) {
				feedBackType.put(s, 2);
			} else if (s.equals(context.getString(R.string.question))) {
				feedBackType.put(s, 3);
			} else if (s.equals(context.getString(R.string.tuchao))) {
				feedBackType.put(s, 4);
			}
		}
		return feedBackType;
	}

	/**
	 * 意见反馈状态信息添加
	 */
	public static HashMap<String, Integer> FeedbackStatusMap(Context context) {
		HashMap<String, Integer> feedBackType = new HashMap<String, Integer>();
		feedBackType.put(context.getString(R.string.replied), 1);
		feedBackType.put(context.getString(R.string.reply), 2);
		feedBackType.put(context.getString(R.string.close), 3);

		return feedBackType;
	}

	public static String getKeyforFeedback(int id, Map<String, Integer> map) {
		String s = "";
		for (String key : map.keySet()) {
			// The Integer value is unboxed, so numbers are compared; when several keys share the
			// id, the last one in the map's iteration order wins, and no match leaves "".
			if (map.get(key) == id) {
				s = key;
			}
		}
		return s;
	}
}
