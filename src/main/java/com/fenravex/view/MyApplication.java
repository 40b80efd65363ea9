/*
 * Keeps app-wide version state in static fields that any code can read. onCreate fills them once
 * per process: localVersion from the package's versionCode, and versionName from the package's
 * version name.
 */
package com.fenravex.view;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

/**
 * 
 * @Todo：该类中保存了应用程序一些基本状态信息 如下载路径、版本名称、版本号
 */
public class MyApplication extends Application {

	/**
	 * Stays 1 if the package lookup fails.
	 */
	public static int localVersion = 1;// 本地apk版本号
	public static int newVersion = 0;
	public static String downloadDir = "apk/";// 下载文件
	public static String versionName = "";

	@Override
	public void onCreate() {
		super.onCreate();
		// The return value is discarded. The method stores the code in localVersion as a side
		// effect.
		getSystemVersionCode();
		versionName=getSystemVersionName();
	}

	
	/**
	 * 获取当前程序版本号
	 * @return
	 */
	public int getSystemVersionCode() {
		PackageManager pm = getPackageManager();
		int versionCode = 1;
		try {
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			localVersion = pi.versionCode;
		} catch (NameNotFoundException e) {
			// On failure this returns 1, and localVersion keeps whatever value it already had.
			return versionCode;
		}
		return localVersion;
	}
	/**
	 * 获取当前程序的版本名称
	 * @return
	 */
	public String getSystemVersionName() {
		PackageManager pm = getPackageManager();
		String versionName = "";
		try {
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			versionName = pi.versionName;
		} catch (NameNotFoundException e) {
			return versionName;
		}
		return versionName;
	}
}
