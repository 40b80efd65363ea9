/*
 * Callback with one no-argument method, onImageTouched.
 */
package com.fenravex.view;

/**
 * 图片触摸监听器
 */
public interface OnImageTouchedListener {
	public void onImageTouched();
}
