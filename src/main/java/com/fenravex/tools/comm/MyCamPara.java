package com.fenravex.tools.comm;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Camera parameter choices.
 */
public class MyCamPara {

	private static final MyCamPara INSTANCE = new MyCamPara();

	private MyCamPara() {
	}

	public static MyCamPara getInstance() {
		return INSTANCE;
	}

	/** The narrowest size at least minWidth wide, or the widest one when none is that wide. */
	public Camera.Size getPictureSize(List<Camera.Size> sizes, int minWidth) {
		List<Camera.Size> sorted = new ArrayList<Camera.Size>(sizes);
		Collections.sort(sorted, new Comparator<Camera.Size>() {
			@Override
			public int compare(Camera.Size a, Camera.Size b) {
				return a.width - b.width;
			}
		});
		for (Camera.Size size : sorted) {
			if (size.width >= minWidth) {
				return size;
			}
		}
		return sorted.get(sorted.size() - 1);
	}
}
