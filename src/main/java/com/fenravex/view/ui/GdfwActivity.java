/*
 * Menu screen with a title bar and one entry. Tapping the entry opens JJNewsConnectActivity with a
 * fixed web address, type "1" and a page title as extras.
 */
package com.fenravex.view.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.fenravex.tools.ViewUtil;
import com.fenravex.view.R;

public class GdfwActivity extends Activity implements View.OnClickListener{
	private LinearLayout wsga_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gdfw);
		ViewUtil.modifyTitle(this, "更多服务", this);
		wsga_id = (LinearLayout)findViewById(R.id.wsga_id);
		wsga_id.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// One listener serves both the title bar's back button, which is registered through
		// modifyTitle, and the menu entry.
		switch(v.getId()){
		case R.id.back_pointButton:
			finish();
			break;
		case R.id.wsga_id:
			// JJNewsConnectActivity reads the "urlstr", "type" and "newstitle" extras.
			Intent intent = new Intent(this,JJNewsConnectActivity.class);
			intent.putExtra("urlstr", "http://www.ncgaj.gov.cn/client/webdynamic");
			intent.putExtra("type", "1");
			intent.putExtra("newstitle", "南充市网上公安");
			startActivity(intent);
			break;
		}
	}
}
