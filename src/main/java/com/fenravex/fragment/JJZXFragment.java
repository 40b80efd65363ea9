/*
 * Shows a screen of nine image tiles and sends each tap to another screen or a toast. onCreate
 * reads the screen width once and keeps four fifths of it for the login dialog. onCreateView
 * inflates the layout and registers the fragment itself as the click handler for every tile.
 * onClick switches on the tapped view's id, and most cases start an activity. showLoginDialog
 * depends on getDialogContentView, which fills the shared dialog TextView fields, so those fields
 * only hold views after that method has run.
 */
package com.fenravex.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenravex.tools.OnFunctionListener;
import com.fenravex.view.R;
import com.fenravex.view.ui.GdfwActivity;
import com.fenravex.view.ui.GongGaoActivtiy;
import com.fenravex.view.ui.JJNewsConnectActivity;
import com.fenravex.view.ui.JjzsActivity;
import com.fenravex.view.ui.LoginActivity;
import com.fenravex.view.ui.LscxActivity;
import com.fenravex.view.ui.SkipActivity;
import com.fenravex.widget.ToastView;

@SuppressLint("ValidFragment")
public class JJZXFragment extends Fragment implements View.OnClickListener {

	private ImageView ywbldh_id, wfcx_id, wscgs_id, sgkc_id, jjzs_id,
			lscx_id, wzsspz_id, jjgg_id, gdfw_id;
	private SharedPreferences sp;

	private OnFunctionListener listener;
	

	private View mview;
	private TextView texviewShowinfo;
	private int width;
	private Activity mActivity;
	private ToastView toastView;
	private TextView textViewno;
	private TextView textviewyes;
	private TextView textviewOnly;

	/**
	 * Keeps the callback passed by the host. The lint suppression covers the non-default
	 * constructor; if the framework rebuilds the fragment through the no-argument constructor
	 * below, listener stays null.
	 */
	@SuppressLint("ValidFragment")
	public JJZXFragment(OnFunctionListener listener) {
		super();
		this.listener = listener;
	}

	public JJZXFragment() {
		super();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		sp = mActivity.getSharedPreferences("EachInfo",
				Context.MODE_PRIVATE);
		WindowManager wm = (WindowManager) mActivity
				.getSystemService(Context.WINDOW_SERVICE);
		// Integer division runs first, so 1080 gives 216 * 4 = 864, and 1081 gives 864 as well.
		width = wm.getDefaultDisplay().getWidth();
		width = width / 5 * 4;
		toastView = new ToastView(mActivity);
	}

	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		mview = inflater.inflate(R.layout.jj_zai_xian_fragment, container,
				false);

		ywbldh_id = (ImageView) mview.findViewById(R.id.ywbldh_id);
		wfcx_id = (ImageView) mview.findViewById(R.id.wfcx_id);
		wscgs_id = (ImageView) mview.findViewById(R.id.wscgs_id);
		sgkc_id = (ImageView) mview.findViewById(R.id.sgkc_id);
		jjzs_id = (ImageView) mview.findViewById(R.id.jjzs_id);
		lscx_id = (ImageView) mview.findViewById(R.id.lscx_id);
		wzsspz_id = (ImageView) mview.findViewById(R.id.wzsspz_id);
		jjgg_id = (ImageView) mview.findViewById(R.id.jjgg_id);
		gdfw_id = (ImageView) mview.findViewById(R.id.gdfw_id);

		ywbldh_id.setOnClickListener(this);
		wfcx_id.setOnClickListener(this);
		wscgs_id.setOnClickListener(this);
		sgkc_id.setOnClickListener(this);
		jjzs_id.setOnClickListener(this);
		lscx_id.setOnClickListener(this);
		wzsspz_id.setOnClickListener(this);
		jjgg_id.setOnClickListener(this);
		gdfw_id.setOnClickListener(this);

		return mview;

	}

	@Override
	public void onClick(View v) {
		// An id that matches no tile falls to default and does nothing.
		switch (v.getId()) {
		case R.id.ywbldh_id:
			Intent intent2 = new Intent(getActivity(),
					JJNewsConnectActivity.class);
			// The target activity reads the extras under the keys "urlstr", "type" and
			// "newstitle", so renaming a key here breaks that screen.
			intent2.putExtra("urlstr", "http://cgs.ncsjj.gov.cn/index.html");
			intent2.putExtra("type", "1");
			intent2.putExtra("newstitle", "业务办理导航");
			startActivity(intent2);
			break;
		case R.id.wfcx_id:

			Intent intent_wfcx = new Intent(mActivity,SkipActivity.class);
			// This case and the next one differ only in the "flag" extra sent to SkipActivity.
			intent_wfcx.putExtra("flag", "wfcx");
			mActivity.startActivity(intent_wfcx);

			break;
		case R.id.wscgs_id:
			Intent intent3 = new Intent(mActivity,SkipActivity.class);
			intent3.putExtra("flag", "wscgs");
			mActivity.startActivity(intent3);
			break;
		case R.id.sgkc_id:
			// Shows the module_construction toast and opens no screen; the wzsspz tile below does
			// the same.
			toastView.initToast(R.string.module_construction, Toast.LENGTH_SHORT);
			break;
		case R.id.jjzs_id:
			Intent mIntent3 = new Intent(mActivity, JjzsActivity.class);
			mActivity.startActivity(mIntent3);
			break;
		case R.id.lscx_id:
			Intent mIntentxx = new Intent(mActivity, LscxActivity.class);
			mActivity.startActivity(mIntentxx);
			break;
		case R.id.wzsspz_id:
			toastView.initToast(R.string.module_construction, Toast.LENGTH_SHORT);
			break;
		case R.id.jjgg_id:
			Intent intent = new Intent(mActivity,GongGaoActivtiy.class);
			// Starts the activity through the fragment, while the other cases call the host
			// activity directly.
			startActivity(intent);
			break;
		case R.id.gdfw_id:
			Intent gdfwIntent = new Intent(mActivity, GdfwActivity.class);
			mActivity.startActivity(gdfwIntent);
			break;
		default:
			break;
		}
	}

	public Dialog showLoginDialog() {

		// Must run first, because it assigns texviewShowinfo and the yes/no TextViews used below;
		// false keeps both the yes and no buttons visible.
		View layout = getDialogContentView(false);
		texviewShowinfo.setText(R.string.whetherlogin);
		final Dialog dialog = new Dialog(mActivity, R.style.CustomDialog);
		dialog.setContentView(layout);
		dialog.setCancelable(true);
		// The back key closes the dialog, but a touch outside it does not.
		dialog.setCanceledOnTouchOutside(false);

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

		// Uses the four-fifths width from onCreate, e.g. 864 px on a 1080 px screen.
		lp.width = width;

		dialog.getWindow().setAttributes(lp);

		textViewno.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		textviewyes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the dialog first, then opens the login screen.
				dialog.cancel();
				mActivity.startActivity(new Intent(
						mActivity, LoginActivity.class));
			}

		});
		// The dialog is returned without being shown, so the caller must call show().
		return dialog;
	}

	/**
	 * Inflates a new dialog layout on each call and reassigns the four shared TextView fields to
	 * it. With isone true, only the single confirm button stays visible.
	 */
	public View getDialogContentView(boolean isone) {
		View layout = LayoutInflater.from(mActivity).inflate(
				R.layout.dialog, null);
		texviewShowinfo = (TextView) layout
				.findViewById(R.id.dialog_showmessage);
		textViewno = (TextView) layout.findViewById(R.id.dialog_no);
		textviewyes = (TextView) layout.findViewById(R.id.dialog_yes);
		textviewOnly = (TextView) layout.findViewById(R.id.dialog_sure);
		if (isone) {
			textviewOnly.setVisibility(View.VISIBLE);
			textViewno.setVisibility(View.GONE);
			textviewyes.setVisibility(View.GONE);
		}
		return layout;
	}

}
