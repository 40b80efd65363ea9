/*
 * Stand-in for the WeChat SDK: a web page message content.
 */
package com.tencent.mm.sdk.openapi;

/**
 * A web page link to share.
 */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {

	public String webpageUrl;
}
