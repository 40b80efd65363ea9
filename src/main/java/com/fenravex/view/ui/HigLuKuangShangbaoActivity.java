/*
 * Collects a highway report form and turns it into one line of text for the inherited sender.
 * onCreate reads the road from the intent and wires the send button, whose click the base onClick
 * turns into a call to submit. submit stops at the first failed check (login, then description)
 * and otherwise joins the fields with full-width semicolons.
 */
package com.fenravex.view.ui;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.fenravex.controller.Logger;
import com.fenravex.controller.Validator;
import com.fenravex.tools.ViewUtil;
import com.fenravex.view.R;

/**
 * Highway road-condition report for the road of the "roadId" and "roadName" extras. The user gives
 * the direction, picks the event type and describes it. The base form sends the report.
 */
public class HigLuKuangShangbaoActivity extends RoadReportActivity {
	private static final String TAG = "HigLuKuangShangbaoActivity";
	private String roadId;
	private String roadName;
	private EditText fangxiang;
	private Spinner sjlx;
	private EditText description;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_higlukuangshangbao);
		roadId = getIntent().getStringExtra("roadId");
		roadName = getIntent().getStringExtra("roadName");
		ViewUtil.modifyTitle(this, roadName, this);
		fangxiang = (EditText) findViewById(R.id.fx_msg_id);
		sjlx = (Spinner) findViewById(R.id.sjlx_sp_id);
		// The spinner's choices come from the sjlx_item string array resource.
		sjlx.setAdapter(ViewUtil.initSpinner(this, R.array.sjlx_item));
		description = (EditText) findViewById(R.id.description_id);
		Button send = (Button) findViewById(R.id.chat_send_message_id);
		// The base onClick routes this button's id to submit.
		send.setOnClickListener(this);
	}

	@Override
	protected void submit() {
		if (!checkLogin()) {
			return;
		}
		if (Validator.checkIsNull(this, description, getString(R.string.leirong_str))) {
			return;
		}
		// Example: road "G75", blank direction, type "X" and description "Y" give
		// "路段：G75；事件类型：X；Y"; the direction part appears only when the trimmed text is not empty.
		StringBuilder content = new StringBuilder();
		content.append("路段：").append(roadName);
		String fx = fangxiang.getText().toString().trim();
		if (!fx.equals("")) {
			content.append("；方向：").append(fx);
		}
		if (sjlx.getSelectedItem() != null) {
			content.append("；事件类型：").append(sjlx.getSelectedItem().toString().trim());
		}
		content.append("；").append(description.getText().toString().trim());
		Logger.i(TAG, "send for road " + roadId);
		send(content.toString());
	}
}
