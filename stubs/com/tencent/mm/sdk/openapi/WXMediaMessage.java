/*
 * Stand-in for the WeChat SDK: the message a share request carries.
 */
package com.tencent.mm.sdk.openapi;

/**
 * A message to share: title, description, thumbnail bytes and the media object (text, web
 * page...).
 */
public class WXMediaMessage {

	/** The content of a message. */
	public interface IMediaObject {
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
