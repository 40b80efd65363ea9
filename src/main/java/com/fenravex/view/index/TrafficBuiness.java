/*
 * Runs the traffic business screen: three header TextViews sit above a ViewPager holding three
 * fragments. Tapping a header moves the pager to that header's fixed index through txListener. Any
 * page change, whether from a swipe or a tap, reaches PersonChangeListener.onPageSelected, which
 * paints the matching header white and the other two textbc. The back button in the title bar
 * finishes the activity.
 */
package com.fenravex.view.index;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.fenravex.adapter.AllFragmentPagerAdapter;
import com.fenravex.domain.ExitApp;
import com.fenravex.fragment.BsznFragment;
import com.fenravex.fragment.TrafficBuinessFragment;
import com.fenravex.fragment.ZcfgFragment;
import com.fenravex.tools.ViewUtil;
import com.fenravex.view.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 交通业务启动的类，需要做到ViewPager
 */
public class TrafficBuiness extends FragmentActivity {

	private TextView trafficText;// 一般事项
	private TextView zcfgText;// 政策法规
	private TextView bsznText;// 办事指南
	private List<Fragment> fragmentList;
	private ViewPager mPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This call must come before setContentView, or Android rejects the feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.index_activity_buiness);
		ExitApp.getInstance().addActivity(this);
		// 设置头部
		ViewUtil.modifyTitle(this, getString(R.string.tab_text_traffic),
				listener);

		// 调用初始化TextView数据
		initTextView();
		// 调用初始化ViewPager数据
		initViewPager();
		System.out.println(111);
	}

	// 初始化TextView数据
	public void initTextView() {
		trafficText = (TextView) findViewById(R.id.traffic_id);
		zcfgText = (TextView) findViewById(R.id.laws_and_regulations_id);
		bsznText = (TextView) findViewById(R.id.guest_directory_id);

		// 设置监听控件
		trafficText.setOnClickListener(new txListener(0));
		zcfgText.setOnClickListener(new txListener(1));
		bsznText.setOnClickListener(new txListener(2));
	}

	// ViewPager数据
	public void initViewPager() {
		mPager = (ViewPager) findViewById(R.id.traffic_pagers_id);
		// The list order fixes each page index: 0 is TrafficBuinessFragment, 1 is ZcfgFragment and
		// 2 is BsznFragment.
		fragmentList = new ArrayList<Fragment>();
		Fragment trafficBuinessFragment = new TrafficBuinessFragment();
		Fragment zcfgFragment = new ZcfgFragment();
		Fragment bsznFragment = new BsznFragment();
		fragmentList.add(trafficBuinessFragment);
		fragmentList.add(zcfgFragment);
		fragmentList.add(bsznFragment);
		mPager.setAdapter(new AllFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentList));
		// Page 0 is selected before the change listener is attached, so onPageSelected does not
		// run for the starting page.
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new PersonChangeListener());
	}

	/**
	 * TextView监听器，点击时切换到对应的ViewPager页面
	 */
	public class txListener implements View.OnClickListener {

		/**
		 * The index is fixed per header at construction and is never changed afterwards.
		 */
		private int index = 0;

		public txListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// If the page actually changes, ViewPager calls onPageSelected, which recolours the
			// headers. For example, tapping bsznText while page 0 shows selects page 2, turning
			// bsznText white and the others textbc.
			mPager.setCurrentItem(index);
		}
	};

	/**
	 * ViewPager监听器
	 */
	class PersonChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			System.out.println(arg0);
		}

		@Override
		public void onPageSelected(int arg0) {
			// Each case whitens one header and greys the other two, so exactly one header is
			// highlighted; a position outside 0 to 2 leaves all colours unchanged.
			switch (arg0) {
			case 0:
				mPager.setCurrentItem(0);
				zcfgText.setBackgroundResource(R.color.textbc);
				bsznText.setBackgroundResource(R.color.textbc);
				trafficText.setBackgroundResource(R.color.white);
				break;
			case 1:
				mPager.setCurrentItem(1);
				bsznText.setBackgroundResource(R.color.textbc);
				trafficText.setBackgroundResource(R.color.textbc);
				zcfgText.setBackgroundResource(R.color.white);
				break;
			case 2:
				mPager.setCurrentItem(2);
				zcfgText.setBackgroundResource(R.color.textbc);
				bsznText.setBackgroundResource(R.color.white);
				trafficText.setBackgroundResource(R.color.textbc);
				break;
			}

		}
	}

	/**
	 * 给返回监听
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the back button's id triggers finish; clicks from other views do nothing.
			switch (v.getId()) {
			case R.id.back_pointButton:
				finish();
				break;
			}
		}
	};

}
