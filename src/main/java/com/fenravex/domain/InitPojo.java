/*
 * Rebuilds the app's stored profile objects from the private "EachInfo" SharedPreferences, where
 * each value is AES-encrypted JSON. The user, contact and driving-licence getters decrypt one key
 * and map it with Gson into a POJO. The "UserInfo" key is parsed into three different types, so
 * they share one JSON document. getBasicInfo combines the newest user record with system values
 * into the envelope sent with requests. Failures are logged and turned into null, except
 * getUserFullInfoNew, which returns an empty object.
 */
package com.fenravex.domain;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenravex.controller.AESInfo;
import com.fenravex.controller.DateFormat;
import com.fenravex.pojo.CarInfo;
import com.fenravex.pojo.ContactInfo;
import com.fenravex.pojo.DrivingLicenseInfo;
import com.fenravex.pojo.SendDataBasicInfo;
import com.fenravex.pojo.UserFullInfo;
import com.fenravex.pojo.UserFullInfo_new;
import com.fenravex.tools.ViewUtil;
import com.fenravex.view.R;
import com.fenravex.view.UILApplication;
import com.fenravex.view.service.ClearDataThread;

/**
 * @Description: 初始化pojo类，如UserInfo,CarInfo
 */
public class InitPojo {

    /**
     * Dates are parsed with the pattern held in the dateformat43 string resource; only
     * getUserFullInfoNew uses this Gson, the other getters use defaults.
     */
    public static Gson getGson(Context context) {
        return new GsonBuilder().setDateFormat(context.getString(R.string.dateformat43)).create();
    }

    /**
     * Generic only in the payload type T, which callers fill in after this returns.
     */
    @SuppressWarnings("deprecation")
    public static <T> SendDataBasicInfo<T> getBasicInfo(Context context) {
        // getUserFullInfoNew never returns null, so with no stored user the account fields are
        // copied from a blank object as unset values.
        UserFullInfo_new userFullInfo = InitPojo.getUserFullInfoNew(context);
        SendDataBasicInfo<T> sobj = new SendDataBasicInfo<T>();
        if (userFullInfo != null) {
            sobj.setAccount(userFullInfo.getAccount());
            sobj.setPassword(userFullInfo.getPassword());
            sobj.setUserID(userFullInfo.getUserId());
        }
        // UUID comes from a static field on the application class, so it is only set once that
        // class has assigned it.
        sobj.setUUID(UILApplication.andoridID);
        sobj.setCurrentTime(DateFormat.getLocalTime());
        sobj.setVerifyCode(FetchSystemInfo.getVerifyCode(context));
        sobj.setUpdateCode(FetchSystemInfo.getUpdateCode(context));
        sobj.setVersionInfo(Integer.toString(FetchSystemInfo.getSystemVersion(context)));
        return sobj;
    }

    public static UserFullInfo_new getUserFullInfoNew(Context context) {

        // Starts as an empty object, so callers get a non-null value even when nothing is stored
        // or decoding fails.
        UserFullInfo_new ufi = new UserFullInfo_new();
        try {
            SharedPreferences sp = context.getSharedPreferences("EachInfo", Context.MODE_PRIVATE);
            String temp = sp.getString("UserInfo", "");
            // Both the stored text and its decrypted form must be non-empty before any parsing is
            // attempted.
            if (!temp.equals("")) {
                String str=AESInfo.decrypt(temp);
                if (!str.equals("")) {
                    // Decrypted JSON containing "Data" or "/Date" is not parsed; instead
                    // ClearDataThread runs in the background and this call still returns the empty
                    // object.
                    if(str.contains("Data")||str.contains("/Date")){
                        Thread clearthread = new Thread(new ClearDataThread(context));
                        clearthread.start();
                    }else{
                        // Parsed with the date-formatted Gson, so date fields must match the
                        // dateformat43 pattern or the exception path returns the empty object.
                        ufi = InitPojo.getGson(context).fromJson(str,UserFullInfo_new.class);
                    }

                }
            }
        } catch (Exception e) {
            ViewUtil.showLogfoException(e);
        }
        // The returned object is built fresh on every call; changing it does not update the
        // preferences.
        return ufi;
    }

    public static UserFullInfo getUserFullInfo(Context context) {

        // Returns null when the key is missing, empty, undecryptable or malformed.
        UserFullInfo ufi = null;
        try {
            SharedPreferences sp = context.getSharedPreferences("EachInfo", Context.MODE_PRIVATE);
            String temp = sp.getString("UserInfo", "");
            if (!temp.equals("")) {
                String str=AESInfo.decrypt(temp);
                if (!str.equals("")) {
                    // Unlike getUserFullInfoNew, this applies no "Data" check and uses a default
                    // Gson.
                    ufi = new Gson().fromJson(str, UserFullInfo.class);
                }
            }
        } catch (Exception e) {
            ViewUtil.showLogfoException(e);
        }
        return ufi;
    }

    public static ContactInfo getContactInfo(Context context) {

        // Reads the same "UserInfo" document as the user getters, keeping only the fields
        // ContactInfo declares.
        ContactInfo ci = null;
        try {
            SharedPreferences sp = context.getSharedPreferences("EachInfo", Context.MODE_PRIVATE);
            String temp = sp.getString("UserInfo", "");
            if (!temp.equals("")) {
                String str=AESInfo.decrypt(temp);
                if(!str.equals("")) {
                    // A stored user record without a phone field still yields a ContactInfo, with
                    // that field null.
                    ci = new Gson().fromJson(str, ContactInfo.class);
                }
            }
        } catch (Exception e) {
            ViewUtil.showLogfoException(e);
        }
        return ci;
    }

    public static DrivingLicenseInfo getDrivingLicenseInfo(Context context) {

        DrivingLicenseInfo dli = null;
        try {
            SharedPreferences sp = context.getSharedPreferences("EachInfo", Context.MODE_PRIVATE);
            // Driving-licence data lives under its own "DrivingLicense" key; null means none is
            // stored or it could not be decoded.
            String temp = sp.getString("DrivingLicense", "");
            if (!temp.equals("")) {
                String str=AESInfo.decrypt(temp);
                if (!str.equals("")) {
                    dli = new Gson().fromJson(str, DrivingLicenseInfo.class);
                }
            }
        } catch (Exception e) {
            ViewUtil.showLogfoException(e);
        }
        return dli;
    }

    public static CarInfo getCarInfo(Context context) {

        CarInfo ci = null;
        try {
            SharedPreferences sp = context.getSharedPreferences("EachInfo", Context.MODE_PRIVATE);
            // Vehicle data lives under the "Car" key; getScale counts any non-null result as a
            // completed step.
            String temp = sp.getString("Car", "");
            if (!temp.equals("")) {
                String str=AESInfo.decrypt(temp);
                if (!str.equals("")) {
                    ci = new Gson().fromJson(str, CarInfo.class);
                }
            }
        } catch (Exception e) {
            ViewUtil.showLogfoException(e);
        }
        return ci;
    }

}
