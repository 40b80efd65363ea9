/*
 * Screen with two image links, each opening WebViewActivity on a fixed mobile banking URL passed
 * as the "url" extra. On creation it asks a yes/no question in a dialog and closes itself if the
 * user declines. It stays registered with ExitApp while it is alive.
 */
package com.fenravex.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.fenravex.domain.DialogConfig;
import com.fenravex.domain.ExitApp;

public class Bank extends Activity {

	ImageView bank_icbc;
	ImageView bank_ccb;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bank);
		// Added here and removed in onDestroy, so the registration spans the activity's lifetime.
		ExitApp.getInstance().addActivity(this);
		bank_icbc = (ImageView) findViewById(R.id.bank_icbc);
		bank_ccb = (ImageView) findViewById(R.id.bank_ccb);
		bank_icbc.setOnClickListener(new MyClickListener());
		bank_ccb.setOnClickListener(new MyClickListener());
	    // The dialog is shown straight away. issure false ends the screen, and true leaves it open
	    // for a bank choice.
	    new DialogConfig(this).TwoSorCButtonDialog(
				getString(R.string.handleillegalinfofinish_ispaymongy),new DialogConfig.DialogCallBack() {
					@Override
					public void resulthandler(boolean issure){
						if(!issure){
							finish();
						}
					}
				}).show();
	 
	}
		@Override
		protected void onDestroy() {
			super.onDestroy();
			ExitApp.getInstance().removeActivity(this);
		}
	
	
	class MyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
		// A new Intent is built on each click; a click from any other view id starts nothing.
		Intent i = new Intent(Bank.this, WebViewActivity.class);
			switch (v.getId()) {
			case R.id.bank_icbc:
				i.putExtra("url", "https://wap.icbc.com.cn");
				Bank.this.startActivity(i);
				break;
			case R.id.bank_ccb:
				i.putExtra("url", "https://wap.ccb.com");
				Bank.this.startActivity(i);
				break;
			}
		}

	}
}
