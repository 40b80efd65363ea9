/*
 * Checks the server for a newer app version, then either offers the download or moves on to a
 * target screen. startUpdate calls versionUpdate, which sends the device's basic info tagged with
 * marker CV01 through MHandler. returnMessage reads the reply, compares the server's last version
 * with the installed one, and opens versionDialog when the server's is higher. Other replies that
 * carry a Bundle end in a toast, jumpTOBefore, or both; a reply with no Bundle does nothing. Both
 * dialog buttons also end in jumpTOBefore, which finishes the current activity unless it already
 * is the target class.
 */
package com.fenravex.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenravex.domain.DialogConfig;
import com.fenravex.domain.FetchSystemInfo;
import com.fenravex.domain.InitPojo;
import com.fenravex.pojo.SendDataBasicInfo;
import com.fenravex.pojo.VersionInfo;
import com.fenravex.view.R;
import com.fenravex.view.UILApplication;
import com.fenravex.view.service.AppUpdateService;
import com.fenravex.widget.ToastView;

public class VersionUpdate {

	private Context beforeContext;  // 上下文
	private Activity beforeActivity;  // 当前activity
	private Class toClass;  // 跳转到某个界面的class
	/**
	 * Shared instance taken from the application object; it serializes the request and parses
	 * VersionInfo from the reply.
	 */
	private Gson gson;

	/**
	 * mContext drives dialogs, toasts and the service start, mActivity is the one finished on
	 * navigation, and mClass is the destination.
	 */
	public VersionUpdate(Context mContext, Activity mActivity, Class mClass){
		beforeContext = mContext;
		beforeActivity = mActivity;
		toClass = mClass;
		gson = UILApplication.getInstance().gson;
	}

	public void startUpdate(){
		// 版本更新
		versionUpdate();
	}

	/**
	 * 跳到之前界面
	 */
	public void jumpTOBefore(Context mContext, Activity mActivity , Class toClass) {
		// Class identity check: if the caller already is the target screen, nothing happens, so it
		// is neither restarted nor finished.
		if(mActivity.getClass() != toClass) {
			// 保证Activity不能启动自己
			Intent mIntent = new Intent();
			mIntent.setClass(mContext, toClass);
			mContext.startActivity(mIntent);
			// Called right after startActivity so the fade replaces the default transition for
			// this switch.
			mActivity.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
			// Removes the caller so Back does not return to it.
			mActivity.finish();
		}
	}

	/**
	 * This method only builds and hands off the request; every decision happens in the callback
	 * below.
	 */
	public void versionUpdate(){
		final ToastView toastView = new ToastView(beforeContext);
		SendDataBasicInfo<?> sendDataBasicInfo = InitPojo.getBasicInfo(beforeContext);
		// The marker is the only field set here; the rest of the payload is InitPojo's common
		// basic info.
		sendDataBasicInfo.setMarker("CV01");
		String jsString = gson.toJson(sendDataBasicInfo);
		System.out.println("版本更新请求参数：" + jsString);
		new MHandler(beforeContext, jsString, null, new MHandler.DataCallBack() {
			@Override
			public void dataLoaded(String arg0) {}
			@Override
			public void returnMessage(Message msg) {
				Bundle aBundle = msg.getData();
				if(aBundle!=null){
					// what == 1 is the success path, with its payload under "data". Any other
					// value is treated as an error with an optional text under "msg".
					switch (msg.what) {
						case 1:
							String re = aBundle.getString("data");
							System.out.println("版本更新请求结果集：" + re);
							// A missing key, empty text and the literal string "null" all count as
							// no payload; those cases fall through to the jump after this block.
							if(re != null && !re.equals("") && !re.equals("null")){
								VersionInfo versionInfo = gson.fromJson(re, VersionInfo.class);
								int newversion = versionInfo.getLastVersion();
								int currentversion = FetchSystemInfo.getSystemVersion(beforeContext);
								// Versions are plain ints, so only a strictly higher server number
								// opens the dialog; server 12 against installed 12 takes the else
								// branch.
								if(newversion > currentversion){
									versionDialog(versionInfo.getDownloadUrl(), versionInfo.getFileName());
									// Breaking here leaves navigation to the dialog's buttons.
									break;
								}else{
									// When the caller already is the target class, jumpTOBefore
									// would do nothing, so the user gets the up-to-date toast
									// instead.
									if(toClass.equals(beforeActivity.getClass())){
										toastView.initToast(R.string.versionequal, Toast.LENGTH_SHORT);
									}else{
										jumpTOBefore(beforeContext, beforeActivity, toClass);
									}
									break;
								}
							}
							jumpTOBefore(beforeContext, beforeActivity, toClass);
							break;
						default:
							String showinfo = aBundle.getString("msg");
							// Falls back to the localized generic error text when the server sent
							// no usable message.
							if(showinfo==null || showinfo.equals("") || showinfo.equals("null")){
								showinfo = beforeContext.getString(R.string.encounterErrorForUpdate);  // 更新出现错误
							}
							toastView.initToast(showinfo, Toast.LENGTH_SHORT);
							jumpTOBefore(beforeContext, beforeActivity, toClass);
							break;
					}
				}
			}
		}, null);
	}

	/**
	 * 显示新版本提示
	 */
	public void versionDialog_old(final String downloadUrl, final String fileName) {
		// Same flow as versionDialog but built with a plain AlertDialog. The extras go directly on
		// the Intent, with the same keys versionDialog puts through a Bundle.
		AlertDialog.Builder dialog = new AlertDialog.Builder(beforeContext);
		dialog.setIcon(R.drawable.xxappicon).setTitle(R.string.prompt2)
				.setMessage(R.string.haveNewVersion)
				.setPositiveButton(R.string.update,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The service start runs in doInBackground and its null result is never
						// read. The jump below runs right after execute, without waiting for it.
						AsyncTask<String, Integer, String> task = new AsyncTask<String, Integer, String>() {
							@Override
							protected String doInBackground(String... params) {
								Intent i = new Intent(beforeContext, AppUpdateService.class);
								i.putExtra("url", downloadUrl);
								i.putExtra("fileName", fileName);
								beforeContext.startService(i);
								return null;
							}
						};
						task.execute("");
						jumpTOBefore(beforeContext, beforeActivity, toClass);
					}
				}).setNegativeButton(R.string.updatelater, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						jumpTOBefore(beforeContext, beforeActivity, toClass);
					}
				}).show();
	}

	/**
	 * 显示新版本提示 描述
	 * @param downloadUrl
	 * @param fileName
	 */
	public void versionDialog(final String downloadUrl, final String fileName) {
		// issure true starts the download service first; either value then calls jumpTOBefore.
		DialogConfig dc = new DialogConfig(beforeContext);
		dc.TwoSorCButtonDialog(beforeContext.getString(R.string.haveNewVersion), new DialogConfig.DialogCallBack() {

			@Override
			public void resulthandler(boolean issure) {
				if(issure) {
					AsyncTask<String, Integer, String> task = new AsyncTask<String, Integer, String>() {
						@Override
						protected String doInBackground(String... params) {
							Intent i = new Intent(beforeContext, AppUpdateService.class);
							Bundle bundle = new Bundle();
							// Keys url and fileName match the ones versionDialog_old puts on its
							// Intent.
							bundle.putString("url", downloadUrl);
							bundle.putString("fileName", fileName);
							i.putExtras(bundle);
							beforeContext.startService(i);
							return null;
						}
					};
					task.execute("");
					jumpTOBefore(beforeContext, beforeActivity, toClass);
				} else {
					jumpTOBefore(beforeContext, beforeActivity, toClass);
				}
			}
		}).show();
	}

}
