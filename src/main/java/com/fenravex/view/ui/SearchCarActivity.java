/*
 * Lets a user enter a licence plate and the last six characters of a vehicle identification
 * number, validates them, and opens a violation-processing screen with the car as JSON. It also
 * shows a swipe-deletable list of saved cars, cached as JSON in the "public_info" preferences
 * under a per-user key. onCreate builds that key, wires the list, then initill_view wires the
 * inputs and ends by calling refreshCars. refreshCars merges the cache, the logged-in user's car
 * and the stored CarInfo into carlist, the list the adapter displays. onResume separately starts
 * or stops NotifService according to the "ispush" flag.
 */
package com.fenravex.view.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenravex.adapter.WFCXCacheCarAdapter;
import com.fenravex.controller.Logger;
import com.fenravex.controller.RecordQueryUtil;
import com.fenravex.controller.StatusUtil;
import com.fenravex.controller.Validator;
import com.fenravex.domain.DialogConfig;
import com.fenravex.domain.ExitApp;
import com.fenravex.domain.InitData;
import com.fenravex.domain.InitPojo;
import com.fenravex.pojo.CarIllegalSearchInfo;
import com.fenravex.pojo.CarInfo;
import com.fenravex.pojo.UserFullInfo;
import com.fenravex.pojo.UserFullInfo_new;
import com.fenravex.tools.MHandler;
import com.fenravex.tools.OnFunctionListener;
import com.fenravex.tools.ViewUtil;
import com.fenravex.tools.comm.SharedUtil;
import com.fenravex.view.R;
import com.fenravex.view.UILApplication;
import com.fenravex.view.service.NotifService;
import com.fenravex.widget.SlideCutListView;
import com.fenravex.widget.ToastView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the title back button and the add-car button, and acts as the RemoveListener
 * for swipe deletion in the saved-car list.
 */
public class SearchCarActivity extends Activity implements View.OnClickListener, SlideCutListView.RemoveListener {
    private static final String TAG = "SearchCarFragment";
    /**
     * The activity itself, used as the Context for helpers, intents and preferences throughout.
     */
    private Context mContext = this;
    /**
     * Preference key for this user's cached cars. It is set in onCreate before refreshCars first
     * reads it.
     */
    private String mycarCacheName;
    /**
     * The same list object is handed to the adapter. refreshCars refills it in place rather than
     * replacing it, so the adapter keeps seeing current data. onDestroy sets it to null.
     */
    private List<CarIllegalSearchInfo> carlist;
    private WFCXCacheCarAdapter adapter;
    private RecordQueryUtil recordQueryUtil;
    private Dialog mProgressDialog;
    /**
     * sp is the "EachInfo" file, read for "Status" and cleared for "Car". publicShare is
     * "public_info", holding "ispush" and the per-user car cache.
     */
    private SharedPreferences sp, publicShare;
    private ToastView toastView;
    private Spinner hpzl, hphm_qy;
    private Gson gson;
    private EditText hphm, clsbdh;
    private LinearLayout mycars_ly;

    /**
     * Passed to ViewUtil.addMark in refreshCars. A message whose obj reads "1", matching the
     * href="1" in the prompt link, opens LoginActivity. Any other message is ignored.
     */
    OnFunctionListener loginListener = new OnFunctionListener() {
        @Override
        public void OnFunctionMethod() {

        }

        public void processMessage(Message msg) {
            if (null != msg.obj && msg.obj.toString().equals("1")) {
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
            }
        }
    };

    /**
     * The per-user cache key must be built before InitTextView and initill_view, because the
     * latter calls refreshCars, which reads it.
     */
    public void onCreate(Bundle savedInstanceState) {
        Logger.i(TAG, "oncreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_car_fragment);
        gson = UILApplication.getInstance().gson;
        sp = getSharedPreferences("EachInfo", Context.MODE_PRIVATE);
        publicShare = getSharedPreferences("public_info", Context.MODE_PRIVATE);
        toastView = new ToastView(mContext);
        ViewUtil.modifyTitle(this, "机动车违法查询", this);
        carlist = new ArrayList<CarIllegalSearchInfo>();
        UserFullInfo_new ufi = InitPojo.getUserFullInfoNew(mContext);
        // For a user id of 42 the key becomes "my_cars_42", so each account keeps its own
        // saved-car list.
        mycarCacheName = "my_cars_" + ufi.getUserId();

        InitTextView();
        initill_view();
        recordQueryUtil = new RecordQueryUtil(mContext);
    }

    /**
     * Binds the swipe list to carlist through the adapter. A tap sends that car to
     * IllegalProcessCommitCar.
     */
    private void InitTextView() {
        SlideCutListView cachecarListview = (SlideCutListView) findViewById(R.id.cutlist_mycars_cache);
        cachecarListview.setRemoveListener(this);
        adapter = new WFCXCacheCarAdapter(this, carlist);
        cachecarListview.setAdapter(adapter);
        cachecarListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes carlist directly, which holds because the adapter was built on
                // this same list.
                CarIllegalSearchInfo car = carlist.get(position);
                String js = new Gson().toJson(car);
                Intent intent = new Intent(mContext, IllegalProcessCommitCar.class);
                intent.putExtra("data", js);
                intent.putExtra("flag", "2");
                // Request code 1 with RESULT_OK makes onActivityResult call refreshCars.
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * Both swipe directions end the same way: after the adapter deletes the row, the current
     * carlist is serialized and committed synchronously under the per-user key, so the cache
     * follows what is displayed.
     */
    @Override
    public void removeItem(SlideCutListView.RemoveDirection direction, final int position) {
        adapter.delete(position);
        switch (direction) {
        case RIGHT:
            // 把记录存在sharepreference里
            publicShare.edit().putString(mycarCacheName, gson.toJson(carlist)).commit();
            break;
        case LEFT:
            publicShare.edit().putString(mycarCacheName, gson.toJson(carlist)).commit();
            break;
        }
    }

    /**
     * Pushing is active only when "ispush" is true and a stored CarInfo has a plate other than ""
     * or the literal "null". Otherwise the method returns early, and the service is neither
     * started nor stopped.
     */
    public void onResume() {
        super.onResume();
        // 开启服务
        if (publicShare.getBoolean("ispush", false)) {
            Logger.i(TAG, "start NotifService");
            CarInfo carInfo = InitPojo.getCarInfo(mContext);
            if (null == carInfo) {
                return;
            } else {
                String hphm = carInfo.getHPHM();
                if (hphm.equals("null") || hphm.equals("")) {
                    return;
                }
            }
            // Runs on a background thread. The task returns null and has no onPostExecute, so
            // nothing comes back to the UI. Its request fields come from UserFullInfo, not from
            // the CarInfo checked above.
            new AsyncTask<String, Integer, String>() {
                @Override
                protected String doInBackground(String... params) {
                    UserFullInfo ufi = InitPojo.getUserFullInfo(mContext);
                    JSONObject data = new JSONObject();
                    JSONObject jsonObject = InitData.getInstance().getGeneralJSON(mContext);
                    try {
                        data.put("Hpzl", ufi.getHpzl());
                        data.put("Hphm", ufi.getHphm());
                        data.put("Clsbdh", ufi.getClsbdh());
                        // The car fields go inside a "Data" object nested in the general request
                        // JSON, which travels to the service as the "json" extra.
                        jsonObject.put("Data", data);
                        Intent intent = new Intent(mContext, NotifService.class);
                        intent.putExtra("json", jsonObject.toString());
                        Logger.i(TAG, "Licese_onresume:json" + jsonObject.toString());
                        // A running instance is stopped first, so the following start creates it
                        // anew with this json extra.
                        if (StatusUtil.isServiceRunning(mContext, "com.fenravex.view.service.NotifService")) {
                            mContext.stopService(intent);
                        }
                        mContext.startService(intent);
                    } catch (JSONException e) {
                        ViewUtil.showLogfoException(e);
                    }
                    return null;
                }
            }.execute("");

        } else {
            // Push disabled: stop the service only if it is running.
            Intent intent = new Intent(mContext, NotifService.class);
            if (StatusUtil.isServiceRunning(mContext, "com.fenravex.view.service.NotifService")) {
                mContext.stopService(intent);
            }
        }
    }

    public void onPause() {
        super.onPause();
    }

    /**
     * Empties and drops carlist, and removes this activity from the ExitApp registry, before the
     * framework teardown.
     */
    public void onDestroy() {
        Logger.i(TAG, "OnDestory");
        carlist.clear();
        carlist = null;
        ExitApp.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Builds the add-car form and finishes by loading the saved cars. mycars_ly must be bound
     * before refreshCars toggles its visibility.
     */
    private void initill_view() {
        mycars_ly = (LinearLayout) findViewById(R.id.mycars_ly);
        // Reopens the same "public_info" file already assigned in onCreate.
        publicShare = mContext.getSharedPreferences("public_info", Context.MODE_PRIVATE);
        findViewById(R.id.insert_car).setOnClickListener(this);
        // 车牌种类
        hpzl = (Spinner) findViewById(R.id.hpzl);
        ArrayAdapter<String> adapter = ViewUtil.initSpinner(mContext, R.array.register_spinner_data);
        hpzl.setAdapter(adapter);
        hphm_qy = (Spinner) findViewById(R.id.hphpm_qy);
        ArrayAdapter<String> adapter2 = ViewUtil.initSpinner(mContext,R.array.hphm_qy);
        hphm_qy.setAdapter(adapter2);
        hphm_qy.setSelection(0);

        // The plate-type spinner starts on its second entry, while the region spinner above starts
        // on its first.
        hpzl.setSelection(1);

        hphm = (EditText) findViewById(R.id.hphm);
        clsbdh = (EditText) findViewById(R.id.clsbdh);
        // Uppercasing typed letters lets lowercase input satisfy the [A-Z0-9] patterns checked in
        // onClick.
        InputFilter[] FilterArray = new InputFilter[] { new InputFilter.AllCaps() };
        hphm.setFilters(FilterArray);
        clsbdh.setFilters(FilterArray);
        refreshCars();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is used by every launch in this activity, so any successful return
        // reloads the list.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            refreshCars();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_pointButton:
            finish();
            break;
        case R.id.insert_car:
            // The region spinner's text becomes the plate prefix. One CJK character followed by
            // typed "A12345" gives a seven-character value that passes the pattern below.
            String papai = ("" + hphm_qy.getSelectedItem()).trim() ;
            String hphm_all = (papai + hphm.getText()).trim(); 
            // Checks short-circuit, so the identification-number check runs only after the plate
            // passes. Its pattern has no ^ anchor, so only the last six characters must be
            // uppercase letters or digits.
            if (Validator.checkIsCorrect(this, hphm_all, "^[\\u4e00-\\u9fa5]{1}[A-Z0-9]{6}$",
                    getString(R.string.hphm))
                    && Validator.checkIsCorrect(this, clsbdh, "[A-Z0-9]{6}$",
                            getString(R.string.cjh_lastsixnum))) {
                CarIllegalSearchInfo carinfo = new CarIllegalSearchInfo();
                // Keeps the text before the first colon. An item "02:xyz" stores hpzl "02".
                carinfo.setHpzl(("" + hpzl.getSelectedItem()).split(":")[0]);
                carinfo.setHphm(hphm_all);
                carinfo.setClsbdh("" + clsbdh.getText());
                String js = gson.toJson(carinfo);
                // A Status above 1, with 1 as the default, opens IllegalProcessCommitCar with flag
                // "2". Otherwise IllegalProcessCommitCarOnbound is opened without a flag.
                int value = getSharedPreferences("EachInfo", Context.MODE_PRIVATE).getInt("Status", 1);
                if (value > 1) {
                    Intent intent = new Intent(this, IllegalProcessCommitCar.class);
                    intent.putExtra("data", js);
                    intent.putExtra("flag", "2");
                    startActivityForResult(intent, 1);
                } else {
                    Intent intent = new Intent(this, IllegalProcessCommitCarOnbound.class);
                    intent.putExtra("data", js);
                    startActivityForResult(intent, 1);
                }
            }
            break;
        }
    }

    /**
     * Shows a loading dialog and sends recordQueryUtil's request string through MHandler. The
     * dialog is dismissed whatever the result.
     */
    public void recordQueryNumber() {
        mProgressDialog = DialogConfig.loadingDialog(mContext, "");
        mProgressDialog.show();
        String temp = recordQueryUtil.recordQueryNumberObj();
        new MHandler(mContext, temp, null, new MHandler.DataCallBack() {

            @Override
            public void returnMessage(Message message) {
                mProgressDialog.dismiss();
                switch (message.what) {
                // what == 1 is treated as success and needs no feedback. Any other value toasts
                // the server message.
                case 1:
                    break;
                default:
                    String mes = message.getData().getString("msg");
                    // An empty server message falls back to a local string resource.
                    if (mes.equals("")) {
                        mes = getString(R.string.modifyPwdFail);
                    }
                    toastView.initToast(mes, Toast.LENGTH_SHORT);
                    break;
                }
            }

            @Override
            public void dataLoaded(String data) {

            }
        }, null);
    }

    /**
     * With Status 1, only a prompt with a login link is shown. Otherwise the list is rebuilt from
     * the cache plus the user's and stored cars.
     */
    private void refreshCars() {
        // 刷新自己添加的车
        TextView msg = (TextView) findViewById(R.id.msg);
        if (sp.getInt("Status", 1) == 1) {
            msg.setVisibility(View.VISIBLE);
            msg.setGravity(Gravity.LEFT);
            String ss = getString(R.string.wxts);
            String s = ss + "  <a href=\"1\" ><u>" + getString(R.string.registeratonce) + "</u></a>";
            ViewUtil.addMark(msg, s, loginListener);
        } else {
            List<CarIllegalSearchInfo> cacheCars = new ArrayList<CarIllegalSearchInfo>();
            // The user's own car is merged only when a cache string exists. With no stored string,
            // this step adds nothing.
            if (!publicShare.getString(mycarCacheName, "").equals("")) {
                // 获取之前存的 添加车辆信息缓存记录
                String cacheinfos = publicShare.getString(mycarCacheName, "");
                cacheCars = gson.fromJson(cacheinfos, new TypeToken<List<CarIllegalSearchInfo>>() {
                }.getType());
                // For a cache of two cars without the user's plate, the user's car is inserted at
                // index 0, giving three.
                if (cacheCars.size() > 0) {
                    // 如果登录之后已经存在登录账号信息里边的号就不再添加
                    String hp = InitPojo.getUserFullInfoNew(mContext).getHphm();
                    if (null != hp && !hp.equals("") && !isinclude(cacheCars, InitPojo.getUserFullInfoNew(mContext).getHphm().trim())) {
                        CarIllegalSearchInfo huanCarIllegalSearchInfoe = new CarIllegalSearchInfo();
                        huanCarIllegalSearchInfoe.setClsbdh(InitPojo.getUserFullInfoNew(mContext).getClsbdh().trim());
                        huanCarIllegalSearchInfoe.setHphm(InitPojo.getUserFullInfoNew(mContext).getHphm().trim());
                        huanCarIllegalSearchInfoe.setHpzl(InitPojo.getUserFullInfoNew(mContext).getHpzl().trim());
                        cacheCars.add(0,huanCarIllegalSearchInfoe);
                    }
                }else{
                    String hp = InitPojo.getUserFullInfoNew(mContext).getHphm();
                    if (null != hp && !hp.equals("")) {
                        CarIllegalSearchInfo huanCarIllegalSearchInfoe = new CarIllegalSearchInfo();
                        huanCarIllegalSearchInfoe.setClsbdh(InitPojo.getUserFullInfoNew(mContext).getClsbdh().trim());
                        huanCarIllegalSearchInfoe.setHphm(InitPojo.getUserFullInfoNew(mContext).getHphm().trim());
                        huanCarIllegalSearchInfoe.setHpzl(InitPojo.getUserFullInfoNew(mContext).getHpzl().trim());
                        cacheCars.add(0,huanCarIllegalSearchInfoe);
                    }
                }
            }
            // 如果登录时的车跟登录时的车辆号码不同则使车信息无效
            boolean isrepeat = false;
            // When the user's plate equals the stored CarInfo plate, that car is appended unless a
            // cached entry has the same type and plate. Differing plates clear "Car" in sp. Two
            // empty plates change nothing.
            CarInfo carInfo = InitPojo.getCarInfo(mContext);
            UserFullInfo_new user = InitPojo.getUserFullInfoNew(mContext);
                if (null != carInfo && null != user) {
                    String hphm = ViewUtil.stringtoString(user.getHphm()).trim();
                    String carhphm = ViewUtil.stringtoString(carInfo.getHPHM()).trim();
                    if (!hphm.equals("") && !carhphm.equals("") && hphm.equals(carhphm)) {
                        carInfo.setHPHM(hphm);
                        for (CarIllegalSearchInfo carsearchinfo : cacheCars) {
                            // 判断车辆是否相同
                            if (carsearchinfo.getHpzl().equals(ViewUtil.stringtoString(carInfo.getHPZL()).trim()) && carsearchinfo.getHphm().equals(carhphm)) {
                                isrepeat = true;
                                break;
                            }
                        }
                        if (!isrepeat) {
                            CarIllegalSearchInfo carSerchInfo = new CarIllegalSearchInfo();
                            carSerchInfo.setClsbdh(carInfo.getCLSBDH());
                            carSerchInfo.setHphm(carInfo.getHPHM());
                            carSerchInfo.setHpzl(carInfo.getHPZL());
                            cacheCars.add(carSerchInfo);
                        }
                    } else if (!hphm.equals(carhphm)) {
                        SharedUtil.commitInfo(sp, "Car", "");
                    }
                }

            msg.setGravity(Gravity.CENTER);
            // Three or more cars show the maximum-three notice. Adding is not blocked here.
            if (cacheCars.size() > 2) {
                msg.setVisibility(View.VISIBLE);
                msg.setText(R.string.maxaddThreecar);
            } else {
                msg.setVisibility(View.GONE);
            }
            // An empty result only hides the container. carlist and the adapter keep their
            // previous contents.
            if (cacheCars.size() == 0) {
                mycars_ly.setVisibility(View.GONE);
            } else {
                mycars_ly.setVisibility(View.VISIBLE);
                // Refilling the existing list in place keeps the adapter's reference valid before
                // it is notified.
                carlist.clear();
                carlist.addAll(cacheCars);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Exact, case-sensitive match on plate only. It scans the whole list without stopping early
     * and returns false for an empty list. Callers pass an already trimmed plate.
     */
    public boolean isinclude(List<CarIllegalSearchInfo> list, String hphm) {
        boolean include = false;
        for (CarIllegalSearchInfo car : list) {
            if (car.getHphm().equals(hphm)) {
                include = true;
            }
        }
        return include;
    }

}
