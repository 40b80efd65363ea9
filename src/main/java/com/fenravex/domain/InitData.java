/*
 * Gathers shared helpers for building server requests and reading locally stored profile state.
 * getGeneralJSON builds the common request envelope; searchDanwei and SearchThread add vehicle or
 * ID fields under "Data" and ask the server for the default department. They show the answer
 * either in a one-item Spinner (tagged with the department code) or, on failure, in the fallback
 * TextView. The singleton's fields carry the Context, views and query values between the
 * initChengbandanwei overloads and the request code, so an init call must precede a search. The
 * remaining static methods are independent lookups over SharedPreferences, resources and system
 * services.
 */
package com.fenravex.domain;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenravex.controller.AESInfo;
import com.fenravex.controller.DateFormat;
import com.fenravex.controller.Logger;
import com.fenravex.pojo.CarDepartment;
import com.fenravex.pojo.ContactInfo;
import com.fenravex.pojo.UserFullInfo;
import com.fenravex.pojo.UserFullInfo_new;
import com.fenravex.tools.MHandler;
import com.fenravex.tools.ViewUtil;
import com.fenravex.tools.comm.CheckUtil;
import com.fenravex.view.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InitData {
    /**
     * Created lazily by getInstance; every caller shares it, so the fields below keep whatever the
     * most recent initChengbandanwei call stored.
     */
    private static InitData instance;
    /**
     * Query values start empty rather than null, so searchDanwei only falls back to the stored
     * UserFullInfo for a field that was explicitly set to null.
     */
    String hpzl = "";
    String hphm = "";
    String clsbdh = "";
    String zjlx = "";
    String zjhm = "";
    Context mContext;

    /**
     * View references kept until the asynchronous callback runs; they belong to whichever screen
     * called initChengbandanwei last.
     */
    TextView txt;
    Spinner spinner;
    /**
     * Keyed by string resource ids (R.string.title, R.string.content) rather than by text, and
     * replaced with a new map on each call.
     */
    Map<Object, String> map_article;

    /**
     * synchronized keeps two threads from both seeing null and creating separate instances.
     */
    public static synchronized InitData getInstance() {
        if (instance == null) {
            instance = new InitData();
        }
        return instance;
    }

    public Map<Object, String> initDriverSkillArticleData(Context context) {
        map_article = new HashMap<Object, String>();
        ConnectService cs;
        String result = null;
        // 检查网络是否连接
        if (CheckUtil.checkNet(context, 1)) {
            // Only when the network check passes is the service queried; otherwise result stays
            // null and an empty map is returned.
            cs = new ConnectService(context);
            result = cs.getDataFromService2();
        }
        JSONObject json;
        if (result!=null&&!result.equals("")) {
            try {
                json = new JSONObject(result);
                    // The article is used only when "Result" is the string "1" and "DATA" is
                    // non-empty; DATA holds a nested JSON object encoded as a string, hence the
                    // second parse.
                    if (json.getString("Result").equals("1")
                            && !json.getString("DATA").equals("")) {
                        JSONObject json1 = new JSONObject(json.getString("DATA"));
                        String title = json1.getString("TITLE");
                        map_article.put(R.string.title, title);
                        String content = json1.getString("CONTENT");
                        map_article.put(R.string.content, content);
                    }

            } catch (JSONException e) {
                ViewUtil.showLogfoException(e);
            }

        }
        // Empty when offline, on a failed or malformed response, or when Result is not "1"; a
        // missing TITLE or CONTENT throws and leaves the map partly filled.
        return map_article;
    }

    /**
     * Builds the header fields shared by requests; returns null on any exception (for example if
     * decryption or parsing of the stored UserInfo fails), which callers must check.
     */
    public JSONObject getGeneralJSON(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("EachInfo",
                Context.MODE_PRIVATE);
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("Account", FetchSystemInfo.getAccount(mContext));
            // The password is read from the stored UserInfo, AES-decrypted and parsed as JSON;
            // without that key an empty string is sent.
            jObj.put("Password", sp.contains("UserInfo") ? new JSONObject(
                    AESInfo.decrypt(sp.getString("UserInfo", ""))).getString("Password") : "");
            jObj.put("UserID", FetchSystemInfo.getUserId(mContext));
            jObj.put("VerifyCode", FetchSystemInfo.getVerifyCode(mContext));
            jObj.put("VersionInfo", FetchSystemInfo.getSystemVersion(mContext));
            jObj.put("CurrentTime",DateFormat
                    .LocalTime2GreenwishTime());
            return jObj;
        } catch (Exception e) {
            ViewUtil.showLogfoException(e);
            return null;
        }
    }

    /**
     * Plate-based variant; trim throws on a null argument. It leaves zjlx and zjhm as set by any
     * earlier call on the singleton.
     */
    public void initChengbandanwei(Context context, TextView txt, Spinner spinner, String hpzl,
                                   String hphm, String clsbdh) {
        Logger.i("InitData", "initChengbandanwei");
        this.mContext = context;
        this.txt = txt;
        this.spinner = spinner;
        this.hpzl = hpzl.trim();
        this.hphm = hphm.trim();
        this.clsbdh = clsbdh.trim();
        // Starts the request at once, so the context and views must be assigned before it.
        searchDanwei();
    }

    /**
     * ID-based variant; leaves hpzl, hphm and clsbdh as set by any earlier call on the singleton.
     */
    public void initChengbandanwei(Context context, TextView txt, Spinner spinner, String zjlx,
                                   String zjhm) {
        Logger.i("InitData", "initChengbandanwei");
        this.mContext = context;
        this.txt = txt;
        this.spinner = spinner;
        this.zjlx = zjlx.trim();
        this.zjhm = zjhm.trim();
        searchDanwei();
    }

    /**
     * Reads the state stored by initChengbandanwei and hands the request to MHandler under the
     * method name "GetDefaultDepartment"; the UI is updated later in returnMessage.
     */
    public void searchDanwei() {
        Logger.i("InitData", "searchDanwei");

        JSONObject jObj = InitData.getInstance().getGeneralJSON(mContext);
        // Without the common header there is nothing to send, so the views are left untouched.
        if (jObj == null) {
            return;
        }
        UserFullInfo ufi = InitPojo.getUserFullInfo(mContext);
        JSONObject dataJSON = new JSONObject();
        try {
            // Each field falls back to the stored UserFullInfo only when it is null;
            // getUserFullInfo can itself return null, which would then fail here.
            dataJSON.put("HPZL", hpzl == null ? ufi.getHpzl() : hpzl);
            dataJSON.put("HPHM", hphm == null ? ufi.getHphm() : hphm);
            dataJSON.put("CLSBDH", clsbdh == null ? ufi.getClsbdh() : clsbdh);
            dataJSON.put("SFZMMC", zjlx == null ? ufi.getSfzmmc() : zjlx);
            dataJSON.put("SFZMHM", zjhm == null ? ufi.getSfzmhm() : zjhm);
            jObj.put("Data", dataJSON);
        } catch (JSONException e) {
            ViewUtil.showLogfoException(e);
        }

        new MHandler(mContext, jObj.toString(), null,
                "GetDefaultDepartment", new MHandler.DataCallBack() {

            @Override
            public void returnMessage(Message message) {
                boolean error = false;
                Bundle bundle = message.getData();
                switch (message.what) {
                    // what == 1 carries the response JSON in the bundle key "data"; a null or
                    // empty payload leaves the views unchanged, since error stays false.
                    case 1:
                        String temp = bundle.getString("data");
                        if (temp != null && !temp.equals("")) {
                            Gson gson=new Gson();
                            CarDepartment jobj= gson.fromJson(temp,CarDepartment.class);
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                                    mContext,
                                    android.R.layout.simple_spinner_item);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            // A response whose GLBMMC and GLBM are both empty counts as "no
                            // department" and shows the TextView instead.
                            if (jobj.getGLBMMC().equals("") && jobj.getGLBM().equals("")) {
                                error = true;
                            } else {

                                // On success the spinner replaces the text view and holds exactly
                                // one entry, the department name, while its tag holds the GLBM
                                // code for later reading.
                                txt.setVisibility(View.GONE);
                                spinner.setVisibility(View.VISIBLE);
                                adapter.add(jobj.getGLBMMC());
                                spinner.setTag(jobj.getGLBM());
                                spinner.setAdapter(adapter);
                            }
                        }
                        break;
                    // Any other message code is treated as a failure.
                    default:
                        error = true;
                        break;
                }
                // The fallback shows the TextView and hides the Spinner, the reverse of the
                // success branch.
                if (error) {
                    txt.setVisibility(View.VISIBLE);
                    spinner.setVisibility(View.GONE);
                }

            }

            @Override
            public void dataLoaded(String data) {

            }
        }, null, true);


    }

    /**
     * Thread-based variant of the same request: run performs the blocking call and posts the raw
     * response string to handleSearch.
     */
    class SearchThread extends Thread {
        /**
         * A Handler created with no Looper argument binds to the thread that constructs
         * SearchThread, so it must be constructed on a thread with a Looper (normally the UI
         * thread) for the view updates to run there.
         */
        Handler handleSearch = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                super.handleMessage(msg);
                JSONObject temp;
                try {
                    boolean error = false;
                    // msg.obj is the raw response; String.valueOf turns a null response into
                    // "null", which fails to parse and is only logged.
                    temp = new JSONObject(String.valueOf(msg.obj));
                    // Here Result is read as an int and Data as a nested object, unlike the
                    // string-encoded DATA in initDriverSkillArticleData.
                    if (temp.getInt("Result") == 1) {

                        JSONObject jObj = temp.getJSONObject("Data");
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                                mContext,
                                android.R.layout.simple_spinner_item);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        if (jObj.getString("GLBMMC").equals("")
                                && jObj.getString("GLBM").equals("")) {
                            error = true;
                        } else {

                            txt.setVisibility(View.GONE);
                            spinner.setVisibility(View.VISIBLE);
                            adapter.add(jObj.getString("GLBMMC"));
                            spinner.setTag(jObj.getString("GLBM"));
                            spinner.setAdapter(adapter);
                        }
                    } else {
                        error = true;
                    }
                    if (error) {
                        txt.setVisibility(View.VISIBLE);
                        spinner.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    ViewUtil.showLogfoException(e);
                }
            }

        };

        @Override
        public void run() {
            // Runs off the UI thread because getDataFromService is a blocking network call; only
            // the Handler touches the views.
            WebConnectService wcs = new WebConnectService(mContext);
            JSONObject jObj = InitData.getInstance().getGeneralJSON(mContext);
            UserFullInfo ufi = InitPojo.getUserFullInfo(mContext);
            JSONObject dataJSON = new JSONObject();
            try {
                dataJSON.put("HPZL", hpzl == null ? ufi.getHpzl() : hpzl);
                dataJSON.put("HPHM", hphm == null ? ufi.getHphm() : hphm);
                dataJSON.put("CLSBDH", clsbdh == null ? ufi.getClsbdh() : clsbdh);
                dataJSON.put("SFZMMC", zjlx == null ? ufi.getSfzmmc() : zjlx);
                dataJSON.put("SFZMHM", zjhm == null ? ufi.getSfzmhm() : zjhm);
                jObj.put("Data", dataJSON);
            } catch (JSONException e) {
                ViewUtil.showLogfoException(e);
            }
            // obtainMessage reuses a pooled Message already targeted at handleSearch.
            Message msg = handleSearch.obtainMessage();
            msg.obj = wcs.getDataFromService(jObj.toString(),
                    "GetDefaultDepartment");
            handleSearch.sendMessage(msg);
        }
    }

    /**
     * 获取手机号码
     */
    public static String getPHONENUM(Context context) {
        TelephonyManager tManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // The number comes from the SIM and may be null or empty on many devices; reading it needs
        // phone-state permission.
        String phoneNumber = tManager.getLine1Number();
        return phoneNumber;
    }

    /**
     * 计算是否注册成功的百分比
     */
    public static float getScale(Context context) {
        // Counts four independent profile checks (ID number, car, driving licence, contact phone),
        // each worth a quarter.
        int m = 0;
        UserFullInfo_new ufi = InitPojo.getUserFullInfoNew(context);
        if (ufi != null && (ufi.getSfzmhm() != null)) {
            m++;
        }
        if (InitPojo.getCarInfo(context) != null) {
            m++;
        }
        if (InitPojo.getDrivingLicenseInfo(context) != null) {
            m++;
        }
        ContactInfo ci = InitPojo.getContactInfo(context);
        // An empty phone number does not count; a stored ContactInfo whose phone is null throws
        // here.
        if (ci != null && !ci.getPhoneNO().equals("")) {
            m++;
        }
        // Float division gives the completion ratio, e.g. ID and car present but no licence or
        // phone gives 2 / 4f = 0.5.
        return m / 4f;
    }

    // 低版本的JSONObject 类型强制转换为long类型
    public static long getlong(Object object) {
        // Handles numbers that older JSONObject versions may return as Double or String.
        Long strLong = null;

        // Double is truncated toward zero, e.g. 3.9 becomes 3; a String must parse as a long or
        // NumberFormatException is thrown.
        if (object instanceof Double) {
            double d = (Double) object;
            strLong = (long) d;
        } else if (object instanceof String) {
            String str = (String) object;
            // Any other type leaves strLong null, and unboxing it on return throws
            // NullPointerException.
            strLong = Long.parseLong(str);
        } else if (object instanceof Number) {
            strLong = ((Number) object).longValue();
        }

        return strLong;
    }

    public static boolean isServiceRunning(Context mContext,String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager)mContext.getSystemService(
                Context.ACTIVITY_SERVICE);
        // Only the first 30 running services reported by the system are compared, and the match is
        // on the exact class name.
        List<ActivityManager.RunningServiceInfo> serviceList
                = activityManager.getRunningServices(30);
        assert serviceList != null;
        if (!(serviceList.size()>0)) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo serviceInfo : serviceList) {
            if (serviceInfo.service.getClassName().equals(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    public static String getHphm(Context context, String hphmStr) {
        // The prefix is a string resource; it is prepended only when it appears nowhere in the
        // input, so calling this twice does not double it.
        String xin = context.getString(R.string.HMHP_PRE);
        if (!hphmStr.contains(xin)) {
            hphmStr = xin + hphmStr;
        }
        return hphmStr;
    }

    public static String getClsbdm(String clsbdh) {
        String clsbdmStr = "";
        int lenth = clsbdh.length();
        // Keeps the last six characters, e.g. an identifier of length 17 yields characters 11 to
        // 16; input shorter than six characters throws StringIndexOutOfBoundsException.
        clsbdmStr = clsbdh.substring(lenth - 6, lenth);
        return clsbdmStr;
    }

    public static String getHPZL(Context context, String hpzlStr2) {
        // Maps a code to its label using array entries of the form "code:label"; if no entry
        // matches, the input comes back unchanged.
        String[] lcphpzl = context.getResources().getStringArray(R.array.register_spinner_data);
        if (lcphpzl != null) {
            for (int i = 0; i < lcphpzl.length; i++) {
                String str1 = lcphpzl[i];
                String str2 = hpzlStr2;
                // The first entry that contains the input anywhere wins, e.g. input "A" against
                // entry "A:Label" returns "Label"; if that entry has no "A:" the replace changes
                // nothing and the whole entry is returned.
                if (str1.contains(str2)) {
                    hpzlStr2 = str1.replace(str2 + ":", "");
                    break;
                }
            }
            for (String str1 : lcphpzl) {
            }

        }

        return hpzlStr2;
    }

    public static String getlocalUpdaterCode(Context context, String mark) {
        SharedPreferences upcode = context.getSharedPreferences("UpdateCode",Context.MODE_PRIVATE);
        // Each mark gets its own key "UpdateCode_" + mark in the "UpdateCode" preferences; an
        // unknown mark yields "".
        String locaupdateCode_str = upcode.getString("UpdateCode_"+mark,"");
        return  locaupdateCode_str;
    }

    public static void saveUpdaterCode(Context context,String mark,String updatecode) {
        SharedPreferences upcode = context.getSharedPreferences("UpdateCode",Context.MODE_PRIVATE);
        SharedPreferences.Editor upcode_edit = upcode.edit();
        String locaupdateCode_str = upcode.getString("UpdateCode_"+mark,"");
        // Writes only when the value changed; commit persists synchronously on the calling thread.
        if (!locaupdateCode_str.equals(updatecode)) {
            upcode_edit.putString("UpdateCode_"+mark, updatecode);
            upcode_edit.commit();
        }
    }
}
