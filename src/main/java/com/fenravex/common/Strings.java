/*
 * Chinese display labels for vehicle, licence and personal fields, plus a status array whose index
 * picks a label.
 */
package com.fenravex.common;

public interface Strings {
	String clsbdhAndclsbdh6="车架号 或 车架号后6位";
	String jszh="驾驶证号";
	String clsbdh="车架号";
	String dabh="档案编号";
	String hphm="车牌号";
	String lxdz="联系地址";
	String yzbm="邮政编码";
	String zm="真名";
	String dhhm="电话号码";
	String sjhm="手机号码";
	String dzyx="电子邮箱";
	String zjhm="证件号码";
	String clsbdh6="车架号后6位";
	/**
	 * Indexed by a status value from 0 to 4; index 2 holds HTML font markup, so it shows in green
	 * only where the text is rendered as HTML.
	 */
	public final static String[] status={"无状态","认罚未认证","<font color='green'>提交等结果</font>"
		,"返回成功","返回失败"};
}
