package com.fenravex.pojo;

/**
 * The Data of the reply to a new application (CreateYwsq_*): its serial number.
 */
public class YwReturnData {
	private String Lsh;// 流水号

	public String getLsh() {
		return Lsh;
	}
}
