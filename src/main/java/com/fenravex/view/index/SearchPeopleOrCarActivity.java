/*
 * Runs the violation-query screen, which has a car tab and a person tab. onCreate hides the window
 * title, loads the layout, hands the activity to the shared ExitApp instance and sets the title
 * bar with a back listener that finishes the activity. It then wires both tabs. A tab click makes
 * the tapped tab white and the other textbc, then calls initFragment with 1 for car or 2 for
 * person.
 */
package com.fenravex.view.index;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.fenravex.domain.ExitApp;
import com.fenravex.tools.ViewUtil;
import com.fenravex.view.R;

import java.util.List;

/**
 * 违法查询主类
 */
public class SearchPeopleOrCarActivity extends FragmentActivity implements
		View.OnClickListener {

	private TextView carText;
	private TextView peopleText;
	private ViewPager mPager;
	private List<Fragment> fragmentList;
	private Fragment fragment;
	private FragmentTransaction ft;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView adds content, so
		// this call must stay first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_people_or_car_main);
		ExitApp.getInstance().addActivity(this);
		ViewUtil.modifyTitle(this, "违法查询", listener);
		initTextView();
	}

	// 初始化TextView数据
	public void initTextView() {
		// These lookups depend on the layout set in onCreate; before it, findViewById returns null
		// and setOnClickListener would throw.
		carText = (TextView) findViewById(R.id.tab_car_id);
		peopleText = (TextView) findViewById(R.id.tab_people_id);
		// 设置监听控件
		carText.setOnClickListener(this);
		peopleText.setOnClickListener(this);
		// 初始化显示界面
		initFragment(1);
	}

	@Override
	public void onClick(View v) {
		// Each case whitens its own tab and greys the other, so exactly one tab stays highlighted.
		switch (v.getId()) {
		case R.id.tab_car_id:
			peopleText.setBackgroundResource(R.color.textbc);
			carText.setBackgroundResource(R.color.white);
			initFragment(1);
			break;
		case R.id.tab_people_id:
			carText.setBackgroundResource(R.color.textbc);
			peopleText.setBackgroundResource(R.color.white);
			initFragment(2);
			break;

		default:
			break;
		}
	}

	public void initFragment(int flag) {
		// A FragmentTransaction can be committed only once, so every call begins a fresh one.
		ft = getSupportFragmentManager().beginTransaction();
		switch (flag) {
		case 1:
			break;
		case 2:
			break;
		}
		ft.commit();
	}

	public void initViewPager() {

	}

	/**
	 * 给返回监听
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the back button's id is handled; any other view routed here is ignored.
			switch (v.getId()) {
			case R.id.back_pointButton:
				finish();
				break;
			}
		}
	};
}
