package com.fenravex.tools;

import android.content.Context;

/**
 * Screen-dependent sizes. picSize is the side in pixels of the square icon of the app's dialogs.
 */
public class Constants {

	/** Side of a dialog icon in dp. */
	private static final int DIALOG_ICON_DP = 32;

	public int picSize;

	/** type 0 is the dialog icon, the only kind the app asks for. */
	public Constants(Context context, int type) {
		picSize = DP2PX.dip2px(context, DIALOG_ICON_DP);
	}
}
