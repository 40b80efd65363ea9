/*
 * Hosts five main screens as TabHost tabs at indexes 0 to 4 and drives them from custom radio
 * buttons. The static value holds the tab index: onCreate seeds it from the "page" extra, and the
 * click handlers and onActivityResult change it. onResume calls showPage to switch to that index
 * and highlight the matching button. The account tab at index 3 is gated on the "Status" entry in
 * the "EachInfo" preferences: while it is at its default of 1, PersonalInfor is opened for a
 * result instead. The back key shows an exit dialog rather than closing the screen.
 */
package com.fenravex.view;

import android.app.NotificationManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.fenravex.controller.Logger;
import com.fenravex.domain.DialogConfig;
import com.fenravex.domain.ExitApp;
import com.fenravex.view.index.FriendsHome;
import com.fenravex.view.index.LicenseInfor2;
import com.fenravex.view.index.TrafficBuiness;
import com.fenravex.view.setting.UserPay;

import java.util.ArrayList;
import java.util.List;

public class BottomMenu extends TabActivity implements RadioGroup.OnCheckedChangeListener {
    private TabHost mHost;
    private SharedPreferences sp;
    private int status;
    private DialogConfig dc;
    /**
     * Static, so the selected index outlives this instance and can be read without one. Its values
     * 0 to 4 follow the order of the addTab calls.
     */
    public static int value;
    private RadioButton tab_traffic;
    private RadioButton tab_assistant;
    private RadioButton tab_index;
    private RadioButton tab_account;
    private RadioButton tab_systemSet;
    /**
     * Public static handles on four of the buttons; the settings button is not among them.
     */
    public static RadioButton radio0;
    public static RadioButton radio1;
    public static RadioButton radio2;
    public static RadioButton radio3;
    private int currentTabId;
    /**
     * Used only for background highlighting; its order differs from the tab order and does not
     * matter there.
     */
    private List<RadioButton> tabs = new ArrayList<RadioButton>();
  
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.i("BottomMenu", "onCreate");
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tab1);
        // The "Status" read from these preferences decides access to the account tab.
        sp = getSharedPreferences("EachInfo", Context.MODE_PRIVATE);
        ExitApp.getInstance().addActivity(this);

        tab_traffic = (RadioButton)findViewById(R.id.radio_traffic);
        tab_assistant = (RadioButton)findViewById(R.id.radio_assistant);
        tab_index = (RadioButton)findViewById(R.id.radio_index);
        tab_account = (RadioButton)findViewById(R.id.radio_account);
        tab_systemSet =  (RadioButton)findViewById(R.id.radio_set);
        radio0 = tab_traffic;
        radio1 = tab_assistant;
        radio2 = tab_index;
        radio3 = tab_account;
        tabs.add(tab_account);
        tabs.add(tab_assistant);
        tabs.add(tab_index);
        tabs.add(tab_systemSet);
        tabs.add(tab_traffic);
        tab_traffic.setOnClickListener(new TabClickListener());
        tab_assistant.setOnClickListener(new TabClickListener());
        tab_index.setOnClickListener(new TabClickListener());
        tab_account.setOnClickListener(new TabClickListener());
        tab_systemSet.setOnClickListener(new TabClickListener());
        dc = new DialogConfig(this);
        mHost = this.getTabHost();
        // The tab order fixes what each index means: 0 TrafficBuiness, 1 FriendsHome, 2 Index1, 3
        // UserPay, 4 Config.
        mHost.addTab(mHost.newTabSpec("ONE").setIndicator("ONE")
        .setContent(new Intent(this,TrafficBuiness.class)));
        mHost.addTab(mHost.newTabSpec("TWO").setIndicator("TWO")
        .setContent(new Intent(this,FriendsHome.class)));
        mHost.addTab(mHost.newTabSpec("THREE").setIndicator("THREE")
        .setContent(new Intent(this,Index1.class)));
        mHost.addTab(mHost.newTabSpec("FOUR").setIndicator("FOUR")
        .setContent(new Intent(this,UserPay.class)));
        mHost.addTab(mHost.newTabSpec("FIVE").setIndicator("FIVE")
                .setContent(new Intent(this,Config.class)));
        RadioGroup radioderGroup = (RadioGroup) this.findViewById(R.id.main_radio);
        // The listener body is empty, so tabs change only through the per-button click listeners.
        radioderGroup.setOnCheckedChangeListener(this);
        Intent i = getIntent();
        // Defaults to index 2. The tab is not selected here but in onResume, through showPage.
        value = i.getIntExtra("page", 2);
    }

    /**
     * Applies value to the host and the buttons. It is called from onResume, so it also picks up a
     * change made by onActivityResult, which Android delivers before onResume.
     */
    public void showPage() {
        
        switch (value) {
        case 0:
            mHost.setCurrentTab(value);
            currentTabId = tab_traffic.getId();
            tab_traffic.setChecked(true);
            changeMenuBackground(currentTabId);        
            
            break;
        case 1:
        	mHost.setCurrentTab(value);
        	currentTabId = tab_assistant.getId();
        	tab_assistant.setChecked(true);
        	changeMenuBackground(currentTabId);
        	
        	break;
        case 2:
        	mHost.setCurrentTab(value);
        	
            currentTabId = tab_index.getId();
            changeMenuBackground(currentTabId);
        	status = sp.getInt("Status", 1);
            tab_index.setChecked(true);
        	
        	break;
        case 3:
        	currentTabId = tab_account.getId();
            changeMenuBackground(currentTabId);
        	status = sp.getInt("Status", 1);
        	// With status above 1 the account tab opens. Otherwise PersonalInfor is started with
        	// request code 1 and the button is unchecked, while value stays 3, so the next resume
        	// makes this check again.
        	if(status > 1){
                tab_account.setChecked(true);
        		mHost.setCurrentTab(value);
        	}else{
        		Intent intent = new Intent(BottomMenu.this, PersonalInfor.class);
        		startActivityForResult(intent, 1);
        		tab_account.setChecked(false);
        	}
        	break;
        case 4:
            mHost.setCurrentTab(value);
            currentTabId = tab_systemSet.getId();
            tab_systemSet.setChecked(true);
            changeMenuBackground(currentTabId);
            
            break;
        }

        
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }
    
    class TabClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            // Each branch stores its index in value before switching, so showPage restores the
            // same tab on the next resume.
            switch(v.getId()){
            case R.id.radio_traffic:
            	value=0;
                mHost.setCurrentTab(BottomMenu.value);
                changeMenuBackground(v.getId());
            	break;
            case R.id.radio_assistant:
            	value=1;
                mHost.setCurrentTab(BottomMenu.value);
            	changeMenuBackground(v.getId());
            	
            	break;
            case R.id.radio_index:
            	value=2;
            	mHost.setCurrentTab(BottomMenu.value);
            	changeMenuBackground(v.getId());
            	
            	break;
            case R.id.radio_account:
            	value = 3;
            	changeMenuBackground(v.getId());
            	status = sp.getInt("Status", 1);
                // The redirect happens only when status is exactly 1, the default when unset. The
                // host is not switched then, so the previous tab stays shown.
                if (status == 1) {
                    Intent intent = new Intent(BottomMenu.this, PersonalInfor.class);
                    startActivityForResult(intent, 1);
                }else{
                	mHost.setCurrentTab(BottomMenu.value);
                }
                
                break;
            case R.id.radio_set:
            	value=4;
            	mHost.setCurrentTab(BottomMenu.value);
            	changeMenuBackground(v.getId());
                
                break;
            }

        }
    }

    /**
     * Highlights the button whose id matches and clears the background of the other four. An id
     * not found in tabs clears all five.
     */
    private void changeMenuBackground(int currenid){
        for(RadioButton temp: tabs){
            if (temp.getId() == currenid){
                temp.setBackgroundResource(R.drawable.menu);
            }else{
                temp.setBackgroundResource(R.color.transparent);
            }
        }
    }
    @Override
    protected void onResume() {
        Logger.i("BottomMenu", "onResume");
        super.onResume();
        
        
        showPage();
        Bundle bundle=getIntent().getExtras();
        // The extras come from the launching intent, so a "flag" of 1 clears all notifications and
        // opens LicenseInfor2 on this resume.
        if(bundle != null){
            int flag=bundle.getInt("flag",0);
            if(flag==1){
                NotificationManager notificationManager = 
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancelAll();
                startActivity(new Intent(this,LicenseInfor2.class));
            }
        }
       
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent Data) {
    	// Result code 0x11 (17) makes the following showPage select index 2; any other result
    	// leaves value unchanged.
    	if(resultCode == 0x11){
            value = 2;
    	}
    	super.onActivityResult(requestCode, resultCode, Data);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the ACTION_DOWN of the back key is consumed; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            dc.showInfoExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
