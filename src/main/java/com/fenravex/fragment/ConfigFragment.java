package com.fenravex.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fenravex.controller.Logger;
import com.fenravex.tools.OnFunctionListener;
import com.fenravex.tools.VersionUpdate;
import com.fenravex.tools.ViewUtil;
import com.fenravex.view.R;
import com.fenravex.view.UILApplication;
import com.fenravex.view.setting.AboutUsActivity;
import com.fenravex.view.setting.MyChattingActivity;
import com.fenravex.view.share.ShareActivity;
import com.fenravex.view.ui.LoginActivity;
import com.fenravex.widget.ToastView;

@SuppressLint({ "ValidFragment", "ValidFragment", "ValidFragment", "ValidFragment", "ValidFragment", "ValidFragment", "ValidFragment", "ValidFragment" })
public class ConfigFragment extends Fragment implements View.OnClickListener{
	private final static String TAG = "ConfigFragment";
	private Activity mActivity;
	private SharedPreferences sp;
	private ToastView toastView;
	private OnFunctionListener functionlistener1;
	private TextView  messagetex;
	
	// functionlistener1 is only set here. The back button case calls it without a null check, so
	// the listener must not be null.
	public ConfigFragment(OnFunctionListener listener) {
		functionlistener1 = listener;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance across configuration changes, so the listener passed to the
		// constructor stays with it.
		setRetainInstance(true);
		mActivity = getActivity();
		sp = mActivity.getSharedPreferences("EachInfo", Context.MODE_PRIVATE);
		toastView = new ToastView(mActivity);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_config, null);

		TextView tv3 = (TextView) view.findViewById(R.id.aboutus);
		TextView update = (TextView) view.findViewById(R.id.update);
		final TextView feedback = (TextView) view.findViewById(R.id.feedback);
		TextView atttention =(TextView)view.findViewById(R.id.attention);
		TextView share = (TextView) view.findViewById(R.id.bindshare);
		// This fragment is passed to ViewUtil.modifyTitle as the click listener, the only shown
		// route by which back_pointButton clicks reach onClick.
		ViewUtil.modifyTitle(view, getString(R.string.set), this);
		messagetex = (TextView)view.findViewById(R.id.message_id);
		
		// 设置点击事件
		atttention.setOnClickListener(this);
		tv3.setOnClickListener(this);
		update.setOnClickListener(this);
		feedback.setOnClickListener(this);
		share.setOnClickListener(this);
		
		
		 // 已登录且有未读消息时显示提示
		 if (mActivity.getSharedPreferences("EachInfo", Context.MODE_PRIVATE).getInt("Status",
				 1)>1) {
			String propelState =mActivity.getSharedPreferences("propelstateinfo", Context.MODE_PRIVATE).getString("propelState", "");
	        String propelendStr = mActivity.getSharedPreferences("notifiction_a", Context.MODE_PRIVATE).getString("propelState", "");
	        if (!propelState.equals(propelendStr)) {
	        	messagetex.setVisibility(View.VISIBLE);
			}else {
				messagetex.setVisibility(View.INVISIBLE);
			}
		}else {
			messagetex.setVisibility(View.INVISIBLE);
		}
       
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	private void followUs(){
		Logger.i(TAG, "followUs");
		// The follow link is only opened when the WeChat app is installed. Otherwise only a toast
		// appears.
		if (UILApplication.getInstance().api.isWXAppInstalled()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
	        String url = "http://weixin.qq.com/r/example_account";
	        intent.setData(Uri.parse(url));
            intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
            // Needed so the view intent starts in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }else{
        	toastView.initToast(R.string.wxnotinstalled, Toast.LENGTH_SHORT);
        }
		
	}
	
	
	@Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_pointButton:
            	functionlistener1.OnFunctionMethod();
                break;
            case R.id.aboutus:
				ViewUtil.startFromLeft(mActivity, new Intent(mActivity, AboutUsActivity.class));
                break;
            case R.id.attention:
				followUs();
            	break;
            case R.id.feedback:
				//登录判断
				if (sp.getInt("Status", 1)>1) {
					messagetex.setVisibility(View.INVISIBLE);
					// Also hides the host activity's reminder, so the host layout must contain
					// message_remind_id.
					mActivity.findViewById(R.id.message_remind_id).setVisibility(View.INVISIBLE);
					String propelState = mActivity.getSharedPreferences("propelstateinfo", Context.MODE_PRIVATE).getString("propelState",	"");
					SharedPreferences notifictionPrefs = mActivity.getSharedPreferences("notifiction_a", Context.MODE_PRIVATE);
					SharedPreferences.Editor ps = notifictionPrefs.edit();
					// Copying the current state into "notifiction_a" marks it as read, so the
					// unread mark stays hidden until the state changes again.
					ps.putString("propelState", propelState);
					ps.commit(); 
					ViewUtil.startFromLeft(mActivity, new Intent(mActivity,MyChattingActivity.class));
				}else {
					toastView.initToast(R.string.warnlogin, Toast.LENGTH_SHORT);
					startActivity(new Intent(mActivity, LoginActivity.class));
				}
            	break;
            case R.id.bindshare:
				Intent shareintent = new Intent(mActivity, ShareActivity.class);
				ViewUtil.startFromLeft(mActivity, shareintent);
            	break;
            case R.id.update:
            	VersionUpdate vUpdate = new VersionUpdate(mActivity, mActivity, mActivity.getClass());
        		vUpdate.startUpdate();
            	break;
            default:
            	break;
        }
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
