/*
 * Shows the traffic violation records for one vehicle, which arrives as a JSON "data" intent extra
 * parsed into a CarIllegalSearchInfo. onCreate prepares the resources, and init binds the views
 * and calls getInfo. getInfo sends the vehicle through MHandler under the operation
 * "QueryViolationInfoByCar", and its callback fills the list, the record count and the warning
 * line. A second path runs through the Handler field, which renders a full JSON reply holding
 * Result, Data and Msg. setData fetches that reply on a background thread, getCache replays it
 * from the "public_info" preferences, and the handler writes it back there. onResume runs
 * checkStatus, which sets status from the login state and the stored car, and the auth button acts
 * on that value.
 */
package com.fenravex.view.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenravex.controller.DateFormat;
import com.fenravex.controller.Logger;
import com.fenravex.domain.DialogConfig;
import com.fenravex.domain.ExitApp;
import com.fenravex.domain.InitData;
import com.fenravex.domain.InitPojo;
import com.fenravex.domain.WebConnectService;
import com.fenravex.pojo.CarIllegalSearchInfo;
import com.fenravex.pojo.CarInfo;
import com.fenravex.pojo.SendDataBasicInfo;
import com.fenravex.tools.MHandler;
import com.fenravex.tools.ViewUtil;
import com.fenravex.tools.comm.SharedUtil;
import com.fenravex.view.PersonalInfor;
import com.fenravex.view.R;
import com.fenravex.view.UserDataBinding;
import com.fenravex.widget.ToastView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IllegalProcessCommit extends Activity implements View.OnClickListener {
    private static final String TAG = "IllegalProcessCommit";
    private Gson gson;
    private Dialog progressDialog;
    private TextView hphm;
    private ToastView toastView;
    private Button to_auth;
    private SharedPreferences sp;
    private TextView isCertification;
    private ListView ill_lv;
    private LinearLayout status_ly;
    /**
     * Set only by checkStatus and read only by onClick: 0 means not logged in, 1 means logged in
     * but this car is not matched, and 2 means the car is matched.
     */
    private int status = 0;
    /**
     * Loaded from R.array.status in onCreate; a numeric RFZT value is used as an index into it.
     */
    private String[] statusarry;
    /**
     * The "public_info" preferences act as the reply cache: MHandler receives this object, the
     * handler writes to it, and getCache reads from it.
     */
    private SharedPreferences ill_sp;
    /**
     * Assigned only when the handler renders a non-empty Data array, so the empty branch commits
     * under whatever key this last held.
     */
    private String ill_key = "";
    private TextView wfcs;
    private TextView hintTv;
    private CarIllegalSearchInfo searchInfo;
    private TextView showWarnText;
    /**
     * info1 and history are concatenated into showWarnText, so a network failure replaces info1
     * but keeps the history text from the last success.
     */
    private String info1 = "";
    private String history = "";

    /**
     * Created as a field of the activity, so it is bound to the main thread's looper and may touch
     * views. msg.obj must be a JSON string with an integer Result. The dialog is dismissed before
     * parsing so it closes even on a JSONException, which is only printed.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progressDialog.dismiss();
            JSONObject jObj;
            try {
                jObj = new JSONObject(String.valueOf(msg.obj));
                if (jObj.getInt("Result") == 1) {
                    List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                    // getString returns the array as text, so an empty string is the server's way
                    // of saying there are no records.
                    if (!jObj.getString("Data").equals("")) {
                        ill_lv.setVisibility(View.VISIBLE);
                        hintTv.setVisibility(View.INVISIBLE);
                        JSONArray jary = jObj.getJSONArray("Data");
                        // The count is drawn in red before the "times" text; for example, a
                        // three-element array shows a red 3.
                        wfcs.setText(Html.fromHtml("<font color='red'>" + jary.length() + "</font>" + getString(R.string.times)));
                        for (int i = 0; i < jary.length(); i++) {
                            JSONObject tempJSON = jary.getJSONObject(i);
                            String jdsbh = "";
                            if (tempJSON.has("JDSBH")) {
                                jdsbh = tempJSON.getString("JDSBH");
                            }
                            Map<String, Object> map = new HashMap<String, Object>();
                            // WFSJ is converted by DateFormat with offset 0 into the dateformat2
                            // pattern.
                            String time = DateFormat.GreenwishTime2LocalTimeByFormat(tempJSON.getString("WFSJ"), 0,
                                    getString(R.string.dateformat2));
                            String address = tempJSON.getString("WFDZ");
                            String action = tempJSON.getString("WFXW");
                            String s = "<font color='red'>" + tempJSON.getString("WFJFS") + "</font>";
                            String s1 = "<font color='red'>" + tempJSON.getString("WFJE") + "</font>";
                            String statuss = tempJSON.getString("RFZT");
                            String rfzt = "";
                            if (!TextUtils.isEmpty(statuss)) {
                                // A decimal RFZT is an index into the status string array, and
                                // any other text is the status itself.
                                rfzt = TextUtils.isDigitsOnly(statuss) ? statusarry[Integer.parseInt(statuss)] : statuss;
                            }
                            // The three keys map in order onto record_things, record_status and
                            // record_dabh in wfcx_result_item, so this row reads
                            // "time,address,action".
                            map.put("content", time + "," + address + "," + action);
                            map.put("ill_rfzt", getString(R.string.status) + rfzt);
                            map.put("ill_wfbh", getString(R.string.sn) + jdsbh);
                            list.add(map);
                        }
                        ill_lv.setAdapter(new SimpleAdapter(IllegalProcessCommit.this, list, R.layout.wfcx_result_item, new String[] { "content", "ill_rfzt", "ill_wfbh" }, new int[] { R.id.record_things, R.id.record_status, R.id.record_dabh }));
                        // The key joins the displayed plate with the hpzl field of the raw intent
                        // extra, the same form getCache builds, so the whole reply stored below
                        // can be replayed through this handler.
                        ill_key = "ill_" + hphm.getText().toString() + "_" + new JSONObject(getIntent().getStringExtra("data")).getString("hpzl");
                        SharedUtil.commitInfo(ill_sp, ill_key, jObj.toString());
                    } else {
                        ill_lv.setVisibility(View.INVISIBLE);
                        hintTv.setVisibility(View.VISIBLE);
                        hintTv.setText(getString(R.string.noIllegalRecord));
                        wfcs.setText(Html.fromHtml("<font color='red'>0</font>" + getString(R.string.times)));
                        SharedUtil.commitInfo(ill_sp, ill_key, "");
                    }
                } else {
                    // Any Result other than 1 leaves the list untouched and only shows the
                    // server's Msg.
                    toastView.initToast(jObj.getString("Msg"), Toast.LENGTH_SHORT);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.illegal_detail);
        ViewUtil.modifyTitle(this, getString(R.string.illegal_search), this);
        ExitApp.getInstance().addActivity(IllegalProcessCommit.this);
        // statusarry, progressDialog, gson and toastView must exist before init, because init
        // calls getInfo straight away and both getInfo and its callback use them.
        statusarry = getResources().getStringArray(R.array.status);
        progressDialog = DialogConfig.loadingDialog(this, "");
        gson = InitPojo.getGson(this);
        toastView = new ToastView(IllegalProcessCommit.this);
        init();
    }

    private void init() {
        // searchInfo stays null when the extra is missing or empty, yet getInfo and checkStatus
        // dereference it, so this screen needs the extra.
        String s = this.getIntent().getStringExtra("data");
        if (s != null && !s.equals("")) {
            searchInfo = gson.fromJson(s, CarIllegalSearchInfo.class);
        }
        ill_lv = (ListView) findViewById(R.id.ill_lv);
        to_auth = (Button) findViewById(R.id.to_auth);
        // "EachInfo" supplies the login Status read by checkStatus; it is separate from the reply
        // cache below.
        sp = getSharedPreferences("EachInfo", Context.MODE_PRIVATE);
        ill_sp = getSharedPreferences("public_info", Context.MODE_PRIVATE);
        findViewById(R.id.resetData).setOnClickListener(this);
        to_auth.setOnClickListener(this);
        hphm = (TextView) findViewById(R.id.hphm);
        isCertification = (TextView) findViewById(R.id.isCertification);
        status_ly = (LinearLayout) findViewById(R.id.status_ly);
        hintTv = (TextView) findViewById(R.id.hintTv);
        wfcs = (TextView) findViewById(R.id.wfcs);
        showWarnText = (TextView) findViewById(R.id.showWarnText);
        if (searchInfo != null && searchInfo.getHphm() != null) {
            hphm.setText(searchInfo.getHphm());
        }
        getInfo();
    }

    /**
     * Replays a cached full reply through the handler using the key "ill_" + plate + "_" + hpzl.
     * The dialog is shown first because the handler dismisses it.
     */
    private void getCache() {
        progressDialog.show();
        String cachename = "ill_" + searchInfo.getHphm() + "_" + searchInfo.getHpzl();
        // A message is posted only when a non-empty reply is stored under that key.
        if (!ill_sp.getString(cachename, "").equals("")) {
            Message msg = handler.obtainMessage();
            msg.obj = ill_sp.getString(cachename, "");
            handler.sendMessage(msg);
        }
    }

    /**
     * Sets the plate on the UI thread, then does the blocking request on a new thread. The request
     * is the general JSON from InitData with Data {Hpzl, Hphm, Clsbdh}. The raw reply is posted to
     * the handler, so parsing and view updates happen back on the main thread.
     */
    private void setData() {
        hphm.setText(searchInfo.getHphm());
        new Thread() {
            public void run() {
                JSONObject json = InitData.getInstance().getGeneralJSON(IllegalProcessCommit.this);
                JSONObject data = new JSONObject();
                try {
                    data.put("Hpzl", searchInfo.getHpzl());
                    data.put("Hphm", searchInfo.getHphm());
                    data.put("Clsbdh", searchInfo.getClsbdh());
                    json.put("Data", data);
                    Message msg = handler.obtainMessage();
                    // getDataFromService blocks this worker thread, and its returned string
                    // becomes msg.obj for the handler.
                    msg.obj = new WebConnectService(IllegalProcessCommit.this).getDataFromService(json.toString(), "QueryViolationInfoByCar");
                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            };
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_pointButton:
            this.finish();
            break;
        case R.id.resetData:// 刷新数据
            getInfo();
            break;
        case R.id.to_auth:// 认证用户
            // Uses the status from the most recent checkStatus: 0 opens PersonalInfor; 1 opens
            // UserDataBinding on item 1 with the plate and clsbdh; 2 only shows the pleaseawait
            // toast.
            switch (status) {
            case 0:
                this.startActivity(new Intent(IllegalProcessCommit.this, PersonalInfor.class));
                break;
            case 1:
                this.startActivity(new Intent(IllegalProcessCommit.this, UserDataBinding.class).putExtra("currentItem", 1)
                        .putExtra("hphm", searchInfo.getHphm()).putExtra("clsbdh", searchInfo.getClsbdh()));
                break;
            case 2:
                Toast.makeText(IllegalProcessCommit.this, R.string.pleaseawait, Toast.LENGTH_SHORT).show();
                break;
            }
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running the check on every resume refreshes the button after the user returns from the
        // login or binding screens.
        checkStatus();
    }

    private void checkStatus() {
        // A missing Status reads as 1, and only values above 1 count as logged in.
        int loginstatus = sp.getInt("Status", 1);
        if (loginstatus > 1) {
            // 已登录
            status_ly.setVisibility(View.VISIBLE);
            boolean iscert = false;
            CarInfo ci = InitPojo.getCarInfo(this);
            String hphm = searchInfo.getHphm();
            String clsbdh = searchInfo.getClsbdh();
            // Matches when the stored HPHM equals the plate minus its first character and the last
            // six characters of the stored CLSBDH equal searchInfo's clsbdh. For example, plate
            // "X123456" is compared as "123456". The stored CLSBDH must be at least six characters
            // long.
            if (ci != null && ci.getHPHM().equals(hphm.substring(1, hphm.length())) &&
                    ci.getCLSBDH().substring(ci.getCLSBDH().length() - 6, ci.getCLSBDH().length()).equals(clsbdh)) {
                iscert = true;
            }
            if (iscert) {
                // 已认证
                status = 2;
                isCertification.setText(R.string.identification_ed);
                to_auth.setText(R.string.weifa_chuli);
            } else {
                // 未认证
                status = 1;
                isCertification.setText(R.string.identification_no);
                to_auth.setText(R.string.identification_iwant);
            }
        } else {
            status = 0;
            to_auth.setText(R.string.logOrRegister);
            status_ly.setVisibility(View.GONE);
        }

    }

    /**
     * 从网络获取详细信息
     */
    private void getInfo() {
        Logger.i(IllegalProcessCommit.TAG, "getInfo");
        progressDialog.show();
        // This cache name also includes clsbdh, so it differs from the "ill_plate_hpzl" key used
        // by the handler and getCache.
        String cachename = "ill_" + searchInfo.getHphm() + "_" + searchInfo.getHpzl() + "_" + searchInfo.getClsbdh();
        // The request is the basic-info envelope with searchInfo as its Data, serialized by the
        // same Gson instance.
        SendDataBasicInfo<CarIllegalSearchInfo> sendDataBasicInfo = InitPojo.getBasicInfo(this);
        sendDataBasicInfo.setData(searchInfo);
        String json = gson.toJson(sendDataBasicInfo);
        new MHandler(this, json, ill_sp, "QueryViolationInfoByCar", new MHandler.DataCallBack() {

            @Override
            public void returnMessage(Message message) {
                progressDialog.dismiss();
                Bundle bundle = message.getData();
                // A what of 1 is success with the records in the bundle's "data" string,
                // R.string.pleasecheckNet marks a network failure, and any other what shows the
                // bundle's "msg".
                switch (message.what) {
                case 1:
                    String dataString = bundle.getString("data");
                    // For what 1 the bundle must contain a non-null "data" string, because equals
                    // is called on it directly.
                    if (dataString.equals("")) {
                        // 无违章信息
                        ill_lv.setVisibility(View.INVISIBLE);
                        hintTv.setVisibility(View.VISIBLE);
                        hintTv.setText(getString(R.string.noIllegalRecord));
                        wfcs.setText(Html.fromHtml("<font color='red'>0</font>" + getString(R.string.times)));
                    } else {
                        // 有违章信息
                        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                        try {
                            ill_lv.setVisibility(View.VISIBLE);
                            hintTv.setVisibility(View.INVISIBLE);
                            // Here the string is the record array itself, not the Result/Data
                            // wrapper that the handler parses.
                            JSONArray jary = new JSONArray(dataString);
                            wfcs.setText(Html.fromHtml("<font color='red'>" + jary.length() + "</font>" + getString(R.string.times)));
                            for (int i = 0; i < jary.length(); i++) {
                                JSONObject tempJSON = jary.getJSONObject(i);
                                String jdsbh = "";
                                if (tempJSON.has("JDSBH")) {
                                    jdsbh = tempJSON.getString("JDSBH");
                                }
                                Map<String, Object> map = new HashMap<String, Object>();
                                String time = DateFormat.GreenwishTime2LocalTimeByFormat(tempJSON.getString("WFSJ"), 0,
                                        getString(R.string.dateformat2));
                                String address = tempJSON.getString("WFDZ");
                                String action = tempJSON.getString("WFXW");
                                String s = "<font color='red'>" + tempJSON.getString("WFJFS") + "</font>";
                                String s1 = "<font color='red'>" + tempJSON.getString("WFJE") + "</font>";
                                String statuss = tempJSON.getString("RFZT");
                                String rfzt = "";
                                if (!TextUtils.isEmpty(statuss)) {
                                    rfzt = TextUtils.isDigitsOnly(statuss) ? statusarry[Integer.parseInt(statuss)] : statuss;
                                }
                                map.put("content", time + "," + address + "," + action);
                                map.put("ill_rfzt", getString(R.string.status) + rfzt);
                                map.put("ill_wfbh", getString(R.string.sn) + jdsbh);
                                list.add(map);
                            }
                            ill_lv.setAdapter(new SimpleAdapter(IllegalProcessCommit.this, list, R.layout.wfcx_result_item, new String[] { "content", "ill_rfzt", "ill_wfbh" }, new int[] { R.id.record_things, R.id.record_status, R.id.record_dabh }));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // An arg1 of 1 selects the showhistoryinfo text and clears info1; any other
                    // value shows showwarninfo with no history. Both are kept in fields for the
                    // network-failure branch.
                    if (message.arg1 != 1) {
                        history = "";
                        info1 = getString(R.string.showwarninfo);
                    } else {
                        history = getString(R.string.showhistoryinfo);
                        info1 = "";
                    }
                    showWarnText.setText(info1 + history);
                    break;
                case R.string.pleasecheckNet:
                    toastView.initToast(R.string.pleasecheckNet, Toast.LENGTH_SHORT);
                    info1 = getString(R.string.connectexception);
                    // history is still the value from the last successful reply, so it is appended
                    // after the connection-exception text.
                    showWarnText.setText(info1 + history);
                    break;
                default:
                    String showinfo = bundle.getString("msg");
                    // The literal text "null" is treated like a missing message and replaced by
                    // handlefail.
                    if (showinfo == null || showinfo.equals("") || showinfo.equals("null")) {
                        showinfo = getString(R.string.handlefail);
                    }
                    toastView.initToast(showinfo, Toast.LENGTH_SHORT);
                    break;
                }
            }

            // Left empty; every result is handled in returnMessage.
            @Override
            public void dataLoaded(String data) {
            }
        }, cachename, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed here.
        if(progressDialog!=null && progressDialog.isShowing())
            progressDialog.dismiss();
        // Undoes the addActivity call from onCreate, so ExitApp no longer holds this activity.
        ExitApp.getInstance().removeActivity(IllegalProcessCommit.this);
    }
}
