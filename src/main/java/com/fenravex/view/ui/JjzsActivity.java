/*
 * Menu screen whose two tiles each open JJNewsConnectActivity with a URL, a type of "1" or "2" and
 * a title. The title bar's back button is routed to the same onClick, which finishes the activity.
 */
package com.fenravex.view.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.fenravex.tools.ViewUtil;
import com.fenravex.view.R;

public class JjzsActivity extends Activity implements View.OnClickListener{
	private LinearLayout jjxw,jjwb;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jjzs);
		// Passing this as the title listener is what lets onClick handle back_pointButton.
		ViewUtil.modifyTitle(this, "交警之声", this);
		jjxw=(LinearLayout) findViewById(R.id.jjxw_id);
		jjwb=(LinearLayout) findViewById(R.id.jjwb_id);
		jjxw.setOnClickListener(this);
		jjwb.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_pointButton:
			finish();
			break;
		case R.id.jjxw_id:
			 Intent intent1=new Intent(this,JJNewsConnectActivity.class);
			 intent1.putExtra("urlstr", "http://www.traffic-news.example/");
			 // The two tiles differ only in the URL, type and title extras.
			 intent1.putExtra("type", "1");
			 intent1.putExtra("newstitle", "交警新闻");
		     startActivity(intent1);
			break;
		case R.id.jjwb_id:
			  Intent intent2=new Intent(this,JJNewsConnectActivity.class);
			  intent2.putExtra("urlstr", "http://weibo.com/u/1000000001");
			  intent2.putExtra("type", "2");
			  intent2.putExtra("newstitle", "交警微博");
		      startActivity(intent2);
			break;
		default:
			break;
		}
	}
}
