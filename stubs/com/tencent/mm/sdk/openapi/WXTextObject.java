/*
 * Stand-in for the WeChat SDK: a text message content.
 */
package com.tencent.mm.sdk.openapi;

/**
 * Plain text to share.
 */
public class WXTextObject implements WXMediaMessage.IMediaObject {

	public String text;
}
