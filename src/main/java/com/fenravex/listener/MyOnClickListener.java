/*
 * Click handler that switches the ViewPager given at construction to its fixed page index,
 * whichever view was clicked.
 */
package com.fenravex.listener;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 点击后将ViewPager切换到指定页
 */
public class MyOnClickListener implements View.OnClickListener {
	int index = 0;
	ViewPager viewPager;

	public MyOnClickListener(ViewPager views, int index) {
		this.index = index;
		this.viewPager = views;
	}

	@Override
	public void onClick(View v) {
		viewPager.setCurrentItem(index);
	}

}
