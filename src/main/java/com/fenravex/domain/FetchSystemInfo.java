/*
 * Gathers app, device and stored-user details for other code. The Context and SharedPreferences
 * live in static fields shared by every instance and call: the constructor sets both, and instance
 * methods read mContext, so an instance must be built before they run. Static helpers reassign sp
 * to the preferences file they need ("public_info" or "EachInfo"), so sp points at whichever file
 * the latest call opened. Stored user details are JSON decrypted through AESInfo; failures are
 * logged and turned into empty strings.
 */
package com.fenravex.domain;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import com.fenravex.controller.AESInfo;
import com.fenravex.pojo.UserFullInfo_new;
import com.fenravex.tools.ViewUtil;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FetchSystemInfo {
	/**
	 * Static, so building a new FetchSystemInfo replaces the context every existing instance uses.
	 */
	static Context mContext;
	static SharedPreferences sp;

	public FetchSystemInfo(Context mContext) {
		FetchSystemInfo.mContext = mContext;
		sp = mContext.getSharedPreferences("EachInfo", Context.MODE_PRIVATE);
	}

	/**
	 * 取得UpdateCode校检码
	 * 
	 * @return 保存的UpdateCode，没有时返回空字符串
	 */
	public static String getUpdateCode(Context context) 
	{
		String returnStr = "";
		sp = context.getSharedPreferences("public_info", Context.MODE_PRIVATE); 
		try 
		{			
			// Both an absent key and a stored empty string give "".
			if (!sp.getString("UpdateCode", "").equals("")) 
			{
				returnStr = sp.getString("UpdateCode", "");
			} 
		} 
		catch (Exception e) 
		{
			ViewUtil.showLogfoException(e);
		}
		return returnStr;
	}

	/**
	 * 得到版本号
	 * 
	 * @param mContext
	 */
	public static int getSystemVersion(Context mContext) {
		PackageManager pm = mContext.getPackageManager();
		// Stays 1 when the package lookup throws.
		int version = 1;
		PackageInfo packageInfo;
		try {
			packageInfo = pm.getPackageInfo(mContext.getPackageName(), 0);
			version = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return version;
	}

	/**
	 * 得到版本名称
	 * 
	 * @param mContext
	 */
	public static String getSystemVersionNum(Context mContext) {
		PackageManager pm = mContext.getPackageManager();
		// Falls back to "1.0" only when the package lookup throws.
		String version = "1.0";
		PackageInfo packageInfo;
		try {
			packageInfo = pm.getPackageInfo(mContext.getPackageName(), 0);
			version = packageInfo.versionName ;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return version;
	}
	
	/**
	 * 用户验证码
	 * 
	 * @param mContext
	 */
	public static String getVerifyCode(Context mContext) {
		sp = mContext.getSharedPreferences("EachInfo", Context.MODE_PRIVATE);
		// Joins four parts with "|": stored VerifyCode "abc", model "M1", release "9" and
		// versionCode 12 give "abc|M1|9|12"; with no stored code the string starts with "|".
		String verifyCodeString = sp.getString("VerifyCode", "") + "|"
				+ Build.MODEL.toString() + "|" + Build.VERSION.RELEASE + "|"
				+ FetchSystemInfo.getSystemVersion(mContext);
		return verifyCodeString;
	}

	/**
	 * 网络定位是否开启.
	 * 
	 * @return false为网络定位没有开启
	 */
	public boolean getLocationConfig() {
		boolean netStatus = false;
		LocationManager manager = (LocationManager) mContext
				.getSystemService(Context.LOCATION_SERVICE);
		// Only the network provider is checked; GPS state does not affect the result.
		boolean networkStatus = manager
				.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
		if (networkStatus) {
			netStatus = true;
		}

		return netStatus;
	}

	/**
	 * 取得SDK版本号.
	 * 
	 * @return sdk版本号
	 */
	public int getSDKVersion() {
		int version = 0;
		try {
			version = Build.VERSION.SDK_INT;
		} catch (Exception e) {
		}

		return version;
	}

	/**
	 * 应用私有目录下的文件是否存在.
	 * 
	 * @param filename
	 *            文件名
	 * @return true表示已存在
	 */
	public boolean isExist(final String filename) {
		boolean exist = false;

		// Looks only in the app's internal files directory, not external storage.
		String path = mContext.getFilesDir().getPath();

		File f = new File(path, filename);
		if (f.exists()) {
			exist = true;
		}

		return exist;
	}

	/**
	 * 取得App当前状态.
	 * 
	 * @return top表示在前台，back表示在后台
	 */
	public String getApplicationStatus() {
		// Only the first (foremost) task decides the state. An empty list gives "".
		String state = "";
		// 获取相应的系统服务
		ActivityManager myManager = (ActivityManager) (mContext)
				.getSystemService(Context.ACTIVITY_SERVICE);
		// 此集合用于存放RunningTaskInfo类的对象
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = myManager
				.getRunningTasks(100);
		// The break ends the loop after its first pass, so at most one task is examined.
		for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTaskInfos) {
			// 获取正在运行的任务中位于最前位置的任务的包名
			if (runningTaskInfo.topActivity.getPackageName().equals(
					"com.fenravex.view")) {
				state = "top";
			} else if (runningTaskInfo.baseActivity.getPackageName().equals(
					"com.fenravex.view")) {
				// Both remaining branches give "back"; only a top activity from
				// "com.fenravex.view" gives "top".
				state = "back";
			} else {
				state = "back";
			}
			break;
		}
		return state;
	}

	/**
	 * 得到显示密度
	 */
	public static WebSettings.ZoomDensity getZoomDensity(Context context) {
		// Densities other than low, medium and high, such as 320, keep the MEDIUM default.
		int dentity = context.getResources().getDisplayMetrics().densityDpi;

		WebSettings.ZoomDensity zd = WebSettings.ZoomDensity.MEDIUM;
		switch (dentity) {
		case DisplayMetrics.DENSITY_LOW:
			zd = WebSettings.ZoomDensity.CLOSE;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			zd = WebSettings.ZoomDensity.MEDIUM;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			zd = WebSettings.ZoomDensity.FAR;
			break;
		}

		return zd;
	}

	/**
	 * 得到用户ID
	 * 
	 * @param context
	 */
	public static Long getUserId(Context context) {
		UserFullInfo_new userfullinfo = InitPojo.getUserFullInfoNew(context);
		// Both missing user info and a user id of 0 yield 0.
		if (userfullinfo != null && userfullinfo.getUserId() != 0) {
			return userfullinfo.getUserId();
		} else {
			return (long) 0;
		}
	}

	/**
	 * 得到Account
	 * 
	 * @param mContext
	 */
	public static String getAccount(Context mContext) {
		String s = "";
		sp = mContext.getSharedPreferences("EachInfo", Context.MODE_PRIVATE);
		try {
			// An absent or empty UserInfo gives ""; so does a missing "Account" key or failed
			// decryption, since every exception is caught.
			if (!sp.getString("UserInfo", "").equals("")) {
				JSONObject json = new JSONObject(AESInfo.decrypt(sp.getString(
						"UserInfo", "")));
				s = json.getString("Account");
			}
		} catch (Exception e) {
			ViewUtil.showLogfoException(e);
		}
		return s;
	}

	/**
	 * 得到用户密码
	 * 
	 * @param mContext
	 */
	public static String getPwd(Context mContext) {
		String s = "";
		sp = mContext.getSharedPreferences("EachInfo", Context.MODE_PRIVATE);
		try {
			// Only presence is checked, so a stored empty value still goes to decryption; any
			// failure there or in JSON parsing returns "".
			if (sp.contains("UserInfo")) {
				JSONObject json = new JSONObject(AESInfo.decrypt(sp.getString(
						"UserInfo", "")));
				s = json.getString("Password");
			}
		} catch (JSONException e) {
			ViewUtil.showLogfoException(e);
		} catch (Exception e) {
			ViewUtil.showLogfoException(e);
		}
		return s;
	}

	public static String getPHONENUM(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Returns whatever TelephonyManager reports, which can be null or empty.
		String phoneNumber = telephonyManager.getLine1Number();

		return phoneNumber;

	}

}
