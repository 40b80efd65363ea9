/*
 * Shows two entries, each opening JJNewsConnectActivity with a URL, a type and a title extra. The
 * title bar's back button shares the same onClick because the activity registers itself as the
 * title listener.
 */
package com.fenravex.view.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.fenravex.tools.ViewUtil;
import com.fenravex.view.R;

public class LscxActivity extends Activity implements View.OnClickListener{
   private LinearLayout ncjt915,ncjtyy915;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lscx);
		ViewUtil.modifyTitle(this, "绿色出行", this);
		ncjt915=(LinearLayout) findViewById(R.id.ncjt915);
		ncjtyy915=(LinearLayout) findViewById(R.id.ncjtyy915);
		ncjt915.setOnClickListener(this);
		ncjtyy915.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Reached because modifyTitle was given this activity as its listener.
		case R.id.back_pointButton:
			finish();
			break;
		case R.id.ncjt915:
			  Intent intent2=new Intent(this,JJNewsConnectActivity.class);
			  intent2.putExtra("urlstr", "http://weibo.com/501291525");
			  // Type "2" here and "1" below; the two entries differ only in URL, type and title.
			  intent2.putExtra("type", "2");
			  intent2.putExtra("newstitle", "南充交通915");
		      startActivity(intent2);
			break;
		case R.id.ncjtyy915:
			 Intent intent1=new Intent(this,JJNewsConnectActivity.class);
			 intent1.putExtra("urlstr", "http://qingting.fm/channels/21231");
			 intent1.putExtra("type", "1");
			 intent1.putExtra("newstitle", "交通音乐频率FM91.5");
		     startActivity(intent1);
			break;
		default:
			break;
		}
	} 
}
