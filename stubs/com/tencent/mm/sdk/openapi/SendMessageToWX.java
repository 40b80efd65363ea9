/*
 * Stand-in for the WeChat SDK: the share-a-message request.
 */
package com.tencent.mm.sdk.openapi;

/**
 * Holds {@link Req}, the request that shares a message to a chat or to the timeline.
 */
public class SendMessageToWX {

	private SendMessageToWX() {
	}

	/** Shares {@link #message} to the chosen {@link #scene}. */
	public static class Req extends BaseReq {

		/** To a chat. */
		public static final int WXSceneSession = 0;
		/** To the timeline. */
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;
	}
}
