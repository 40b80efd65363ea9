/*
 * Lists a vehicle's violation records through NewIllListAdapter and computes point and fine
 * totals. The vehicle comes from the stored UserFullInfo when the "flag" extra is missing or
 * empty, and otherwise from the JSON "data" extra. getInfo sends it through MHandler under
 * "QueryViolationInfoByCar" with no cache name. On success, the callback replaces the contents of
 * the violas list that the adapter shares, recomputes the totals and cancels the NOTIFY_WEIFAINFO
 * notification. Leaving through either the title back button or the system back key sets
 * RESULT_OK.
 */
package com.fenravex.view.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenravex.adapter.NewIllListAdapter;
import com.fenravex.common.FinalVarible;
import com.fenravex.controller.Logger;
import com.fenravex.domain.DialogConfig;
import com.fenravex.domain.ExitApp;
import com.fenravex.domain.InitPojo;
import com.fenravex.pojo.CarIllegalSearchInfo;
import com.fenravex.pojo.SendDataBasicInfo;
import com.fenravex.pojo.UserFullInfo;
import com.fenravex.pojo.ViolationInfo;
import com.fenravex.tools.MHandler;
import com.fenravex.tools.ViewUtil;
import com.fenravex.view.R;
import com.fenravex.view.UILApplication;
import com.fenravex.widget.MyListView;
import com.fenravex.widget.ToastView;

import java.util.ArrayList;
import java.util.List;

public class IllegalProcessCommitAll extends Activity implements View.OnClickListener {
    private static final String TAG = "IllegalProcessCommitNEW";
    private Gson gson;
    private Dialog progressDialog;
    private ToastView toastView;
    private Button to_auth;
    private SharedPreferences sp;
    private MyListView ill_lv;
    private SharedPreferences ill_sp;
    private NewIllListAdapter adapter;
    /**
     * Created once in onCreate and handed to the adapter; it is refilled in place with clear and
     * addAll so the adapter keeps seeing the same list.
     */
    private List<ViolationInfo> violas;
    /**
     * recodeNum, scoreNum and totalmoney are reset and recomputed on each successful reply.
     */
    private int recodeNum;
    private int scoreNum;
    private int totalmoney;
    private CarIllegalSearchInfo searchInfo;
    private LinearLayout hintlinear;
    /**
     * Loaded in onCreate and set to null in onDestroy; the RFZT loop only checks that it is
     * non-null.
     */
    private String[] statusarry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.illegal_detail_all);
        ViewUtil.modifyTitle(this, getString(R.string.illegal_search_car), this);
        ExitApp.getInstance().addActivity(IllegalProcessCommitAll.this);
        statusarry = getResources().getStringArray(R.array.status);
        violas = new ArrayList<ViolationInfo>();
        // Taken from the application singleton before init, because init may parse the intent
        // extra with it.
        gson = UILApplication.getInstance().gson;
        toastView = new ToastView(IllegalProcessCommitAll.this);
        init();
    }

    private void init() {
        to_auth = (Button) findViewById(R.id.to_auth);
        to_auth.setOnClickListener(this);
        // With no flag, the screen shows the user's own car, so InitPojo.getUserFullInfo must
        // return a profile.
        if (getIntent().getStringExtra("flag") == null || getIntent().getStringExtra("flag").equals("")) {
            searchInfo = new CarIllegalSearchInfo();
            UserFullInfo ufi = InitPojo.getUserFullInfo(this);
            searchInfo.setHphm(ufi.getHphm());
            searchInfo.setClsbdh(ufi.getClsbdh());
            searchInfo.setHpzl(ufi.getHpzl());
        } else {
            String s = this.getIntent().getStringExtra("data");
            if (s != null && !s.equals("")) {
                searchInfo = gson.fromJson(s, CarIllegalSearchInfo.class);
            }
        }
        ill_lv = (MyListView) findViewById(R.id.ill_lv);
        adapter = new NewIllListAdapter(this, violas);
        ill_lv.setAdapter(adapter);
        hintlinear = (LinearLayout) findViewById(R.id.no_ill);
        sp = getSharedPreferences("EachInfo", Context.MODE_PRIVATE);
        ill_sp = getSharedPreferences("public_info", Context.MODE_PRIVATE);
        findViewById(R.id.resetData).setOnClickListener(this);
        TextView hphm = (TextView) findViewById(R.id.hphm);
        if (searchInfo != null && searchInfo.getHphm() != null) {
            String hphmstring = searchInfo.getHphm();
            hphm.setText(hphmstring);
            // Inserts a dot after the first two characters, so "AB12345" is shown as "AB•12345";
            // plates of two or fewer characters are shown unchanged.
            if (hphmstring.length() > 2) {
                StringBuffer sb = new StringBuffer(hphmstring);
                sb.insert(2, "•");
                hphm.setText(sb.toString());
            }
        }
        ScrollView sv = (ScrollView) findViewById(R.id.myscrollview);
        sv.smoothScrollTo(0, 10);
        getInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_pointButton:
            // Both exits set RESULT_OK, so the caller receives the same result either way.
            setResult(RESULT_OK);
            this.finish();
            break;
        case R.id.resetData:// 刷新数据
            getInfo();
            break;
        case R.id.to_auth:// 认证用户
            // The auth button only shows the module_construction toast on this screen.
            toastView.initToast(R.string.module_construction, Toast.LENGTH_SHORT);
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    /**
     * 从网络获取详细信息
     */
    private void getInfo() {
        Logger.i(IllegalProcessCommitAll.TAG, "getInfo");
        // A new dialog is created on every refresh, and onDestroy can only dismiss the latest one.
        progressDialog = DialogConfig.loadingDialog(this, null);
        progressDialog.show();
        SendDataBasicInfo<CarIllegalSearchInfo> sendDataBasicInfo = InitPojo.getBasicInfo(this);
        sendDataBasicInfo.setData(searchInfo);
        String json = gson.toJson(sendDataBasicInfo);
        Logger.i(IllegalProcessCommitAll.TAG, "IllegalProcess_getInfo:json:" + json);
        new MHandler(this, json, ill_sp, "QueryViolationInfoByCar", new MHandler.DataCallBack() {

            @Override
            public void returnMessage(Message message) {
                progressDialog.dismiss();
                Bundle bundle = message.getData();
                if (bundle != null) {
                    switch (message.what) {
                    case 1:
                        String dataString = bundle.getString("data");
                        // A null or empty "data" string means no records, so the hint layout
                        // replaces the list.
                        if (dataString == null || dataString.equals("")) {
                            ill_lv.setVisibility(View.INVISIBLE);
                            hintlinear.setVisibility(View.VISIBLE);
                        } else {
                            ill_lv.setVisibility(View.VISIBLE);
                            hintlinear.setVisibility(View.INVISIBLE);
                            // The TypeToken gives Gson the generic List<ViolationInfo> type, which
                            // a plain class literal cannot carry.
                            List<ViolationInfo> violationInfos = gson.fromJson(dataString, new TypeToken<List<ViolationInfo>>() {
                            }.getType());
                            for (ViolationInfo violationInfo : violationInfos) {
                                // toString is called on WFSJ, so each record needs a non-null
                                // time.
                                violationInfo.setWFSJ(violationInfo.getWFSJ().toString());
                                String statuss = violationInfo.getRFZT();
                                String rfzt = "";
                                // A non-empty RFZT is kept as the text the server sent, and
                                // anything else becomes "". Unlike the single-car screen, digits
                                // are not mapped through statusarry.
                                if (!TextUtils.isEmpty(statuss) && statusarry != null) {
                                    rfzt = statuss;
                                }
                                violationInfo.setRFZT(rfzt);
                            }
                            violas.clear();
                            violas.addAll(violationInfos);
                            recodeNum = violas.size();
                            scoreNum = 0;
                            totalmoney = 0;
                            // Each record adds its points and fine. For example, (2, 100) and (3,
                            // 200) give scoreNum 5 and totalmoney 300. If either value fails to
                            // parse, num1 is reset and num2 stays 0, so that record adds nothing.
                            for (ViolationInfo info : violas) {
                                int num1 = 0, num2 = 0;
                                try {
                                    num1 = Integer.parseInt(info.getWFJFS());
                                    num2 = Integer.parseInt(info.getWFJE());
                                } catch (Exception e) {
                                    num1 = 0;
                                }
                                totalmoney += num2;
                                scoreNum += num1;
                            }
                            // init always creates the adapter, so this normally takes the
                            // notifyDataSetChanged path.
                            if (adapter == null) {
                                adapter = new NewIllListAdapter(IllegalProcessCommitAll.this, violas);
                                ill_lv.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // The notification is cancelled on every what-1 reply, including one with
                        // no records.
                        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        manager.cancel(FinalVarible.NOTIFY_WEIFAINFO);
                        break;
                    // A network failure only shows a toast and leaves the previous list and totals
                    // in place.
                    case R.string.pleasecheckNet:
                        toastView.initToast(R.string.pleasecheckNet, Toast.LENGTH_SHORT);
                        break;
                    default:
                        String showinfo = bundle.getString("msg");
                        if (showinfo == null || showinfo.equals("") || showinfo.equals("null")) {
                            showinfo = getString(R.string.handlefail);
                        }
                        toastView.initToast(showinfo, Toast.LENGTH_SHORT);
                        break;
                    }
                }
            }

            @Override
            public void dataLoaded(String data) {
            }
        }, null, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the most recent dialog if it is still showing, so its window does not outlive
        // the activity.
        if(progressDialog!=null && progressDialog.isShowing())
            progressDialog.dismiss();
        statusarry = null;
        ExitApp.getInstance().removeActivity(IllegalProcessCommitAll.this);
    }
}
