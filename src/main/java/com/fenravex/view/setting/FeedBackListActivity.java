/*
 * Lists five feedback categories as clickable rows, and each row opens MyChattingActivity. Every
 * row starts the same activity with a plain intent, with nothing in it that identifies which row
 * was chosen. The title bar gets a listener whose onClick is empty, so title taps do nothing. The
 * activity registers itself as the listener for all five rows, and onClick picks the target by
 * view id.
 */
package com.fenravex.view.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.fenravex.controller.Logger;
import com.fenravex.domain.DialogConfig;
import com.fenravex.tools.ViewUtil;
import com.fenravex.view.R;
import com.fenravex.view.UILApplication;
import com.fenravex.widget.ToastView;

/***
 * 意见反馈分类列表Activity
 * 
 */
public class FeedBackListActivity extends Activity implements OnClickListener {
	private static final String TAG = "FeedBackListActivity";
	private LinearLayout yijian;// 意见建议
	private LinearLayout wenti;// 问题
	private LinearLayout tousu;// 投诉
	private LinearLayout tucao;// 吐槽
	private LinearLayout xitong;// 系统相关
	private DialogConfig dialogConfig;
	private ToastView toastView;
	private Gson gson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.i(TAG, "Oncreate");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_feed_back_list);
		// The title text is a literal string rather than a resource, and title clicks go to the
		// empty listener below.
		ViewUtil.modifyTitle(this, "呵呵呵", listener);
		dialogConfig = new DialogConfig(this);
		toastView = new ToastView(this);
		gson = UILApplication.getInstance().gson;
		initView();
	}

	/**
	 * Must run after setContentView, because every row is found by id in the inflated layout.
	 */
	private void initView() {
		yijian = (LinearLayout) findViewById(R.id.yijianjianyi_id);
		wenti = (LinearLayout) findViewById(R.id.wenti_id);
		tousu = (LinearLayout) findViewById(R.id.tousu_id);
		tucao = (LinearLayout) findViewById(R.id.tucao_id);
		xitong = (LinearLayout) findViewById(R.id.xitong_id);
		// Registering the activity itself sends all five row clicks to onClick below.
		yijian.setOnClickListener(this);
		wenti.setOnClickListener(this);
		tousu.setOnClickListener(this);
		tucao.setOnClickListener(this);
		xitong.setOnClickListener(this);
	}

	// 标题栏按钮不做处理
	OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {

		}
	};

	@Override
	public void onClick(View v) {
		// All five cases start the same activity; a view with any other id falls through to
		// default and does nothing.
		switch (v.getId()) {
		case R.id.yijianjianyi_id:
			Intent intent1 = new Intent(this, MyChattingActivity.class);
			startActivity(intent1);
			break;
		case R.id.wenti_id:
			Intent intent2 = new Intent(this, MyChattingActivity.class);
			startActivity(intent2);
			break;
		case R.id.tousu_id:
			Intent intent3 = new Intent(this, MyChattingActivity.class);
			startActivity(intent3);
			break;
		case R.id.tucao_id:
			Intent intent4 = new Intent(this, MyChattingActivity.class);
			startActivity(intent4);
			break;
		case R.id.xitong_id:
			Intent intent5 = new Intent(this, MyChattingActivity.class);
			startActivity(intent5);
			break;

		default:
			break;
		}
	}

}
