/*
 * Shows the application guide for one of four card or contact-change services and, when the apply
 * button is pressed, forwards to the matching form. The service comes from the intent's value
 * extra, which defaults to 1. setTv uses that value to pick the titles and the HTML body. The
 * shared click listener uses it to pick the target activity and the value it passes on. The
 * activity registers with ExitApp's instance when it is created and unregisters when it is
 * destroyed.
 */
package com.fenravex.view.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.fenravex.domain.ExitApp;
import com.fenravex.tools.ViewUtil;
import com.fenravex.view.ExchangeCardOneLast;
import com.fenravex.view.ExchangeCardTwoLast;
import com.fenravex.view.R;

public class Apply extends Activity {
	private TextView titleTextView;
	private TextView titles;
	private TextView tv;
	private int value;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.apply);
		ExitApp.getInstance().addActivity(this);
		// listener is an instance field that is initialized before onCreate runs, so it is already
		// set when it is handed to modifyTitle here and to the button below.
		ViewUtil.modifyTitle(this,getString(R.string.apply_introduction),listener);
		titleTextView = (TextView) this.findViewById(R.id.main_header_title);
		titles = (TextView) this.findViewById(R.id.title);
		tv = (TextView) this.findViewById(R.id.apply_tv);
		// When the extra is missing, the value falls back to 1, which selects the case-1 guide and
		// target.
		value = getIntent().getIntExtra("value", 1);
		setTv();
		Button apply_Button = (Button) this.findViewById(R.id.apply_button_apply);
		apply_Button.setOnClickListener(listener);
	}

	OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_pointButton:
				finish();
				break;
			case R.id.apply_button_apply:
				// Each case starts its form and then finishes this screen, so pressing back skips
				// the guide. Value 5 only closes the screen, and any other value does nothing.
				switch (value) {
				case 1:
					Intent intents = new Intent(Apply.this,
							ExchangeCardOneLast.class);
					intents.putExtra("title", "补换行驶证");
					// Case 1 forwards value 1 while case 2 forwards 0, so the value passed on does
					// not simply mirror this screen's value.
					intents.putExtra("value", 1);
					startActivity(intents);
					finish();
					break;
				case 2:
					Intent intentx = new Intent(Apply.this,
							ExchangeCardTwoLast.class);
					intentx.putExtra("title", "补换驾驶证");
					intentx.putExtra("value", 0);
					startActivity(intentx);
					finish();
					break;
				case 3:
					Intent intent = new Intent();
					intent.setClass(Apply.this,
							ExchangeCardOwnerAndDriver.class);
					// Cases 3 and 4 open the same ExchangeCardOwnerAndDriver screen and are told
					// apart only by the forwarded value: 0 for case 3 and 1 for case 4.
					intent.putExtra("value", 0);
					startActivity(intent);
					finish();
					break;
				case 4:
					Intent _intent = new Intent();
					_intent.setClass(Apply.this,
							ExchangeCardOwnerAndDriver.class);
					_intent.putExtra("value", 1);
					startActivity(_intent);
					finish();
					break;
				case 5:
					finish();
					break;
				default:
					break;
				}
				break;
			}
		}
	};

	private void setTv() {
		// Every resource string is prefixed with this paragraph tag, so Html.fromHtml renders each
		// one as its own paragraph. For example, value 3 yields
		// tag+car_one+tag+car_two+tag+car_three+tag+car_four.
		String pString = "<p  style='line-height:10px;'>";
		// Values outside 1 to 4 match no branch here and leave all three views with their layout
		// text.
		if (value == 3) {
			titles.setText(R.string.ChangeVehiclesOwnersContactInformation_explain);
			titleTextView.setText(R.string.ChangeVehiclesOwnersContactInformation_explain);
			tv.setText(Html.fromHtml(new StringBuilder(pString).append(getResources()
					.getString(R.string.car_one)).append(pString)
					.append(getResources().getString(R.string.car_two))
					.append(pString)
					.append(getResources().getString(R.string.car_three))
					.append(pString)
					.append(getResources().getString(R.string.car_four))
					.toString()));

		} else if (value == 4) {
			titles.setText("驾驶人联系信息变更说明");
			titleTextView.setText(R.string.ChangeDriversContactInformation_explain);
			tv.setText(Html.fromHtml(new StringBuilder(pString)
					.append(getResources().getString(R.string.driver_one))
					.append(pString)
					.append(getResources().getString(R.string.driver_two))
					.append(pString)
					.append(getResources().getString(R.string.driver_three))
					.append(pString)
					.append(getResources().getString(R.string.driver_four))
					.toString()));
		} else if (value == 2) {
			// Values 2 and 1 build the same three-paragraph body and differ only in their titles.
			titleTextView.setText(R.string.bhjsz_explain);
			titles.setText("补换驾驶证申请说明");
			tv.setText(Html.fromHtml(new StringBuilder(pString).append(
					getResources().getString(R.string.driver_seven)).append(
					pString).append(
					getResources().getString(R.string.car_five)).append(pString)
					.append(getResources().getString(R.string.car_sex))
					.toString()));
		} else if (value == 1) {
			titleTextView.setText("补换行驶证");
			titles.setText("补换行驶证申请说明");
			tv.setText(Html.fromHtml(new StringBuilder(pString).append(
					getResources().getString(R.string.driver_seven)).append(
					pString).append(
					getResources().getString(R.string.car_five)).append(pString)
					.append(getResources().getString(R.string.car_sex))
					.toString()));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This removal pairs with the addActivity call in onCreate.
		ExitApp.getInstance().removeActivity(this);
	}
}
