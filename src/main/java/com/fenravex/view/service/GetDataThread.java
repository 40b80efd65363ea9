/*
 * Refreshes the logged-in user's data from the server and stores it, encrypted, in the EachInfo
 * preferences, showing a loading dialog while it works. The constructor shows the dialog and, with
 * it, binds initHandler, so it must be called on a thread with a looper. run first logs in again
 * and saves the returned user, then starts three parallel workers that fetch notices, driving
 * licence data and vehicle data. Each worker reports to initHandler with what 0, 1 or 2. The
 * handler closes the dialog and, for 0 and 2, restarts the vehicle or licence push service. All
 * workers share the mContext, shareName and shareEditor fields.
 */
package com.fenravex.view.service;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenravex.controller.AESInfo;
import com.fenravex.controller.StatusUtil;
import com.fenravex.controller.UserInforConfig;
import com.fenravex.domain.ConnectService;
import com.fenravex.domain.DialogConfig;
import com.fenravex.domain.InitData;
import com.fenravex.domain.InitPojo;
import com.fenravex.domain.WebConnectService;
import com.fenravex.pojo.CarInfo;
import com.fenravex.pojo.ResultInfo;
import com.fenravex.pojo.UserFullInfo;
import com.fenravex.pojo.UserFullInfo_new;
import com.fenravex.tools.ViewUtil;
import com.fenravex.tools.comm.CheckUtil;
import com.fenravex.tools.comm.SharedUtil;
import com.fenravex.view.R;
import com.fenravex.view.UILApplication;
import com.fenravex.widget.ToastView;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取告知、驾驶证、车辆信息
 */
public class GetDataThread implements Runnable
{
        private Context mContext;
        private Gson gson;
        private Dialog initDataDialog;
        private SharedPreferences shareName;
        private SharedPreferences.Editor shareEditor;
        private WebConnectService wcs;
        private UserInforConfig uc;

        /**
         * Field initialisers run first, so initHandler is bound to the looper of the thread
         * calling this constructor, and every message the workers send is handled on that thread.
         */
        public GetDataThread(Context context) {
                this.mContext = context;
                shareName = mContext.getSharedPreferences("EachInfo",Context.MODE_PRIVATE);
                shareEditor = shareName.edit();
                gson = UILApplication.getInstance().gson;
                wcs = new WebConnectService(mContext);
                uc = new UserInforConfig(context);
                initDataDialog = DialogConfig.loadingDialog(context, null);
                initDataDialog.show();
        }

        public void run()
        {
                try {
                        boolean bool = CheckUtil.checkNet(mContext, 1);
                        if (!bool) {
                                initDataDialog.cancel();
                                // -1 matches no case in initHandler, so it only closes the dialog
                                // again and reads public_info.
                                initHandler.sendEmptyMessage(-1);
                        } else {
                                // The locally stored user is read before the login so that its
                                // password can be kept below.
                                UserFullInfo_new ufi = InitPojo.getUserFullInfoNew(mContext);
                                String js = uc.userLoginNewObject(null, null);
                                String response = new ConnectService(mContext).postDataToService(js);
                                // An empty response skips saving, but the three workers below are
                                // still started.
                                if (!response.equals("")) {
                                        Type type = new TypeToken<ResultInfo<UserFullInfo_new>>() {
                                        }.getType();
                                        ResultInfo<UserFullInfo_new> resultInfo = gson.fromJson(response,type); 
                                        // Only a result of 1 updates storage: the server's user
                                        // replaces the local one and Status becomes 2.
                                        if (resultInfo.getResult() == 1) {
                                                UserFullInfo_new returnUser = resultInfo.getData();
                                                if (returnUser != null) {
                                                        // 保留本地保存的密码
                                                        returnUser.setPassword(ufi.getPassword());
                                                        shareEditor.putString("UserInfo", AESInfo.encrypt(gson.toJson(returnUser)));
                                                }
                                                // VerifyCode and Status are written even when the
                                                // returned user is null.
                                                shareEditor.putString("VerifyCode", resultInfo.getVerifyCode());
                                                shareEditor.putInt("Status", 2);
                                                shareEditor.commit();
                                        }
                                }
                                // Notice worker. It needs the ID type, ID number and file number
                                // all present, though it sends only the ID number to
                                // QueryNoticeMsg. On Result 1 it stores the Data text encrypted as
                                // NoticeList. What 2 is sent after the try block, so it follows a
                                // 0 or a 1 as well as a success.
                                new Thread(new Runnable() {
                                        public void run() {
                                                try {
                                                        UserFullInfo_new ufi = InitPojo.getUserFullInfoNew(mContext);
                                                        JSONObject jsonObject = InitData.getInstance().getGeneralJSON(mContext);
                                                        JSONObject dataJson = new JSONObject();
                                                        if (ufi.getSfzmmc() != null && ufi.getSfzmhm() != null && ufi.getDabh() != null) {
                                                                dataJson.put("SFZMHM", ufi.getSfzmhm());
                                                                jsonObject.put("Data", dataJson);
                                                                String userInfoString = wcs.getDataFromService(jsonObject.toString(),"QueryNoticeMsg");
                                                                JSONObject userInfoJsonObject = new JSONObject(userInfoString);
                                                                // Any other Result leaves NoticeList as it was, and
                                                                // the worker still ends with what 2.
                                                                if (userInfoJsonObject.getString("Result").equals("1")) {
                                                                        SharedUtil.commitInfo(shareName, "NoticeList", AESInfo.encrypt("" + userInfoJsonObject.get("Data")));
                                                                }
                                                        } else {
                                                                initHandler.sendEmptyMessage(0);
                                                        }
                                                } catch (Exception e) {
                                                        ViewUtil.showLogfoException(e);
                                                        initHandler.sendEmptyMessage(1);
                                                }
                                                initHandler.sendEmptyMessage(2);
                                        }
                                }).start();
                                // Licence worker. It sends ID type, ID number and file number to
                                // QueryDrivingLicenseInfo. On Result 1 it stores the licence data,
                                // passes it to NoticeMessageService as type JSZ to build notices,
                                // and copies the licence's DABH into the stored user. What 2 is
                                // sent at the end of the try body, so an exception sends only 1.
                                new Thread(new Runnable() {
                                        public void run() {
                                                try {
                                                        UserFullInfo_new ufi = InitPojo.getUserFullInfoNew(mContext);
                                                        JSONObject jsonObject = InitData.getInstance().getGeneralJSON(mContext);
                                                        JSONObject dataJson = new JSONObject();
                                                        if (ufi.getSfzmmc() != null && ufi.getSfzmhm() != null && ufi.getDabh() != null) {
                                                                dataJson.put("SFZMMC", ufi.getSfzmmc());
                                                                dataJson.put("SFZMHM", ufi.getSfzmhm());
                                                                dataJson.put("DABH", ufi.getDabh());
                                                                jsonObject.put("Data", dataJson);
                                                                String userInfoString = wcs.getDataFromService(jsonObject.toString(),"QueryDrivingLicenseInfo");
                                                                JSONObject userInfoJsonObject = new JSONObject(userInfoString);
                                                                if (userInfoJsonObject.getString("Result").equals("1")) {
                                                                        shareEditor.putString("DrivingLicense",AESInfo.encrypt(userInfoJsonObject.getString("Data")));
                                                                        mContext.startService(new Intent(mContext, NoticeMessageService.class).putExtra("dlData", userInfoJsonObject.getString("Data")).putExtra("type", "JSZ"));

                                                                        // Reads the stored UserInfo, which the login step
                                                                        // above may have just replaced and committed.
                                                                        JSONObject UserInfo = new JSONObject(AESInfo.decrypt(shareName.getString("UserInfo", "")));
                                                                        // getString returns the Data value as text, so
                                                                        // object data yields its JSON and only an empty
                                                                        // string skips this update.
                                                                        if (!userInfoJsonObject.getString("Data").equals("")) {
                                                                                UserInfo.put("Dabh", userInfoJsonObject.getJSONObject("Data").getString("DABH"));
                                                                                shareEditor.putString("UserInfo",AESInfo.encrypt(UserInfo.toString()));
                                                                                shareEditor.commit();
                                                                                // Status 3 goes through a fresh editor, separately
                                                                                // from the shared shareEditor commit just before it.
                                                                                shareName.edit().putInt("Status", 3).commit();
                                                                        }
                                                                }
                                                        } else {
                                                                initHandler.sendEmptyMessage(0);
                                                        }
                                                        initHandler.sendEmptyMessage(2);
                                                } catch (Exception e) {
                                                        ViewUtil.showLogfoException(e);
                                                        initHandler.sendEmptyMessage(1);
                                                }
                                        }
                                }).start();
                                // Vehicle worker. It sends plate type, plate number and vehicle
                                // identification code to QueryCarInfo. On Result 1 it stores the
                                // data as Car, passes it to NoticeMessageService as type JDC and
                                // sets Status 3. It sends what 0 whether or not the fields were
                                // present, and 1 instead on an exception.
                                new Thread(new Runnable() {
                                        public void run() {
                                                try {
                                                        UserFullInfo_new ufi = InitPojo.getUserFullInfoNew(mContext);
                                                        JSONObject jsonObj = InitData.getInstance().getGeneralJSON(mContext);
                                                        JSONObject jsonData = new JSONObject();
                                                        if (ufi.getHpzl() != null && ufi.getHphm() != null && ufi.getClsbdh() != null) {
                                                                jsonData.put("HPZL", ufi.getHpzl());
                                                                jsonData.put("HPHM", ufi.getHphm());
                                                                jsonData.put("CLSBDH", ufi.getClsbdh());
                                                                jsonObj.put("Data", jsonData);
                                                                String carInfoString = wcs.getDataFromService(jsonObj.toString(),"QueryCarInfo");
                                                                JSONObject carInfoJsonObject = new JSONObject(carInfoString);
                                                                if (carInfoJsonObject.getString("Result").equals("1")) {
                                                                        // shareEditor is shared with the other workers, so
                                                                        // this commit also writes any values they have put
                                                                        // but not yet committed.
                                                                        shareEditor.putString("Car",AESInfo.encrypt(carInfoJsonObject.getString("Data")));
                                                                        mContext.startService(new Intent(mContext, NoticeMessageService.class).putExtra("dlData", carInfoJsonObject.getString("Data")).putExtra("type", "JDC"));
                                                                        shareEditor.commit();
                                                                        shareName.edit().putInt("Status", 3).commit();
                                                                }
                                                        }
                                                        initHandler.sendEmptyMessage(0);
                                                } catch (Exception e) {
                                                        ViewUtil.showLogfoException(e);
                                                        initHandler.sendEmptyMessage(1);
                                                }
                                        }
                                }).start();

                        }
                } catch (Exception e) {
                        ViewUtil.showLogfoException(e);
                        initHandler.sendEmptyMessage(1);
                }
        }

        /**
         * Handles worker results on the constructing thread: what 1 shows an error toast, what 0
         * refreshes vehicle push and what 2 refreshes licence push. When the user has every ID and
         * vehicle field and all three calls succeed, it receives 2 from the notice worker, 2 from
         * the licence worker and 0 from the vehicle worker, so the what 2 branch runs twice.
         */
        public final Handler initHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                        // Cancelling is repeated on every message, so whichever worker answers
                        // first closes the dialog.
                        initDataDialog.cancel();
                        int what = msg.what;
                        if (msg.what == 1) {
                                new ToastView(mContext).initToast(R.string.getDriverAndCarInfo_excep, Toast.LENGTH_SHORT);
                        }
                        final SharedPreferences publicShare = mContext.getSharedPreferences("public_info",Context.MODE_PRIVATE);
                        if (msg.what == 0) {
                              CarInfo carInfo = InitPojo.getCarInfo(mContext);
                              // ispush records only whether vehicle data exists locally; it is set
                              // before the plate check below.
                              if(carInfo!=null){
                                      publicShare.edit().putBoolean("ispush", true).commit();
                                      final String hphm = carInfo.getHPHM();
                                      // The plate is checked against the literal text "null" as
                                      // well as the empty string.
                                      if (!hphm.equals("null") && !hphm.equals("")) {
                                              // The request JSON is built in the background from
                                              // the stored user's plate type, plate number and
                                              // vehicle code, then handed to NotifService as the
                                              // json extra.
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
                                                                      jsonObject.put("Data", data);
                                                                      Intent notifService = new Intent(mContext,NotifService.class);
                                                                      notifService.putExtra("json", jsonObject.toString());
                                                                      // Stopping a running instance first means the
                                                                      // service is created again and starts with the new
                                                                      // json rather than receiving it as a further start.
                                                                      if (StatusUtil.isServiceRunning(mContext,"com.fenravex.view.service.NotifService")){
                                                                              mContext.stopService(notifService);
                                                                      }
                                                                      mContext.startService(notifService);
                                                              } catch (JSONException e) {
                                                                      ViewUtil.showLogfoException(e);
                                                              }
                                                              return null;
                                                      }

                                              }.execute("");
                                      }
                              }else{
                                      publicShare.edit().putBoolean("ispush", false).commit();
                              }
                        }
                        if(msg.what==2){
                                UserFullInfo_new userFullInfo_new=InitPojo.getUserFullInfoNew(mContext);
                                if(userFullInfo_new!=null){
                                        // isJSZpush is true whenever a stored user exists, even if
                                        // the ID number check below then skips the restart.
                                        publicShare.edit().putBoolean("isJSZpush", true).commit();
                                        String sfzmhmstr=userFullInfo_new.getSfzmhm();
                                        if(sfzmhmstr!=null){
                                                new AsyncTask<String, Integer, String>() {
                                                        @Override
                                                        protected String doInBackground(String... params) {
                                                                UserFullInfo ufi = InitPojo.getUserFullInfo(mContext);
                                                                JSONObject data = new JSONObject();
                                                                JSONObject jsonObject = InitData.getInstance().getGeneralJSON(mContext);
                                                                try {
                                                                        // Sends the stored user's ID type and number,
                                                                        // followed by the same stop-then-start step used for
                                                                        // NotifService.
                                                                        data.put("Sfzmmc", ufi.getSfzmmc());
                                                                        data.put("Sfzmhm", ufi.getSfzmhm());
                                                                        jsonObject.put("Data", data);
                                                                        Intent notifService = new Intent(mContext,NotifJSZService.class);
                                                                        notifService.putExtra("json", jsonObject.toString());
                                                                        if (StatusUtil.isServiceRunning(mContext,"com.fenravex.view.service.NotifJSZService")){
                                                                                mContext.stopService(notifService);
                                                                        }
                                                                        mContext.startService(notifService);
                                                                } catch (JSONException e) {
                                                                        ViewUtil.showLogfoException(e);
                                                                }
                                                                return null;
                                                        }

                                                }.execute("");
                                        }
                                }else{
                                        publicShare.edit().putBoolean("isJSZpush", false).commit();
                                }
                        }
                        
                }
        };
}
