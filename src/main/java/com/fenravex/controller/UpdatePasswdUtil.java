/*
 * Sends a password change to the server and, once the server accepts it, writes the new password
 * into the AES-encrypted "UserInfo" record kept in the "EachInfo" preferences. submitUpdatePasswd
 * builds an org.json request on the general JSON envelope and calls the "UpdatePassword" service.
 * submitUpdatePasswdNew fills a Gson-serialized UpdatePasswordInfo under marker "UA03" and posts
 * it. submitUpdatePasswdNewObject builds the same UA03 payload but returns it unsent. Both sending
 * methods return "1" on success, the server's Msg when it refuses, and an empty string when the
 * response is empty or a caught step fails.
 */
package com.fenravex.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.fenravex.domain.ConnectService;
import com.fenravex.domain.FetchSystemInfo;
import com.fenravex.domain.InitData;
import com.fenravex.domain.InitPojo;
import com.fenravex.pojo.ResultInfo;
import com.fenravex.pojo.SendDataBasicInfo;
import com.fenravex.pojo.UpdatePasswordInfo;
import com.fenravex.pojo.UserFullInfo_new;
import com.fenravex.tools.ViewUtil;
import com.fenravex.view.UILApplication;

import org.json.JSONObject;

/**
 * 跟新密码的工具类
 */
public class UpdatePasswdUtil {

    /**
     * The "EachInfo" preferences opened here hold the encrypted user record that both sending
     * methods read and rewrite under the "UserInfo" key.
     */
    public UpdatePasswdUtil(Context mContext){
        this.mContext = mContext;
        sp = mContext.getSharedPreferences("EachInfo", Context.MODE_PRIVATE);
        cs = new ConnectService(mContext);
    }



    Context mContext;
    SharedPreferences sp;
    ConnectService cs;
    /**
     *
     * @param text_two	旧密码
     * @param text_three	新密码
     * @param text_four	重复新密码
     * @return
     */
    public String submitUpdatePasswd(String text_two, String text_three,
                                     String text_four) {
        // Stays empty when the decrypted record is empty, the server answers with an empty string,
        // or any step in the try throws, so callers see "" as no usable answer.
        String value = "";
        //创建传输的JSON
        JSONObject json = InitData.getInstance().getGeneralJSON(mContext);
        JSONObject content = new JSONObject();
        try {
            // The stored record is encrypted JSON; if decryption yields an empty string, the whole
            // request is skipped and "" is returned.
            String temp = AESInfo.decrypt(sp.getString("UserInfo", ""));
            if (!temp.equals("")) {
                JSONObject userInfo = new JSONObject(temp);
                content.put("Account", FetchSystemInfo.getAccount(mContext));
                // The phone number comes from the stored record, not from a parameter; a record
                // without PhoneNO makes getString throw, which ends in the catch with "".
                content.put("PhoneNumber", userInfo.getString("PhoneNO"));
                content.put("OldPassword", text_two);
                content.put("NewPassword", text_three);
                content.put("NewPassword2", text_four);

                json.put("Data", content);
                ConnectService cs = new ConnectService(mContext);
                String result = cs.getDataFromService(json.toString(), "UpdatePassword");
                if(!result.equals("")){
                    JSONObject rs = new JSONObject(result.toString());
                    // getString coerces a numeric Result to text, so a server value of 1 or "1"
                    // both count as success.
                    if(rs.getString("Result").equals("1")){
                        // The local record is changed only after the server confirms, so a refused
                        // change leaves the stored password as it was.
                        userInfo.put("Password",text_three);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("UserInfo", AESInfo.encrypt(userInfo.toString()));
                        editor.commit();
                        value = "1";
                    }else{
                        // On refusal the server's message text is returned, which callers tell
                        // apart from success only by its not being "1".
                        value = rs.getString("Msg");
                    }
                }

            }
        } catch (Exception e) {
            ViewUtil.showLogfoException(e);
        }

        return value;
    }


    /**
     *
     * @param pwd_old	旧密码
     * @param pwd_new	新密码
     * @param pwd_new_repeat	重复新密码
     * @return
     */
    public String submitUpdatePasswdNew(String pwd_old, String pwd_new,
                                     String pwd_new_repeat) {
        String value = "";
        // Serialization uses the application-wide Gson instance, not the one
        // submitUpdatePasswdNewObject gets from InitPojo.
        Gson gson = UILApplication.getInstance().gson;
        SendDataBasicInfo<UpdatePasswordInfo> sendDataBasicInfo = InitPojo.getBasicInfo(mContext);
        UpdatePasswordInfo updatePasswordInfo = new UpdatePasswordInfo();
        // The account and phone number are taken from the stored user object, unlike
        // submitUpdatePasswd, which gets the account from FetchSystemInfo.
        UserFullInfo_new user = InitPojo.getUserFullInfoNew(mContext);

        updatePasswordInfo.setAccount(user.getAccount());
        updatePasswordInfo.setPhoneNumber(user.getPhoneNO());
        updatePasswordInfo.setOldPassword(pwd_old);
        updatePasswordInfo.setNewPassword(pwd_new);
        updatePasswordInfo.setNewPassword2(pwd_new_repeat);

        sendDataBasicInfo.setData(updatePasswordInfo);
        // The same "UA03" marker is set in submitUpdatePasswdNewObject, so both methods produce
        // the same kind of request.
        sendDataBasicInfo.setMarker("UA03");

        //创建传输的JSON
        String jsonsString = gson.toJson(sendDataBasicInfo);
        ConnectService cs = new ConnectService(mContext);
        String result = cs.postDataToService(jsonsString);
        if(!result.equals("")){
            // Only Result and Msg are read from the raw ResultInfo, so the response's Data part is
            // ignored here.
            ResultInfo<?> resultInfo = gson.fromJson(result, ResultInfo.class);
            if(resultInfo.getResult()==1){

                //更新本地密码
                try {
                    // If encrypting or saving throws here, value stays "" even though the server
                    // has already reported success.
                    user.setPassword(pwd_new);
                    String userInfo = gson.toJson(user);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("UserInfo", AESInfo.encrypt(userInfo));
                    editor.commit();
                    value = "1";
                } catch (Exception e) {
                    ViewUtil.showLogfoException(e);
                }

            }else{
                value = resultInfo.getMsg();
            }
        }

        return value;
    }


    /**
     * 创建修改密码的json
     * @param pwd_old	旧密码
     * @param pwd_new	新密码
     * @param pwd_new_repeat	重复新密码
     * @return
     */
    public String submitUpdatePasswdNewObject(String pwd_old, String pwd_new,
                                        String pwd_new_repeat) {

        // This Gson comes from InitPojo rather than the application instance, so its settings may
        // differ from submitUpdatePasswdNew's.
        Gson gson = InitPojo.getGson(mContext);

        SendDataBasicInfo<UpdatePasswordInfo> sendDataBasicInfo = InitPojo.getBasicInfo(mContext);
        UpdatePasswordInfo updatePasswordInfo = new UpdatePasswordInfo();
        UserFullInfo_new user = InitPojo.getUserFullInfoNew(mContext);

        updatePasswordInfo.setAccount(user.getAccount());
        updatePasswordInfo.setPhoneNumber(user.getPhoneNO());
        updatePasswordInfo.setOldPassword(pwd_old);
        updatePasswordInfo.setNewPassword(pwd_new);
        updatePasswordInfo.setNewPassword2(pwd_new_repeat);

        sendDataBasicInfo.setData(updatePasswordInfo);
        sendDataBasicInfo.setMarker("UA03");

        //创建传输的JSON
        String jsonsString = gson.toJson(sendDataBasicInfo);

        // The JSON is returned unsent, and nothing local changes; the caller is left to post it
        // and to update the stored password.
        return jsonsString;
    }

}
