/*
 * Stand-in for the WeChat SDK: the base of a request sent to WeChat.
 */
package com.tencent.mm.sdk.openapi;

/**
 * A request to WeChat, identified by its transaction text.
 */
public abstract class BaseReq {

	public String transaction;
}
