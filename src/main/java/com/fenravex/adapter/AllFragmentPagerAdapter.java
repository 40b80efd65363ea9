package com.fenravex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages a ViewPager through a fixed list of fragments, one page per fragment, in list order.
 */
public class AllFragmentPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> list;

	public AllFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
