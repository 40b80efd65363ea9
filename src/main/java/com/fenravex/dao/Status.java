/*
 * Three ascending authority levels, from none (1) to logged in with device bound (3).
 */
package com.fenravex.dao;

public class Status {
	//无任何权限
	public static final int NON_AUTHORITY=1;
	//账号密码已经登录，但未进行设备号绑定
	public static final int LOGIN_AUTHORITY=2;
	//账号密码已经登录，包括设备号已经绑定
	public static final int BINDING_AUTHORITY=3;
}
