/*
 * Settings screen whose five text rows all route through onClick: a follow link, the about page,
 * an update check, feedback and a share screen. The "EachInfo" preferences gate feedback: with
 * Status above 1 the feedback screen opens, otherwise a warning toast is shown and PersonalInfor
 * is started. ExitApp tracks the activity from onCreate to onDestroy.
 */
package com.fenravex.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.fenravex.domain.DialogConfig;
import com.fenravex.domain.ExitApp;
import com.fenravex.tools.VersionUpdate;
import com.fenravex.tools.ViewUtil;
import com.fenravex.view.setting.AboutUsActivity;
import com.fenravex.view.setting.FeedBackActivity;
import com.fenravex.view.share.ShareActivity;
import com.fenravex.widget.ToastView;

public class Config extends Activity implements OnClickListener {
	
	private SharedPreferences sp;
	private TextView tv3,update,feedback,atttention;
	private ToastView toastView;
	private DialogConfig dc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_config);
		ExitApp.getInstance().addActivity(this);
		// Status is read from this store on each feedback click.
		sp = this.getSharedPreferences("EachInfo",Context.MODE_PRIVATE);
		dc = new DialogConfig(this);
		toastView = new ToastView(this);
		initWidget();
	}

	private void initWidget() {
		tv3 = (TextView) findViewById(R.id.aboutus);
		update = (TextView) findViewById(R.id.update);
		feedback = (TextView) findViewById(R.id.feedback);
		atttention = (TextView) findViewById(R.id.attention);
		atttention.setOnClickListener(this);
		tv3.setOnClickListener(this);
		update.setOnClickListener(this);
		feedback.setOnClickListener(this);
		findViewById(R.id.bindshare).setOnClickListener(this);
	}

	  
	@Override  
    protected void onPause() {  
        super.onPause();  
    }  
  
    /**
     * 关注微信
     * */  
    private void followUs() {  
        // The link is opened with ACTION_VIEW only when the api reports its app installed;
        // otherwise a toast is shown.
        if(UILApplication.getInstance().api.isWXAppInstalled()){
            Intent i = new Intent(Intent.ACTION_VIEW);  
            String data = "http://weixin.qq.com/r/8WPo8L7EK_NUrfqT9zbj";
            i.setData(Uri.parse(data));  
            i.putExtra(Intent.EXTRA_SUBJECT, "Share");  
            // NEW_TASK lets the viewer start in its own task.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
            startActivity(i);  
        }else{
        	toastView.initToast(R.string.wxnotinstalled, Toast.LENGTH_SHORT);
        }
    } 

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.attention:	//官方关注
			followUs();
			break;
		case R.id.aboutus:	//关于我们
			startActivity(new Intent(Config.this, AboutUsActivity.class));
			break;
		case R.id.update:	//检查更新
			// Each click builds a new VersionUpdate and starts its check.
			VersionUpdate vUpdate = new VersionUpdate(this, this, Config.class);
			vUpdate.startUpdate();
			break;  
		case R.id.feedback:	//反馈意见
			// Status defaults to 1 when it is missing, which takes the else branch.
			if(sp.getInt("Status", 1)>1){
				 startActivity(new Intent(this, FeedBackActivity.class));
			}else{
				toastView.initToast(R.string.warnlogin, Toast.LENGTH_SHORT);
				startActivity(new Intent(this, PersonalInfor.class));
			}
			break;  
		case R.id.bindshare:
			// Opens the share screen with the slide-in transition.
			ViewUtil.startFromLeft(this, new Intent(this, ShareActivity.class));
			break;
		default:
			break;
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ExitApp.getInstance().removeActivity(this);
	}
}
