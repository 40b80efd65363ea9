/*
 * Logs users in and registers accounts against the server, keeping the session in two preference
 * files: "EachInfo" (encrypted UserInfo, VerifyCode, Status) and "Users". userLogin and
 * userRegister build org.json requests for the "UserLoginCheck" and "RegistAccount" services.
 * userRegisterNew and the *NewObject methods build Gson payloads marked "UA01" or "UA02".
 * LogHandle sends the UA01 payload through MHandler; when the answer reports success, it parses
 * the user on a background thread, saves sign-in counters, push state and the session, and then
 * forwards the message to the caller's Handler. Every registration path runs
 * checkUsernameAndPassword first and returns "3" or "4" before building any request.
 */
package com.fenravex.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.fenravex.domain.ConnectService;
import com.fenravex.domain.FetchSystemInfo;
import com.fenravex.domain.InitData;
import com.fenravex.domain.InitPojo;
import com.fenravex.pojo.RegisterInfo;
import com.fenravex.pojo.ResultInfo;
import com.fenravex.pojo.SendDataBasicInfo;
import com.fenravex.pojo.UserFullInfo_new;
import com.fenravex.tools.MHandler;
import com.fenravex.tools.ViewUtil;
import com.fenravex.view.R;
import com.fenravex.view.UILApplication;
import com.fenravex.view.service.GetDataThread;
import com.fenravex.view.ui.HomeActivity;

import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInforConfig {

	private Context mContext;
	/**
	 * Created once per instance, so values staged by one method and left uncommitted after an
	 * exception are written out by the next commit from any method.
	 */
	private SharedPreferences.Editor sharename_editor;
	/**
	 * The login name goes under key "User" in userLogin and userRegister, and under key "Users" in
	 * userRegisterNew and LogHandle.
	 */
	private SharedPreferences.Editor user_edit;
	/**
	 * Returned as the result text by userLogin and userRegister when building, or in userRegister
	 * parsing, the JSON fails.
	 */
	private String jsonExcp;
	private ConnectService service;
	private GetDataThread gdt;
	private Gson gson;
	/**
	 * 
	 * @param mContext
	 */
	public UserInforConfig(Context mContext){
		this.mContext = mContext;
		SharedPreferences sp = mContext.getSharedPreferences("EachInfo", Context.MODE_PRIVATE);
		SharedPreferences users = mContext.getSharedPreferences("Users", Context.MODE_PRIVATE);
		service = new ConnectService(mContext);
		this.sharename_editor = sp.edit();
		this.user_edit = users.edit();
        jsonExcp = mContext.getString(R.string.jsonException);
        gson = UILApplication.getInstance().gson;
	}

	/**
	 * A null name or password leaves whatever getBasicInfo put in those fields; LogHandle sends
	 * the resulting JSON.
	 */
	public String userLoginNewObject(String userName,String passwd) {
        SendDataBasicInfo<?> sendDataBasicInfo = InitPojo.getBasicInfo(mContext);
        if(userName!=null) {
            sendDataBasicInfo.setAccount(userName);
        }
        if(passwd!=null) {
            sendDataBasicInfo.setPassword(passwd);
        }
        sendDataBasicInfo.setMarker("UA01");
        return gson.toJson(sendDataBasicInfo);
    }
	/**
	 * 
	 * @param username
	 * @param passwd
	 * @param repasswd
	 * @return
	 */
	public String userRegisterNewObject(final String username, final String passwd,final String repasswd,
                              final String yzm,final String dabh,final String phon) {
		  //检测用户名和密码的正确性
		  int resuleCode = checkUsernameAndPassword(username,passwd);
		   // 3 means the username failed its pattern and 4 the password; the username is checked
		   // first, so when both fail the result is 3.
		   if(resuleCode ==3||resuleCode ==4){
			  return String.valueOf(resuleCode);
		   }
            SendDataBasicInfo<RegisterInfo> sendDataBasicInfo = InitPojo.getBasicInfo(mContext);
            RegisterInfo registerInfo = new RegisterInfo();
            registerInfo.setAccount(username);
            registerInfo.setPassword(passwd);
            registerInfo.setPassword2(repasswd);

           // These extra registration fields are passed through exactly as given, with no format
           // check.
           registerInfo.setPhoneNumber(phon);
           registerInfo.setDabh(dabh);
           registerInfo.setYzm(yzm);

            sendDataBasicInfo.setData(registerInfo);
            sendDataBasicInfo.setMarker("UA02");

            //创建传输的JSON
            String jsonsString = gson.toJson(sendDataBasicInfo);

        // Only the JSON is produced; nothing is sent and no preference is written.
        return jsonsString;

	}

    /**
     *
     * @param username
     * @param passwd
     * @param repasswd
     * @return
     */
    public String userRegisterNew(final String username, final String passwd,final String repasswd) {
          // Ends as "" for an empty response or a failed local save, otherwise as the server's
          // Result code in text, for example "1" on success.
          String value = "";
          //检测用户名和密码的正确性
          int resuleCode = checkUsernameAndPassword(username,passwd);
          if(resuleCode ==3||resuleCode ==4){
              return String.valueOf(resuleCode);
          }
            SendDataBasicInfo<RegisterInfo> sendDataBasicInfo = InitPojo.getBasicInfo(mContext);
            RegisterInfo registerInfo = new RegisterInfo();
            registerInfo.setAccount(username);
            registerInfo.setPassword(passwd);
            registerInfo.setPassword2(repasswd);

            sendDataBasicInfo.setData(registerInfo);
            sendDataBasicInfo.setMarker("UA02");

            //创建传输的JSON
            String jsonsString = gson.toJson(sendDataBasicInfo);

            String result = service.postDataToService(jsonsString);
            if(!result.equals("")){
                ResultInfo<?> resultInfo = gson.fromJson(result, ResultInfo.class);
                int resultnum = resultInfo.getResult();
                if(resultnum==1){
                    try {
                        UserFullInfo_new user=new UserFullInfo_new();
                        user.setAccount(username);
                        user.setPassword(passwd);
                        // ResultInfo was parsed as a raw type, so the new user id is read again
                        // from the raw response; a missing or non-numeric Data throws, and the
                        // method returns "".
                        Long l = new JSONObject(result).getLong("Data");
                        user.setUserId(l);

                        sharename_editor.putString("UserInfo", AESInfo.encrypt(gson.toJson(user)));
                        // Status 2 is the value every login and registration path here stores on
                        // success; UserPayUtil later stores 3 after a successful details update.
                        sharename_editor.putInt("Status", 2);
                        user_edit.putString("Users", username);

                        sharename_editor.commit();
                        user_edit.commit();
                    } catch (Exception e) {
                        ViewUtil.showLogfoException(e);
                        return value;
                    }

                }
                // Any Result other than 1 is returned as it is, so callers receive the server's
                // own code.
                value = Integer.toString(resultnum);
            }

        return value;

    }

	/**
	 * 
	 * @param userName
	 * @param passwd
	 */
	public String userLogin(String userName,String passwd){
		// Stays "" for an empty response, a Result other than 1, or a parsing failure; jsonExcp is
		// returned only when building the request throws.
		String result = "";
		JSONObject json;
		try {
			json = new JSONObject();
			json.put("Account", userName);
            // The same input fills both Account and PhoneNO.
            json.put("PhoneNO",userName);
			json.put("Password",passwd);
			json.put("UserID", FetchSystemInfo.getUserId(mContext));
			json.put("VerifyCode", FetchSystemInfo.getVerifyCode(mContext));
			json.put("VersionInfo", FetchSystemInfo.getSystemVersion(mContext));
			json.put("CurrentTime", DateFormat.LocalTime2GreenwishTime());
			json.put("Data", "");
		} catch (JSONException e1) {
			ViewUtil.showLogfoException(e1);
			result = jsonExcp;
			return result;
		}
		String response = service.getDataFromService(json.toString(), "UserLoginCheck");
		if(!response.equals("")){
			try {
				JSONObject jsonResp = new JSONObject(response);
				if(jsonResp.getInt("Result")==1){
					// A missing Data or UserInfo makes getJSONObject throw, which ends in the
					// catch with result left "".
					JSONObject userInfo =jsonResp.getJSONObject("Data").getJSONObject("UserInfo");
                    if(userInfo!=null){
                        // user is the same object as userInfo, so these puts change the server's
                        // object in place; UserId is copied to UserID, so both spellings are
                        // stored, and UserPayUtil reads either one.
                        JSONObject user=  userInfo;
                        user.put("PhoneNO", userInfo.getString("PhoneNO"));
                        user.put("Password", passwd);
                        user.put("UserID",user.getString("UserId"));
                        user.put("Account", userName);
                        sharename_editor.putString("UserInfo", AESInfo.encrypt(user.toString()));
                    }
					user_edit.putString("User", userName);
					// If VerifyCode is absent, getString throws after UserInfo and User have been
					// staged, so nothing is committed here, but those values stay in the shared
					// editors.
					sharename_editor.putString("VerifyCode", jsonResp.getString("VerifyCode"));
					sharename_editor.putInt("Status", 2);
					sharename_editor.commit();
					user_edit.commit();
					result = "1";
				}
			} catch (Exception e) {
				ViewUtil.showLogfoException(e);
			}
		
		}
		
		return result;
	}
	
	/**
	 * 
	 * @param phone
	 * @param passwd
	 * @param repasswd
	 * @return
	 */
	public String userRegister(String phone,String passwd,String repasswd){
		  String value = "";
		  //检测用户名和密码的正确性
		  int resuleCode = checkUsernameAndPassword(phone,passwd);
		   if(resuleCode ==3||resuleCode ==4){
			  return String.valueOf(resuleCode);
		  }
			JSONObject json;
			try {
				json = InitData.getInstance().getGeneralJSON(mContext);
				JSONObject dataJson = new JSONObject();
				dataJson.put("Account", phone);
				// No phone number is sent; the account name goes in Account.
				dataJson.put("PhoneNumber", "");
				dataJson.put("Password", passwd);
				dataJson.put("Password2", repasswd);
				json.put("Data", dataJson);
			} catch (JSONException e) {
				value = jsonExcp;
				return value;
			}
			String result = service.getDataFromService(json.toString(), "RegistAccount");
			 if(result != null && !result.equals("")){
				 try {
					 JSONObject jsonResponse = new JSONObject(result);
					 if(jsonResponse.getInt("Result")==1){
							  JSONObject tempJson = new JSONObject();
				  	    	  tempJson.put("Account", phone);
				  	    	  // The new id is read as an int here, while userRegisterNew reads it
				  	    	  // as a long.
				  	    	  tempJson.put("UserID", jsonResponse.getInt("Data"));
				  	    	  tempJson.put("MobilePhone","");
				  	    	  tempJson.put("Password", passwd);
							  JSONObject userInfo = new JSONObject();
				  	    	  userInfo.put("PhoneNO",phone);
				  	    	  userInfo.put("Password",passwd);
				  	    	  sharename_editor.putString("UserInfo", AESInfo.encrypt(tempJson.toString()));
				  	    	  sharename_editor.putInt("Status", 2);
				  	    	  user_edit.putString("User", phone);
				  	    	  sharename_editor.commit();
				  	    	  user_edit.commit();
							  value = "1";
					  }else{
						  // On failure the Result code is returned as text, not the server's Msg.
						  value  = jsonResponse.getString("Result");
					  }
				} catch (Exception e) {
					  ViewUtil.showLogfoException(e);
					  value = jsonExcp;
				}
			  
		  }
		  return value;
	}
	/**
	 * 注册时，检查用户名和密码的正确性
	 * @param username  用户名
	 * @param password  密码
	 * @return 0:成功，3:用户名错误，4:密码错误
	 */
	private int checkUsernameAndPassword(String username,String password){
		 // Passwords must be 6 to 16 characters with no whitespace, and usernames 6 to 18 letters,
		 // digits or underscores; for example "abc_12" passes and "ab 123" gives 3. A null
		 // argument makes matcher throw.
		 Pattern passwordPattern = Pattern.compile("^[^\\s]{6,16}$");
		 Pattern usernamePattern = Pattern.compile("^[a-zA-Z0-9_]{6,18}$");
		 boolean usernameOk	 = usernamePattern.matcher(username).matches();
		 boolean passwordOk =  passwordPattern.matcher(password).matches();
		 return !usernameOk? 3:!passwordOk ? 4:0;
	}


	public void LogHandle(final String user, final String password, final Handler handler){
		String js = userLoginNewObject(user,password);
		// The flag is set before the request starts, whatever the outcome of the login.
		HomeActivity.isupdate = true;
		new MHandler(mContext, js, null, new MHandler.DataCallBack() {
			@Override
			public void returnMessage(Message message) {
				// A fresh Message carrying the original what and data is built, so the caller's
				// handler receives its own instance.
				final Message forwarded = new Message();
				forwarded.what = message.what;
				forwarded.setData(message.getData());
				final Bundle bundle = message.getData();
				if(bundle == null){
					// 15 is the failure code this method sends when the bundle is missing, the
					// user cannot be parsed, or saving throws.
					handler.sendEmptyMessage(15);
				}else{
					switch (message.what) {
						case 1: //登陆成功
							// Parsing and writing preferences happen off the calling thread; the
							// result reaches the caller only through handler.
							new Thread(new Runnable() {
								@Override
								public void run() {

									String re = bundle.getString("data");

									UserFullInfo_new userFullInfo=gson.fromJson(re,UserFullInfo_new.class);

									if(userFullInfo!=null) {
										long userId=userFullInfo.getUserId();
										SharedPreferences sp_username = mContext.getSharedPreferences("UserName", Context.MODE_PRIVATE);
										SharedPreferences.Editor sp_username_edit = sp_username.edit();
										// Keys carry the user id as a suffix, so each account
										// keeps its own sign-in count and time in the "UserName"
										// preferences.
										sp_username_edit.putInt("signNum_"+userId, userFullInfo.getSequentSignIn()); //连续签到次数
										SimpleDateFormat sd=new SimpleDateFormat(mContext.getString(R.string.dateformat41));
										String times=sd.format(userFullInfo.getLastSignInTime());
										sp_username_edit.putString("signtime_"+userId, times);

										sp_username_edit.commit();
										SharedPreferences propelState = mContext.getSharedPreferences("propelstateinfo", Context.MODE_PRIVATE);
										SharedPreferences.Editor ps = propelState.edit();
										ps.putString("propelState", userFullInfo.getPropelState());
										ps.commit();
										//更新数据

										userFullInfo.setAccount(user);
										// The account and password typed in replace whatever the
										// server returned, so the stored record always holds these
										// login credentials.
										userFullInfo.setPassword(password);
										String js = gson.toJson(userFullInfo);
										//生成SharedPreferences

										try {
											sharename_editor.putString("UserInfo", AESInfo.encrypt(js));
											// VerifyCode is written only when the bundle has one,
											// so an earlier stored code is otherwise kept.
											if (bundle.getString("VerifyCode") != null)
												sharename_editor.putString("VerifyCode", bundle.getString("VerifyCode"));
											sharename_editor.putInt("Status", 2);
											user_edit.putString("Users", user);
											sharename_editor.putString("User", user);

											sharename_editor.commit();
											user_edit.commit();
											sp_username_edit.putString("username", user).commit();
											// The message is forwarded only after every commit, so
											// the receiver sees the new session already stored.
											handler.sendMessage(forwarded);
										} catch (Exception e) {
											ViewUtil.showLogfoException(e);
											handler.sendEmptyMessage(15);
										}

									} else {
										handler.sendEmptyMessage(15);
									}
								}
							}).start();

							break;
						default:
							// Any other code, including server failures, is passed on unchanged
							// with its bundle.
							handler.sendMessage(forwarded);
							break;
					}
				}
			}
			@Override
			public void dataLoaded(String data) {
			}
		},null);
	}

}
