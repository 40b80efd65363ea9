/*
 * Stand-in for the WeChat SDK: the app's handle on WeChat.
 */
package com.tencent.mm.sdk.openapi;

/**
 * Registers the app with WeChat, tells whether WeChat is installed and sends requests to it.
 * Made by {@link WXAPIFactory}.
 */
public interface IWXAPI {

	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean sendReq(BaseReq req);
}
