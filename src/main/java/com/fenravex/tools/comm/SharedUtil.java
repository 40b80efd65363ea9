/*
 * Static wrappers that apply one SharedPreferences edit and write it with commit(), so each call
 * blocks until the change is stored; removing an absent key changes nothing.
 */
package com.fenravex.tools.comm;

import android.content.SharedPreferences;

public class SharedUtil {

	public static void commitInfo(SharedPreferences share,String name,String value){
		SharedPreferences.Editor editor = share.edit();
		editor.putString(name, value);
		editor.commit();
	}
	
	public static void clearInfo(SharedPreferences share){
		SharedPreferences.Editor editor = share.edit();
		editor.clear();
		editor.commit();
	}
	
	/**
	 * 根据key清理
	 */
	public static void clearInfo(SharedPreferences share,String key){
		SharedPreferences.Editor editor = share.edit();
		editor.remove(key);
		editor.commit();
	}
	
}
