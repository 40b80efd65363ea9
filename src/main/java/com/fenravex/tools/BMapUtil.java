package com.fenravex.tools;

import android.os.Environment;

/**
 * Storage question asked before a photo is taken.
 */
public class BMapUtil {

	/** True when external storage is mounted and writable. */
	public static boolean hasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
