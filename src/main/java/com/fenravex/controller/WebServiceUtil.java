/*
 * Builds JSON request bodies for a remote service and uploads the current user's two business
 * images. The constructor opens three SharedPreferences stores, resets "Key" in "EachInfo" to "0",
 * and takes the shared Gson from UILApplication. Both upload methods follow the same path. They
 * read image paths from FileService and Base64-encode the two files that belong to the current
 * user id. They add business fields from preferences and save the payload to a private file, then
 * send it through WebConnectService. Finally they decrypt the reply with AESInfo. The remaining
 * methods only serialize an InitPojo envelope with a marker and optional data, and leave sending
 * to the caller.
 */
package com.fenravex.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.google.gson.Gson;
import com.fenravex.base64.BASE64Encoder;
import com.fenravex.domain.FetchSystemInfo;
import com.fenravex.domain.FileService;
import com.fenravex.domain.InitPojo;
import com.fenravex.domain.WebConnectService;
import com.fenravex.pojo.RecivePageEntity;
import com.fenravex.pojo.RegisterInfo;
import com.fenravex.pojo.SendDataBasicInfo;
import com.fenravex.pojo.UserFullInfo_new;
import com.fenravex.pojo.YWPics;
import com.fenravex.tools.ViewUtil;
import com.fenravex.view.R;
import com.fenravex.view.UILApplication;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WebServiceUtil {
	/**
	 * "Buiness" supplies the YWFL/YWLX values, and "Users" supplies CurrentLsh for the upload
	 * payloads.
	 */
	private SharedPreferences bussinessSP,user;
	private Context mContext;
	/**
	 * "EachInfo" store; the first upload method reads the serialized UserInfo JSON and VerifyCode
	 * from it.
	 */
	private SharedPreferences sp;
	private FileService fs;
	private BASE64Encoder encoder;
	private Gson sGson;
	/**
	 * Each construction writes "Key"="0" to "EachInfo" with a synchronous commit, so creating a
	 * new instance resets that value for every other reader.
	 */
	public WebServiceUtil(Context context){
		this.mContext=context;
		fs=new FileService(mContext);
		sp=mContext.getSharedPreferences("EachInfo", Context.MODE_PRIVATE);
		bussinessSP=mContext.getSharedPreferences("Buiness",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sp.edit();
		editor.putString("Key", "0");//给共享存值
		editor.commit();
		user=mContext.getSharedPreferences("Users", Context.MODE_PRIVATE);
		encoder = new BASE64Encoder();
		sGson = UILApplication.getInstance().gson;
	}
	
	/**
	 * Returns "" when there are no image paths, no stored UserInfo, or an empty reply. It returns
	 * "1" when the decrypted reply has Result "1", and otherwise the server's Msg.
	 */
	public String uploadImageToService() {
		String data = "";
		List<String> list = fs.getYWImageAddress();
		if (list.size() >= 1) {
			JSONObject json = new JSONObject();
			JSONObject images = new JSONObject();
			JSONObject content = new JSONObject();
			String string = sp.getString("UserInfo", "");
			// Any exception inside this block ends the method with data unchanged, normally "".
			try {
				if (!string.equals("")) {
					JSONObject userInfo = new JSONObject(string);
					json.put("Account", userInfo.getString("PhoneNO"));
					json.put("PhoneNO", userInfo.getString("PhoneNO"));
					json.put("Password", userInfo.getString("Password"));
					// Joins four parts with "|". A stored code "123" on a device with model M and
					// release 9 gives "123|M|9|" followed by the system version.
					json.put("VerifyCode", sp.getString("VerifyCode", "")
							+ "|" + Build.MODEL + "|"
							+ Build.VERSION.RELEASE + "|"
							+ FetchSystemInfo.getSystemVersion(mContext));
					json.put("VersionInfo",
							FetchSystemInfo.getSystemVersion(mContext));
					String currentTime = DateFormat.LocalTime2GreenwishTime();
					json.put("CurrentTime", currentTime);
					json.put("UserID", userInfo.get("UserID"));
					// Pre-filling both keys keeps B1 and B2 in the payload even when a file is
					// absent from the list.
					images.put("B1", "");
					images.put("B2", "");
					UserFullInfo_new uInfo_new=InitPojo.getUserFullInfoNew(mContext);
					// For user id 42, "/sdcard/JTXMS/42_image_positive.jpg" maps to B1 and
					// "/sdcard/JTXMS/42_image_opposite.jpg" to B2.
					String path = "/sdcard/JTXMS/"+uInfo_new.getUserId()+"_";
					for (String temp : list) {
						String imageKey ;
						if (temp.equals(path
								+ "image_positive.jpg")) {
							imageKey = "B1";
						} else if (temp.equals(path+ "image_opposite.jpg")) {
							imageKey = "B2";
						} else {
							// Paths that match neither name, including another user's images, are
							// skipped.
							continue;
						}
						byte[] value = fs.readFromSD(temp);
						String encode = encoder.encode(value);
						images.put(imageKey, encode);
					}
					content.put("Lsh", user.getString("CurrentLsh", ""));
					content.put("Ywfl", bussinessSP.getString("YWFL", ""));
					content.put("Ywlx", bussinessSP.getString("YWLX", ""));
					content.put("Sfzmmc", userInfo.getString("Sfzmmc"));
					content.put("Sfzmhm", userInfo.getString("Sfzmhm"));
					content.put("Hpzl", userInfo.getString("Hpzl"));
					content.put("Hphm", userInfo.getString("Hphm"));
					content.put("PicBase64Str", images);
					json.put("Data", content);
					// Uses a fixed name, so each call replaces the previous saved payload.
					saveToPrivateFile("image.txt", json.toString());
					WebConnectService wcs=new WebConnectService(mContext);
					String result=wcs.upload(json.toString());//调用发送数据的方法
					if(result.equals("")){
						return data;
					}
					// The reply arrives encrypted and must be decrypted before it can be parsed as
					// JSON.
					JSONObject jsonResult = new JSONObject(
							AESInfo.decrypt(result));
					if (jsonResult.getString("Result").equals("1")) {
						data = "1";
					}else {
						data=jsonResult.getString("Msg");
					}
				}
			} catch (Exception e) {

			}
		}return data;
	}
	/**
	 * Writes UTF-8 text to app-private storage, replacing any existing file of that name. Failures
	 * are logged rather than thrown, and the stream is closed in finally whether or not the write
	 * succeeded.
	 */
	private void saveToPrivateFile(String name, String content) {
		FileOutputStream out = null;
		try {
			out = mContext.openFileOutput(name, Context.MODE_PRIVATE);
			out.write(content.getBytes("UTF-8"));
		} catch (Exception e) {
			ViewUtil.showLogfoException(e);
		} finally {
			ViewUtil.closeQuietly(out);
		}
	}
	/**
	 * Typed counterpart of uploadImageToService: the payload is a Gson-serialized envelope with
	 * YWPics data instead of hand-built JSON. Return values are the same: "", "1", or the server's
	 * Msg.
	 */
	public String uploadImageToService2(){
		String data = "";
		List<String> list = fs.getYWImageAddress();
		if(list.size()>=1){
			SendDataBasicInfo<YWPics> sendDataBasicInfo = InitPojo.getBasicInfo(mContext);
			UserFullInfo_new userobject = InitPojo.getUserFullInfoNew(mContext);
			// Without an account the method returns "" before reading any image.
			if(userobject.getAccount()==null||userobject.getAccount().equals(""))return data;
			Map<String, String> images=new HashMap<String, String>();
			images.put("B1", "");
			images.put("B2", "");
			UserFullInfo_new uInfo_new=InitPojo.getUserFullInfoNew(mContext);
			// Same file-name matching as the first upload method, keyed on the user id.
			String path = "/sdcard/JTXMS/"+uInfo_new.getUserId()+"_";
			for(String temp:list){
				String imageKey;
				if (temp.equals(path
						+ "image_positive.jpg")) {
					imageKey = "B1";
				} else if (temp.equals(path+ "image_opposite.jpg")) {
					imageKey = "B2";
				} else {
					continue;
				}
				byte[] value = fs.readFromSD(temp);
				String encode = encoder.encode(value);
				images.put(imageKey, encode);
			}
			YWPics ywpic=new YWPics();
			ywpic.setLsh(user.getString("CurrentLsh", ""));
			ywpic.setYwfl(bussinessSP.getString("YWFL", ""));
			ywpic.setYwlx(bussinessSP.getString("YWLX", ""));
			ywpic.setSfzmmc(userobject.getSfzmmc());
			ywpic.setSfzmhm(userobject.getSfzmhm());
			ywpic.setHpzl(userobject.getHpzl());
			ywpic.setHphm(userobject.getHphm());
			// Keys with no matching file keep their empty-string value.
			ywpic.setPicBase64Str(images);
			sendDataBasicInfo.setData(ywpic);
			String json=sGson.toJson(sendDataBasicInfo);
			// The saved copy is named per user, e.g. "42_image.txt". It is removed only after a
			// Result of "1", so it remains after a failed or rejected upload.
			saveToPrivateFile(uInfo_new.getUserId()+"_image.txt", json);
			WebConnectService wcs=new WebConnectService(mContext);
			String result=wcs.upload(json);//调用发送数据的方法
			if(result.equals("")){
				return data;
			}
			// Only decryption and parsing are guarded here. Exceptions from reading files or
			// uploading earlier in the method reach the caller.
			try {
				JSONObject jsonResult = new JSONObject(AESInfo.decrypt(result));
				if (jsonResult.getString("Result").equals("1")) {
					data = "1";
					mContext.deleteFile(uInfo_new.getUserId()+"_image.txt");
				} else {
					data = jsonResult.getString("Msg");
				}
			} catch (Exception e) {
				ViewUtil.showLogfoException(e);
			}
		}
		return data;
	}
	
	/**
	 * 生成请求数据；cityName为null时使用已保存的当前城市
	 */
	public String getInitData(Context context,String mark,String cityName){
		SendDataBasicInfo<String> sendDataBasicInfo = InitPojo.getBasicInfo(context);
		if(cityName==null){
			// Falls back to the AC_city_wlmq resource when nothing is stored. String.replace
			// removes every occurrence of the town_unit text: if that text were "X", "AbcX" would
			// become "Abc".
			cityName=context.getSharedPreferences("address", Context.MODE_PRIVATE).getString("CurrentAddress", context.getString(R.string.AC_city_wlmq)).replace(context.getString(R.string.town_unit), "");
		}
		sendDataBasicInfo.setData(cityName);
		sendDataBasicInfo.setMarker(mark);
		Gson gson=InitPojo.getGson(context);
		return gson.toJson(sendDataBasicInfo);
	}
	/**
	 * Sets only the marker and leaves the data field as InitPojo.getBasicInfo returned it.
	 */
	public String getImgMap(Context context,String mark){
		SendDataBasicInfo<String> sendDataBasicInfo = InitPojo.getBasicInfo(context);
		sendDataBasicInfo.setMarker(mark);
		Gson gson=InitPojo.getGson(context);
		return gson.toJson(sendDataBasicInfo);
	}
	/**
	 * 获取高速列表
	 */
	public String getGaosuList(Context context,String mark,int pageindex,int pagesize,String roadId){
		SendDataBasicInfo<RecivePageEntity> sendDataBasicInfo = InitPojo.getBasicInfo(context);
		RecivePageEntity recivePage=new RecivePageEntity();
		recivePage.setPageIndex(pageindex);
		recivePage.setPageSize(pagesize);
		recivePage.setKeyword(roadId);
		sendDataBasicInfo.setData(recivePage);
		sendDataBasicInfo.setMarker(mark);
		Gson gson=InitPojo.getGson(context);
		return gson.toJson(sendDataBasicInfo);
	}
	/**
	 * Packs lx, username, phone and dabh into a RegisterInfo as the envelope data.
	 */
	public String getYAZM(Context context,String mark,String lx,String username,String phon,String dabh){
		SendDataBasicInfo<RegisterInfo> sendDataBasicInfo = InitPojo.getBasicInfo(mContext);
		RegisterInfo registerInfo=new RegisterInfo();
		sendDataBasicInfo.setMarker(mark);
		registerInfo.setPhoneNumber(phon);
		registerInfo.setAccount(username);
		registerInfo.setDabh(dabh);
		registerInfo.setLx(lx);
		sendDataBasicInfo.setData(registerInfo);
		Gson gson=InitPojo.getGson(context);
		return gson.toJson(sendDataBasicInfo);
	}
	
	/**
	 * Data is an untyped map with exactly the keys "PhoneNumber" and "LX".
	 */
	public String getFetchMM_YZM(Context context, String mark,String lx,String phone) {
		SendDataBasicInfo<Map> sendDataBasicInfo = InitPojo.getBasicInfo(mContext);
		sendDataBasicInfo.setMarker(mark);
		Map map=new HashMap<String, String>();
		map.put("PhoneNumber", phone);
		map.put("LX", lx);
		sendDataBasicInfo.setData(map);
		Gson gson=InitPojo.getGson(context);
		return gson.toJson(sendDataBasicInfo);
	}
	
	/**
	 * Sends the phone number, new password and code in a map under "PhoneNumber", "NewPassword"
	 * and "Yzm".
	 */
	public String fetchMM(Context context,String mark,String phoneNum,String password,String yzm){
		SendDataBasicInfo<Map> sendDataBasicInfo = InitPojo.getBasicInfo(mContext);
		sendDataBasicInfo.setMarker(mark);
		Map map=new HashMap<String, String>();
		map.put("PhoneNumber", phoneNum);
		map.put("NewPassword", password);
		map.put("Yzm", yzm);
		sendDataBasicInfo.setData(map);
		Gson gson=InitPojo.getGson(context);
		return gson.toJson(sendDataBasicInfo);
	}
	
	/**
	 * Paged request with the category fixed to "snlk".
	 */
	public String getShiNeiData(Context context,String mark,int pageindex,int pagesize){
		SendDataBasicInfo<RecivePageEntity> sendDataBasicInfo = InitPojo.getBasicInfo(context);
		RecivePageEntity recivePage=new RecivePageEntity();
		recivePage.setPageIndex(pageindex);
		recivePage.setPageSize(pagesize);
		recivePage.setCategoryEnName("snlk");
		sendDataBasicInfo.setData(recivePage);
		sendDataBasicInfo.setMarker(mark);
		Gson gson=InitPojo.getGson(context);
		return gson.toJson(sendDataBasicInfo);
	}
	/**
	 * Paged request that leaves the category unset, so only index and size reach the page entity.
	 */
	public String getGongGaoData(Context context,String mark,int pageindex,int pagesize){
		SendDataBasicInfo<RecivePageEntity> sendDataBasicInfo = InitPojo.getBasicInfo(context);
		RecivePageEntity recivePage=new RecivePageEntity();
		recivePage.setPageIndex(pageindex);
		recivePage.setPageSize(pagesize);
		sendDataBasicInfo.setData(recivePage);
		sendDataBasicInfo.setMarker(mark);
		Gson gson=InitPojo.getGson(context);
		return gson.toJson(sendDataBasicInfo);
	}
	/**
	 * Paged request with the category fixed to "gslk".
	 */
	public String getGaoSuData(Context context, String mark, int pageindex,
			int pagesize) {
		SendDataBasicInfo<RecivePageEntity> sendDataBasicInfo = InitPojo
				.getBasicInfo(context);
		RecivePageEntity recivePage = new RecivePageEntity();
		recivePage.setPageIndex(pageindex);
		recivePage.setPageSize(pagesize);
		recivePage.setCategoryEnName("gslk");
		sendDataBasicInfo.setData(recivePage);
		sendDataBasicInfo.setMarker(mark);
		Gson gson = InitPojo.getGson(context);
		return gson.toJson(sendDataBasicInfo);
	}
	/**
	 * Differs from getGaosuList: only the marker is set, with no page entity as data.
	 */
	public String getGaoSuList(Context context, String mark) {
		SendDataBasicInfo<RecivePageEntity> sendDataBasicInfo = InitPojo
				.getBasicInfo(context);
		sendDataBasicInfo.setMarker(mark);
		Gson gson = InitPojo.getGson(context);
		return gson.toJson(sendDataBasicInfo);
	}
	/**
	 * Paged request with the category fixed to "andrnews".
	 */
	public String getLukuangFabu(Context context, String mark, int pageindex,
			int pagesize) {
		SendDataBasicInfo<RecivePageEntity> sendDataBasicInfo = InitPojo
				.getBasicInfo(context);
		RecivePageEntity recivePage = new RecivePageEntity();
		recivePage.setPageIndex(pageindex);
		recivePage.setPageSize(pagesize);
		recivePage.setCategoryEnName("andrnews");
		sendDataBasicInfo.setData(recivePage);
		sendDataBasicInfo.setMarker(mark);
		Gson gson = InitPojo.getGson(context);
		return gson.toJson(sendDataBasicInfo);
	}
	/**
	 * Paged request whose category comes from the type argument.
	 */
	public String getDataInfo(Context context, String mark, int pageindex,
			int pagesize,String type) {
		SendDataBasicInfo<RecivePageEntity> sendDataBasicInfo = InitPojo
				.getBasicInfo(context);
		RecivePageEntity recivePage = new RecivePageEntity();
		recivePage.setPageIndex(pageindex);
		recivePage.setPageSize(pagesize);
		recivePage.setCategoryEnName(type);
		sendDataBasicInfo.setData(recivePage);
		sendDataBasicInfo.setMarker(mark);
		Gson gson = InitPojo.getGson(context);
		return gson.toJson(sendDataBasicInfo);
	}
	/**
	 * Builds exactly the same envelope as getDataInfo for the same arguments; only the marker the
	 * caller passes distinguishes the requests.
	 */
	public String getMessageInfo(Context context, String mark, int pageindex,
			int pagesize,String type) {
		SendDataBasicInfo<RecivePageEntity> sendDataBasicInfo = InitPojo
				.getBasicInfo(context);
		RecivePageEntity recivePage = new RecivePageEntity();
		recivePage.setPageIndex(pageindex);
		recivePage.setPageSize(pagesize);
		recivePage.setCategoryEnName(type);
		sendDataBasicInfo.setData(recivePage);
		sendDataBasicInfo.setMarker(mark);
		Gson gson = InitPojo.getGson(context);
		return gson.toJson(sendDataBasicInfo);
	}
}
