/*
 * Runs a request on a worker thread and delivers the outcome as Messages to a DataCallBack on the
 * thread that created the handler. Each constructor stores the callback and may first send a
 * cached copy from SharedPreferences. It then starts a thread that posts through ConnectService or
 * WebConnectService, turns the reply into a Message with handlResult or wbhandlResult, and may
 * write it back to the cache. Bundles carry "data" and "msg"; what is the server's Result, 2 for
 * unparsable replies, or the handlefail or pleasecheckNet string ids. The last constructor sends
 * raw text in obj instead, and handleMessage shows any toast before forwarding every message to
 * returnMessage.
 */
package com.fenravex.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.fenravex.controller.AESInfo;
import com.fenravex.controller.Logger;
import com.fenravex.domain.ConnectService;
import com.fenravex.domain.InitPojo;
import com.fenravex.domain.WebConnectService;
import com.fenravex.pojo.ResultInfo;
import com.fenravex.pojo.UserFullInfo_new;
import com.fenravex.pojo.UserLevel;
import com.fenravex.tools.comm.CheckUtil;
import com.fenravex.view.R;
import com.fenravex.view.UILApplication;
import com.fenravex.widget.ToastView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 为了提高用户的响应速度以及提供本地缓存功能，对Handler进行了自定义继承，目前做到的是简单的JSON数据。
 * 
 */
public class MHandler extends Handler {

	/**
	 * 结果返回接口。
	 */
	public interface DataCallBack {
		/**
		 * 当数据返回并且解析之后，作为处理的结果进行回调。
		 * 
		 * @param msg
		 *            结果信息。
		 */
		void returnMessage(Message msg);

		/**
		 * 当数据返回，但是并未开始解析之时，返回原始数据。
		 * 
		 * @param resultContent
		 *            返回原始数据。
		 */
		void dataLoaded(String resultContent);
	}

	/**
	 * Taken from the application instance when the handler is created; it maps replies to
	 * ResultInfo and serializes user info.
	 */
	Gson gson = UILApplication.getInstance().gson;
	Context context;
	DataCallBack dataCallBack;

	/**
	 * Handler's implicit default constructor binds to the calling thread's Looper, so this must
	 * run on a thread that has one. A cached message is queued before the worker starts, so the
	 * callback sees cached data first and the fresh reply after it.
	 */
	public MHandler(final Context context, final String jsonString,
			final SharedPreferences sp, DataCallBack callBack,
			final String cacheName) {
		dataCallBack = callBack;
		this.context = context;
		if (cacheName != null) {
			// Cached text is replayed only if it is non-empty, is not the literal "null", and
			// contains neither "/Date" nor "Data"; otherwise only the network reply reaches the
			// callback.
			String cacheString = sp.getString(cacheName, "");
			// 有可用缓存时先回传缓存数据
			if (!cacheString.equals("") && !cacheString.equals("null")
					&& !cacheString.contains("/Date")
					&& !cacheString.contains("Data")) {
				Message msg = obtainMessage();
				msg.what = 1;
				Bundle bundle = new Bundle();
				bundle.putString("data", cacheString);
				msg.setData(bundle);
				sendMessage(msg);
			}
		}
		new Thread(new Runnable() {
			public void run() {
				// 先检查网络
				boolean net = CheckUtil.checkNet(context, 1);
				if (net) {
					String resultContent = new ConnectService(context)
							.postDataToService(jsonString);
					Message msg = handlResult(resultContent);
					// Only successful replies (what 1) with real data replace the cache, so a
					// failed request keeps the previous copy.
					if (cacheName != null && msg.getData() != null) {
						String cotentString = msg.getData().getString("data");
						if (msg.what == 1 && cotentString != null
								&& !cotentString.equals("null")) {
							sp.edit().putString(cacheName, cotentString)
									.commit();
						}
					}
					sendMessage(msg);
				} else {
					// Without a network, what is the pleasecheckNet string id, msg is its text,
					// and data is empty.
					Message msg = obtainMessage();
					msg.what = R.string.pleasecheckNet;
					Bundle bundle = new Bundle();
					bundle.putString("data", "");
					bundle.putString("msg",
							context.getString(R.string.pleasecheckNet));
					msg.setData(bundle);
					sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * Never reads a cache; on a successful reply whose data is not "null" or "[]", it stores
	 * pagesize as an int under cacheName instead of the data.
	 */
	public MHandler(final Context myContext, final String jsonString,
			final SharedPreferences sp, DataCallBack callBack,
			final String cacheName, final int pagesize) {
		dataCallBack = callBack;
		context = myContext;
		new Thread(new Runnable() {
			public void run() {
				// 先检查网络
				boolean net = CheckUtil.checkNet(context, 1);
				if (net) {
					String resultContent = new ConnectService(context)
							.postDataToService(jsonString);
					Message msg = handlResult(resultContent);
					if (cacheName != null && msg.getData() != null) {
						String cotentString = msg.getData().getString("data");
						if (msg.what == 1 && cotentString != null
								&& !cotentString.equals("null")
								&& !cotentString.equals("[]")) {
							sp.edit().putInt(cacheName, pagesize).commit();
						}
					}

					sendMessage(msg);
				} else {
					// TODO 处理需要网络的事务先不进行处理。
					Message msg = obtainMessage();
					msg.what = R.string.pleasecheckNet;
					Bundle bundle = new Bundle();
					bundle.putString("data", "");
					bundle.putString("msg",
							context.getString(R.string.pleasecheckNet));
					msg.setData(bundle);
					sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * Same as the first constructor except that no cached copy is sent first.
	 */
	public MHandler(final Context context, final String jsonString,
			final SharedPreferences sp, final DataCallBack callBack,
			final String cacheName, String maps) {
		dataCallBack = callBack;
		this.context = context;
		new Thread(new Runnable() {
			public void run() {
				// 先检查网络
				boolean net = CheckUtil.checkNet(context, 1);
				if (net) {
					String resultContent = new ConnectService(context)
							.postDataToService(jsonString);
					Message msg = handlResult(resultContent);
					if (cacheName != null && msg.getData() != null) {
						String cotentString = msg.getData().getString("data");
						if (msg.what == 1 && cotentString != null
								&& !cotentString.equals("null")) {
							sp.edit().putString(cacheName, cotentString)
									.commit();
						}
					}
					sendMessage(msg);
				} else {
					// TODO 处理需要网络的事务先不进行处理。
					Message msg = obtainMessage();
					msg.what = R.string.pleasecheckNet;
					Bundle bundle = new Bundle();
					bundle.putString("data", "");
					bundle.putString("msg",
							context.getString(R.string.pleasecheckNet));
					msg.setData(bundle);
					sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * @param isJudgeNet
	 *            为true时，即使已有缓存也继续联网获取数据。
	 */
	public MHandler(final Context context, final String jsonString,
			final SharedPreferences sp, final String methodName,
			DataCallBack callBack, final String cacheName,
			final boolean isJudgeNet) {
		dataCallBack = callBack;
		this.context = context;
		// Records whether a cached message was sent; the network is skipped only when one was sent
		// and isJudgeNet is false.
		boolean isCaChe = false;
		if (cacheName != null) {
			String cacheString = sp.getString(cacheName, "");
			if (!cacheString.equals("") && !cacheString.equals("null")) {
				Message msg = obtainMessage();
				msg.what = 1;
				// arg1 1 lets the callback tell the cached delivery from the fresh one, which
				// leaves arg1 at 0.
				msg.arg1 = 1;
				Bundle bundle = new Bundle();
				bundle.putString("data", cacheString);
				msg.setData(bundle);
				sendMessage(msg);
				isCaChe = true;
			}
		}
		if (!isCaChe || isJudgeNet) {
			new Thread(new Runnable() {
				public void run() {
					// 先检查网络
					boolean net = CheckUtil.checkNet(context, 2);
					if (net) {
						String resultContent = new WebConnectService(context)
								.getDataFromService(jsonString, methodName);

						Message msg = wbhandlResult(resultContent);

						// Unlike the other constructors, this caches any non-empty data whatever
						// the Result, since what is not checked here.
						if (cacheName != null) {
							Bundle bundle = msg.getData();
							if (bundle != null) {
								String cotentString = bundle.getString("data");
								if (cotentString != null
										&& !cotentString.equals("")) {
									sp.edit().putString(cacheName, cotentString)
											.commit();
								}
							}
						}
						sendMessage(msg);
					} else {
						// TODO 处理需要网络的事务先不进行处理。
						Message msg = obtainMessage();
						msg.what = R.string.pleasecheckNet;
						Bundle bundle = new Bundle();
						bundle.putString("data", "");
						bundle.putString("msg",
								context.getString(R.string.pleasecheckNet));
						msg.setData(bundle);
						sendMessage(msg);
					}
				}
			}).start();
		}
	}

	/**
	 * Uses the "public_info" preferences and passes text through msg.obj instead of a Bundle, so
	 * handleMessage routes it to dataLoaded; the cached message has what 0.
	 */
	public MHandler(Context context, final String jsonString,
			final String methodName, final int flag, DataCallBack callBack,
			final String cacheName) {
		dataCallBack = callBack;
		this.context = context;
		if (cacheName != null) {
			SharedPreferences sp = context.getSharedPreferences(
					"public_info", Context.MODE_PRIVATE);
			String cacheString = sp.getString(cacheName, "");
			if (!cacheString.equals("")) {
				Message msg = obtainMessage();
				msg.obj = cacheString;
				sendMessage(msg);
			}
		}

		// There is no connectivity check here; flag 1 uses ConnectService and any other value
		// WebConnectService.
		new Thread() {

			@Override
			public void run() {
				Message msg = obtainMessage();
				if (flag == 1) {
					msg.obj = new ConnectService(context).getDataFromService(
							jsonString, methodName);
				} else {
					msg.obj = new WebConnectService(context).getDataFromService(
							jsonString, methodName);
				}
				// The reply is always cached; a null reply becomes the text "null" through
				// String.valueOf.
				if (cacheName != null) {
					context.getSharedPreferences("public_info", Context.MODE_PRIVATE)
							.edit().putString(cacheName, String.valueOf(msg.obj))
							.commit();
				}
				sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Starts with what 2 and empty data and msg. An empty reply gives what handlefail, a Gson
	 * parse error gives what 2 with the dataexception text, and a null ResultInfo keeps the
	 * defaults. Otherwise what becomes Result and data the raw "Data" value as text.
	 */
	public Message handlResult(String resultContent) {
		Message msg = obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putString("data", "");
		bundle.putString("msg", "");
		msg.what = 2;
		if (!resultContent.equals("")) {
			ResultInfo<?> result;
			try {
				result = gson.fromJson(resultContent, ResultInfo.class);
			} catch (final JsonParseException e) {
				ViewUtil.showLogfoException(e);
				bundle.putString("msg", context.getString(R.string.dataexception));
				msg.setData(bundle);
				return msg;
			}
			if (result != null) {

				if (result.getResult() == 1) {
					UserLevel lv = result.getLv();
					if (lv != null) {
						UserFullInfo_new userFullInfo = InitPojo
								.getUserFullInfoNew(context);
						int level = lv.getLevel();
						/* 在Map中，若该值不属于返回项，则会是默认值 0 */
						if (level != 0)
							userFullInfo.setUserLevel(level);
						int cap = lv.getCAP();
						if (cap != 0)
							userFullInfo.setCurrentAP(cap);
						int cxp = lv.getCXP();
						if (cxp != 0)
							userFullInfo.setCurrentXP(cxp);
						String ap = "";
						int addap = lv.getAP();
						int addxp = lv.getXP();
						// User info is saved, through AESInfo.encrypt into EachInfo/UserInfo, only
						// when AP or XP was gained; level-only changes are not saved here. With
						// addap 5 and addxp 0, the congratulation text is formatted with 5 and 0
						// and later toasted.
						if (addap != 0 || addxp != 0) {
							ap = String.format(context.getString(R.string.congratunation_getXPandAP),
									addap, addxp);

							try {
								SharedPreferences sp = context.getSharedPreferences(
										"EachInfo", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = sp.edit();
								String rowDatas = gson.toJson(userFullInfo);
								rowDatas = AESInfo.encrypt(rowDatas);
								editor.putString("UserInfo", rowDatas);
								editor.commit();
							} catch (Exception e) {
								ViewUtil.showLogfoException(e);
							}
						}
						bundle.putString("ap", ap);
						bundle.putInt("addap", addap);
						bundle.putInt("addxp", addxp);
					}
				}

				// 版本省验证
				bundle.putString("UpdateCode", result.getUpdateCode());
				bundle.putString("VerifyCode", result.getVerifyCode());

				try {
					JSONObject temp = new JSONObject(resultContent);
					// A reply with no "Data" key throws here and is reported as what 2 with the
					// dataexception text, even though Result was parsed.
					bundle.putString("data", temp.get("Data").toString());

					msg.what = result.getResult();
					if (result.getMsg() != null) {
						String showinfo = result.getMsg();
						bundle.putString("msg", showinfo);
					}
				} catch (final JSONException e) {
					ViewUtil.showLogfoException(e);

					msg.what = 2;
					bundle.putString("msg", context.getString(R.string.dataexception));

					msg.setData(bundle);

					return msg;
				}
			}

		} else {
			msg.what = R.string.handlefail;
			bundle.putString("msg", context.getString(R.string.handlefail));
		}
		msg.setData(bundle);
		return msg;
	}

	/**
	 * Parses the WebConnectService reply with org.json only. A JSON null Data reads as "null" and
	 * is turned into empty data. A missing Result or Msg key throws and gives what 2 with the
	 * dataexception text, even if data is already filled.
	 */
	public Message wbhandlResult(String resultContent) {
		Message msg = obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putString("data", "");
		bundle.putString("msg", "");
		msg.what = 2;

		if (!resultContent.equals("")) {
			try {
				JSONObject reObject = new JSONObject(resultContent);

				String dataString = reObject.getString("Data");
				if (dataString == null || dataString.equals("null")) {
					dataString = "";
				}
				bundle.putString("data", dataString);
				msg.what = reObject.getInt("Result");
				String mString = reObject.getString("Msg");
				if (mString != null) {
					bundle.putString("msg", mString);
				}
			} catch (final JSONException e) {
				ViewUtil.showLogfoException(e);
				msg.what = 2;
				bundle.putString("msg", context.getString(R.string.dataexception));

				msg.setData(bundle);
				return msg;
			}
		} else {
			msg.what = R.string.handlefail;
			bundle.putString("msg", context.getString(R.string.handlefail));
		}

		msg.setData(bundle);
		return msg;
	}

	/**
	 * Runs on the handler's thread. Text in obj goes to dataLoaded, with a connectexception toast
	 * when it is empty. A non-empty "ap" from handlResult is toasted, and then every message,
	 * including obj ones, reaches returnMessage.
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.obj != null) {
			if (msg.obj.equals("")) {
				ToastView toast = new ToastView(context);
				toast.initToast(R.string.connectexception, Toast.LENGTH_SHORT);
			}
			dataCallBack.dataLoaded(String.valueOf(msg.obj));
		}
		Bundle bundle = msg.getData();
		if (bundle != null) {
			String ap = bundle.getString("ap");
			if (ap != null && !ap.equals("")) {
				Logger.i("sssssssss", context.getClass() + "");
				ToastView toast = new ToastView(context);
				toast.initToast(ap, Toast.LENGTH_SHORT);
			}
		}

		dataCallBack.returnMessage(msg);
	}

}
