/*
 * Builds a city road-condition report from text fields and a four-way picker, then passes the text
 * to the inherited send. The four parallel arrays share one index, so the clicked view, its two
 * backgrounds and the name in the report stay matched. onClick turns a click into that index,
 * chooseCondition stores it and redraws all four views, and submit reads it. Clicks on any other
 * id fall through to the base onClick, which handles back and send.
 */
package com.fenravex.view.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenravex.controller.Logger;
import com.fenravex.controller.Validator;
import com.fenravex.tools.ViewUtil;
import com.fenravex.view.R;

/**
 * City road-condition report (路况上报). The user names the road section and direction, picks one
 * of the four conditions (smooth, slow, congested, accident) and may add a description. The
 * base form sends the report.
 */
public class LuKuangShangbaoActivity extends RoadReportActivity {
	private static final String TAG = "LuKuangShangbaoActivity";
	/** Condition views in tag order "1".."4". */
	private static final int[] CONDITION_IDS = { R.id.lukuang_ct_id, R.id.lukuang_hm_id,
			R.id.lukuang_yd_id, R.id.lukuang_sg_id };
	/**
	 * Plain background of each condition view, in the same order as CONDITION_IDS.
	 */
	private static final int[] CONDITION_ICONS = { R.drawable.lksb_tp1, R.drawable.lksb_tp2,
			R.drawable.lksb_tp3, R.drawable.lksb_tp4 };
	/**
	 * Background of a chosen condition view, in the same order.
	 */
	private static final int[] CONDITION_ICONS_CHOSEN = { R.drawable.lksb_tp_cl1, R.drawable.lksb_tp_cl2,
			R.drawable.lksb_tp_cl3, R.drawable.lksb_tp_cl4 };
	/**
	 * Name written into the report for each condition, in the same order.
	 */
	private static final String[] CONDITION_NAMES = { "畅通", "缓慢", "拥堵", "事故" };

	private EditText luduan;
	private EditText fangxiang;
	private EditText summary;
	/** Index of the chosen condition, -1 while none is chosen. */
	private int condition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lukuangshangbao);
		ViewUtil.modifyTitle(this, "路况上报", this);
		luduan = (EditText) findViewById(R.id.luduan_msg_id);
		fangxiang = (EditText) findViewById(R.id.fx_msg_id);
		summary = (EditText) findViewById(R.id.summary_msg_id);
		for (int id : CONDITION_IDS) {
			findViewById(id).setOnClickListener(this);
		}
		Button send = (Button) findViewById(R.id.chat_send_message_id);
		send.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lukuang_ct_id:
			chooseCondition(0);
			break;
		case R.id.lukuang_hm_id:
			chooseCondition(1);
			break;
		case R.id.lukuang_yd_id:
			chooseCondition(2);
			break;
		case R.id.lukuang_sg_id:
			chooseCondition(3);
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	/**
	 * Marks one condition as chosen and the other three as not.
	 */
	private void chooseCondition(int index) {
		condition = index;
		// Every view is redrawn, so a second choice just moves the highlight: index 2 gives
		// lksb_tp_cl3 to the third view and the plain icons to the other three.
		for (int i = 0; i < CONDITION_IDS.length; i++) {
			findViewById(CONDITION_IDS[i]).setBackgroundResource(
					i == index ? CONDITION_ICONS_CHOSEN[i] : CONDITION_ICONS[i]);
		}
	}

	@Override
	protected void submit() {
		if (!checkLogin()) {
			return;
		}
		if (Validator.checkIsNull(this, luduan, getString(R.string.luduan_str))) {
			return;
		}
		// The summary may be empty, but a condition must be picked; -1 means none has been.
		if (condition < 0) {
			toastView.initToast("请选择路况", Toast.LENGTH_SHORT);
			return;
		}
		// Example: section "A", direction "B", condition 1 and no summary give "路段：A；方向：B；路况：缓慢".
		StringBuilder content = new StringBuilder();
		content.append("路段：").append(luduan.getText().toString().trim());
		String fx = fangxiang.getText().toString().trim();
		if (!fx.equals("")) {
			content.append("；方向：").append(fx);
		}
		content.append("；路况：").append(CONDITION_NAMES[condition]);
		String sm = summary.getText().toString().trim();
		if (!sm.equals("")) {
			content.append("；").append(sm);
		}
		Logger.i(TAG, "send");
		send(content.toString());
	}
}
