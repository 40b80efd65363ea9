/*
 * Stand-in for the WeChat SDK: makes the IWXAPI. No WeChat app exists here: whether it is
 * "installed" is a setting, and a sent request is only recorded.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

/**
 * Makes {@link IWXAPI} handles. {@code isWXAppInstalled()} answers {@link #wxAppInstalled}
 * (false unless set); {@code sendReq} stores the request in {@link #lastReq} and returns true.
 */
public final class WXAPIFactory {

	/** What isWXAppInstalled() answers. */
	public static volatile boolean wxAppInstalled;
	/** The last request passed to sendReq, or null. */
	public static volatile BaseReq lastReq;

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new Api(appId);
	}

	/** The handle: keeps the registered app id. */
	private static class Api implements IWXAPI {

		private String appId;

		Api(String appId) {
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			return true;
		}

		@Override
		public boolean isWXAppInstalled() {
			return wxAppInstalled;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			lastReq = req;
			return true;
		}
	}
}
