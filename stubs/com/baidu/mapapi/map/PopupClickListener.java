/*
 * Stand-in for the Baidu map SDK: the click listener of a PopupOverlay.
 */
package com.baidu.mapapi.map;

/**
 * Told when the popup shown by a {@link PopupOverlay} is clicked.
 */
public interface PopupClickListener {

	void onClickedPopup(int index);
}
