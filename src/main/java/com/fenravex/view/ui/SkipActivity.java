/*
 * Offers a grid of service icons. The "flag" extra decides which of the two sections is shown, and
 * each icon starts an activity. Some icons first check that the stored "Status" in "EachInfo" is
 * above 1 and show a login prompt otherwise.
 */
package com.fenravex.view.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenravex.domain.DialogConfig;
import com.fenravex.view.BuinessSelect;
import com.fenravex.view.R;
import com.fenravex.widget.ToastView;

public class SkipActivity extends Activity implements OnClickListener{

	private Activity mActivity;
	private ImageView clwf,jsrwf,bgcz,bgjsr,bhxsz,bhjsz,bljd;
	private ImageView jjzs,sgkc;
	private LinearLayout wfcx,wscgs;
	private String flag;
	private TextView texviewShowinfo,textViewno,textviewyes,textviewOnly;
	private SharedPreferences sp;
	private ToastView toastView;
    /**
     * Dialog width in pixels, four fifths of the screen width, set in onCreate.
     */
    private	int width;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_skip);
		flag=getIntent().getStringExtra("flag");
	
		wfcx=(LinearLayout)findViewById(R.id.wfcx);
		wscgs=(LinearLayout)findViewById(R.id.wscgs);

		// The "flag" extra must be present; "wfcx" and "wscgs" each make one section visible, and
		// any other value leaves both in their layout state.
		if(flag.equals("wfcx")) {
			wfcx.setVisibility(View.VISIBLE);
		}
		if(flag.equals("wscgs")) {
			wscgs.setVisibility(View.VISIBLE);
		}
		mActivity=this;
		sp = mActivity.getSharedPreferences("EachInfo",Context.MODE_PRIVATE);
		WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		// Divides before multiplying in integer arithmetic: a 1080-pixel screen gives 1080/5 =
		// 216, then 864.
		width=width/5*4;
		toastView = new ToastView(mActivity);
		clwf=(ImageView)findViewById(R.id.clwf_id);
		jsrwf=(ImageView)findViewById(R.id.jsrwf_id);
		bgcz=(ImageView)findViewById(R.id.bgcz_id);
		bgjsr=(ImageView)findViewById(R.id.bgjsr_id);
		bhxsz=(ImageView)findViewById(R.id.bhxsz_id);
		bhjsz=(ImageView)findViewById(R.id.bhjsz_id);
		bljd=(ImageView)findViewById(R.id.bljd_id);
		clwf.setOnClickListener(this);
		jsrwf.setOnClickListener(this);
		bgcz.setOnClickListener(this);
		bgjsr.setOnClickListener(this);
		bhxsz.setOnClickListener(this);
		bhjsz.setOnClickListener(this);
		bljd.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.clwf_id:
			{
				Intent intent = new Intent(mActivity, SearchCarActivity.class);
				mActivity.startActivity(intent);	
			}
			break;
		case R.id.jsrwf_id:
			{
				Intent intent = new Intent(mActivity, SearchPeopleActivity.class);
				mActivity.startActivity(intent);	
			}
			break;
		case R.id.bgcz_id:
			{
				if (sp.getInt("Status", 1) > 1)
				{
					Intent mIntent = new Intent();
					// Apply reads the "value" extra; the three icons that check the login status
					// use 3, 2 and 1, and the driver-change icon uses 4 without a status check.
					mIntent.putExtra("value", 3);
					mIntent.setClass(mActivity, Apply.class);
					mActivity.startActivity(mIntent);
				}
				else showLoginDialog().show();
			}
			break;
		case R.id.bgjsr_id:
			{
				Intent mIntent = new Intent();
				mIntent.putExtra("value", 4);
				mIntent.setClass(mActivity, Apply.class);
				mActivity.startActivity(mIntent);
			}
			break;
		case R.id.bhjsz_id:
			if (sp.getInt("Status", 1) > 1)
			{
				Intent mIntent = new Intent();
				mIntent.putExtra("value", 2);
				mIntent.setClass(mActivity, Apply.class);
				mActivity.startActivity(mIntent);
			}
			else showLoginDialog().show();
			break;
		case R.id.bhxsz_id:
			if (sp.getInt("Status", 1) > 1)
			{
				Intent mIntent = new Intent();
				mIntent.putExtra("value", 1);
				mIntent.setClass(mActivity, Apply.class);
				mActivity.startActivity(mIntent);
			}
			else showLoginDialog().show();
			break;
		case R.id.bljd_id:
		{
			DialogConfig dc=new DialogConfig(mActivity);
			int value = mActivity.getSharedPreferences("EachInfo",MODE_PRIVATE).getInt("Status", 1);
			if (value > 1) {
				SharedPreferences  user=  mActivity.getSharedPreferences("Users",  Context.MODE_PRIVATE);
				user.edit();
				SharedPreferences.Editor user_editor = user.edit();
				// Resets a stored "SubmitBuiness" of "1" to "0" in the "Users" preferences before
				// BuinessSelect opens; this branch uses DialogConfig's login dialog, not
				// showLoginDialog.
				if(user.getString("SubmitBuiness", "").equals("1"))
				{
					user_editor.putString("SubmitBuiness","0");
					user_editor.commit();
				}
				startActivity(new Intent(mActivity, BuinessSelect.class));
			}
			else
				dc.showLoginDialog().show();
			break;
		}
		}
	}
	public Dialog showLoginDialog() 
	{
		// Must come first because getDialogContentView assigns the TextView fields used below;
		// each call inflates a new layout and replaces those fields.
		View layout = getDialogContentView(false);
		texviewShowinfo.setText(R.string.whetherlogin);
		final Dialog dialog = new Dialog(mActivity, R.style.CustomDialog);
		dialog.setContentView(layout);
		dialog.setCancelable(true);
		// Back can close the dialog, but a touch outside it cannot.
		dialog.setCanceledOnTouchOutside(false);
		LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = width;
		dialog.getWindow().setAttributes(lp);
		textViewno.setOnClickListener(new OnClickListener() 
	    {
			@Override
			public void onClick(View v) 
			{
				dialog.dismiss();
			}
		});
		textviewyes.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				dialog.cancel();
				mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
			} 
		});
		return dialog;
	}

	/**
	 * With isone true only the single confirm button is shown; showLoginDialog passes false to
	 * keep the yes and no pair.
	 */
	public View getDialogContentView(boolean isone)
	{
		View layout = LayoutInflater.from(mActivity).inflate(R.layout.dialog, null);
		texviewShowinfo = (TextView) layout.findViewById(R.id.dialog_showmessage);
		textViewno = (TextView) layout.findViewById(R.id.dialog_no);
		textviewyes = (TextView) layout.findViewById(R.id.dialog_yes);
		textviewOnly = (TextView) layout.findViewById(R.id.dialog_sure);
		if (isone)
		{
			textviewOnly.setVisibility(View.VISIBLE);
			textViewno.setVisibility(View.GONE);
			textviewyes.setVisibility(View.GONE);
		}
		return layout;
	}
}
