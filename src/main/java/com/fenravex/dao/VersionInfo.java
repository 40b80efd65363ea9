/*
 * Mutable global statics: two version numbers starting at zero, and a download directory path.
 */
package com.fenravex.dao;

public class VersionInfo {
	
	/**
	 * 本地版本号
	 */
	public static int localVersion = 0; 
	/**
	 * 服务器版本号
	 */
	public static int serviceVersion = 0;
	
	public static String downloadDir= "app/download";
}
