/*
 * Builds and merges reminder records for date fields. getNoticesList turns a map of date values
 * into reminder maps with keys code, name, content and date, for type "JSZ" or "JDC". It keeps
 * only the reminders whose day count passes a threshold. checkNoticesList merges such reminders
 * into a shared list, replacing entries that have the same code. Both methods are static and keep
 * no state.
 */
package com.fenravex.tools.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticesUtils {
	
	/**
	 * 校验提醒集合
	 */
	public static List<Map> checkNoticesList(List noticesList,List shareList){
		// list is the same object as shareList, not a copy, so the caller's shareList is modified
		// and also returned.
		List list = shareList;
		for(int i = 0 ; i < noticesList.size() ;i++){
			Map notice = (Map) noticesList.get(i);
			for(int j = 0 ;j< shareList.size() ;j++){
				// Each map in shareList needs a non-null "code", because equals is called on it. A
				// match removes that shared entry so the notice takes its place.
				if(((Map)shareList.get(j)).get("code").equals(notice.get("code"))){
					list.remove(j);
				}
			}
			// The notice is appended after matches are removed, so a later notice with the same
			// code also removes an earlier one appended in this call.
			list.add(notice);
		}
		return list;
	}
	
	
	/**
	 * 拼装最终提示
	 */
	public static List<Map> getNoticesList(String type,Map data2){
		String format = "yyyy-MM-dd";
		// now is today in yyyy-MM-dd form, the first argument to every day-difference call below.
		String now = DateUtil.now(format);
		List<Map> list = new ArrayList();
		// type is rewritten to its display label here, and that label prefixes every code, name
		// and content. Any type other than "JSZ" or "JDC" yields an empty list.
		if(type.equals("JSZ")){
			type = "驾驶证";
			Map qfrq = new HashMap();
			qfrq.put("code",type+"_QFRQ");
			qfrq.put("name",type+"_清分日期");
			// A positive day count is shown as days remaining, and zero or less as days exceeded.
			// For example, 12 gives "还有【12】天" and -3 gives "已超过【3】天".
			int sub1 = DateUtil.subTime2Day(now,data2.get("QFRQ")+"",format);
			String subTime = sub1 > 0 ? "还有【"+sub1+"】天":"已超过【"+Math.abs(sub1)+"】天";
			qfrq.put("content",type+"_"+"清分日期"+subTime+"，"+"请注意查看！");
			qfrq.put("date", data2.get("QFRQ"));
			// Only counts under 1000 are kept; for example, a count of 1200 drops this reminder.
			if(sub1 < 1000){
				list.add(qfrq);
			}
			
			
			Map yxqz = new HashMap();
			yxqz.put("code",type+"_YXQZ");
			yxqz.put("name",type+"_有效期止");
			int sub = DateUtil.subTime2Day(now,data2.get("YXQZ")+"",format);
			String subTime2 = sub > 0 ? "还有【"+sub+"】天":"已超过【"+Math.abs(sub)+"】天";
			yxqz.put("content",type+"_"+"有效期止"+subTime2+"，"+"请注意查看！");
			yxqz.put("date", data2.get("YXQZ"));
			if(sub < 1000){
				list.add(yxqz);
			}
			
			Map syrq = new HashMap();
			syrq.put("code",type+"_SYRQ");
			syrq.put("name",type+"_审验日期");
			int syTime = DateUtil.subTime2Day(now,data2.get("SYRQ")+"",format);
			String syTime2 = syTime > 0 ? "还有【"+syTime+"】天":"已超过【"+Math.abs(syTime)+"】天";
			syrq.put("content",type+"_"+"审验日期"+syTime2+"，"+"请注意查看！");
			syrq.put("date", data2.get("SYRQ"));
			// The SYRQ reminder uses a tighter window: it is listed only when fewer than 30 days
			// remain or the date has passed.
			if(syTime < 30){
				list.add(syrq);
			}
			
			Map xxtzrq = new HashMap();
			xxtzrq.put("code",type+"_XXTZRQ");
			xxtzrq.put("name",type+"_学习通知日期");
			int tzTime = DateUtil.subTime2Day(now,data2.get("XXTZRQ")+"",format);
			String tzTime2 = tzTime > 0 ? "还有【"+tzTime+"】天":"已超过【"+Math.abs(tzTime)+"】天";
			xxtzrq.put("content",type+"_"+"学习通知日期"+tzTime2+"，"+"请注意查看！");
			xxtzrq.put("date", data2.get("XXTZRQ"));
			// This reminder also needs a non-null, non-empty XXTZRQ value in data2.
			if(tzTime < 1000 &&  data2.get("XXTZRQ")!=null && !data2.get("XXTZRQ").equals("")){
				list.add(xxtzrq);
			}
		}
		if(type.equals("JDC")){
			type = "机动车";
			Map yxqz = new HashMap();
			// Same reminder shape as the JSZ branch, built with StringBuilder. The codes here are
			// "机动车_YXQZ" and "机动车_BXZZRQ", both kept only under 1000 days.
			yxqz.put("code", new StringBuilder(String.valueOf(type)).append("_")
					.append("YXQZ").toString());
			yxqz.put("name", new StringBuilder(String.valueOf(type)).append("_")
					.append("有效期止").toString());
			int sub = DateUtil.subTime2Day(now,data2.get("YXQZ")+"",format);
			String subTime2 = sub > 0 ? new StringBuilder("还有【").append(sub).append("】天")
					.toString() : new StringBuilder("已超过【").append(Math.abs(sub))
					.append("】天").toString();
			yxqz.put("content", new StringBuilder(String.valueOf(type)).append("_")
					.append("有效期止").append(subTime2).append("，").append("请注意查看！")
					.toString());

			yxqz.put("date", data2.get("YXQZ"));
			if (sub < 1000) {
				list.add(yxqz);
			}
			Map bxzzrq = new HashMap();
			bxzzrq.put("code", new StringBuilder(String.valueOf(type)).append("_")
					.append("BXZZRQ").toString());
			bxzzrq.put("name", new StringBuilder(String.valueOf(type)).append("_")
					.append("保险终止日期").toString());
			int syTime = DateUtil.subTime2Day(now,data2.get("BXZZRQ")+"",format);
			String syTime2 = syTime > 0 ? new StringBuilder("还有【").append(syTime)
					.append("】天").toString() : new StringBuilder(
					"已超过【").append(Math.abs(syTime)).append("】天")
					.toString();
			bxzzrq.put("content", new StringBuilder(String.valueOf(type)).append("_")
					.append("保险终止日期").append(syTime2).append("，").append("请注意查看！")
					.toString());
			bxzzrq.put("date", data2.get("BXZZRQ"));
			if (syTime < 1000) {
				list.add(bxzzrq);
			}
		}
		
		return list;
	}

}
