/*
 * Shows a violation's penalty page in a WebView and answers its JavaScript bridge. The page calls
 * getIllInfo, closePage and getUserAgreement, and each call starts a worker thread. That thread
 * builds a JSON request of common header fields plus an optional "Data" object, sends it through
 * WebConnectService, and passes the reply to a main-thread Handler. The handler pushes the result
 * back into the page through a javascript: URL or shows a dialog. The violation number comes from
 * the intent's "Data" extra, and a WebChromeClient replaces the page's confirm, alert and prompt
 * boxes with native dialogs.
 */
package com.fenravex.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.fenravex.controller.AESInfo;
import com.fenravex.controller.DateFormat;
import com.fenravex.domain.DialogConfig;
import com.fenravex.domain.ExitApp;
import com.fenravex.domain.FetchSystemInfo;
import com.fenravex.domain.WebConnectService;

import org.json.JSONException;
import org.json.JSONObject;

public class IllegalProcess extends Activity {

	Button main_header_set;// Top message bar setting button
	ImageView main_header_image;
	ImageButton weifa_chuli;// Penalty button
	Button btn_sub;
	private SharedPreferences sp;
	private WebConnectService wcs;
	private WebView webView;
	private String illNum;
	Dialog progressDialog;

	// 获取用户协议，并显示在webview中
	Handler getUserAgreementHandler = new Handler() {

		// The raw server reply is quoted by jsString and passed as one string argument to the
		// page's setUserAgreement.
		public void handleMessage(Message msg) {
			webView.loadUrl("javascript:setUserAgreement(" + jsString(msg.obj) + ");");
		}
	};

	String resultData = "";
	// get data from server, js call function.
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The reply must be JSON with a "Data" object holding "WFSJ"; a converted time (second
			// argument 8) is added as "WFTIME", and the whole object is re-serialised for setInfo.
			// The empty string that checkIll sends on error fails to parse here, which is what
			// shows the failure dialog.
			try {
				JSONObject jdata = new JSONObject((String) msg.obj);
				jdata.getJSONObject("Data").put(
						"WFTIME",
						DateFormat.GreenwishTime2LocalTime(jdata
								.getJSONObject("Data").getString("WFSJ"), 8));
				webView.loadUrl("javascript:setInfo(" + jsString(jdata.toString()) + ");");
			} catch (JSONException e1) {
				e1.printStackTrace();
				new AlertDialog.Builder(IllegalProcess.this)
						.setTitle(R.string.messagePrompt)
						.setMessage(R.string.handfailAndPleasewaitmomenttryagain)
						.setPositiveButton(R.string.sure, null).show();
			}
		}
	};

	// Quotes a value as a JavaScript string literal
	private static String jsString(Object value) {
		// quote wraps the text in double quotes and escapes quotes, backslashes and control
		// characters, so a"b becomes "a\"b". U+2028 and U+2029 are also escaped because JSON
		// allows them raw but older JavaScript treats them as line ends inside a literal. A null
		// value becomes the text "null".
		return JSONObject.quote(String.valueOf(value))
				.replace("\u2028", "\\u2028")
				.replace("\u2029", "\\u2029");
	}

	// Requests the penalty details of the violation and hands the result to mHandler
	class checkIll implements Runnable {
		String illNum;

		public checkIll(String illNum) {
			this.illNum = illNum;
		}

		@Override
		public void run() {
			try {
				// UserInfo is stored encrypted in "EachInfo"; any key missing after decryption
				// throws, and the catch below reports it.
				JSONObject userInfo = new JSONObject(AESInfo.decrypt(sp.getString(
						"UserInfo", "")));

				// get necessary information from service.
				JSONObject jsData = new JSONObject();
				// Unlike the other two requests, this one sends the stored account, phone and
				// password and reads the id from "UserId", sending it as "UserID".
				jsData.put("Account", userInfo.getString("Account"));
				jsData.put("PhoneNO", userInfo.getString("PhoneNO"));
				jsData.put("Password", userInfo.getString("Password"));
				jsData.put("UserID", userInfo.getString("UserId"));
				jsData.put("VerifyCode",
						FetchSystemInfo.getVerifyCode(IllegalProcess.this));
				jsData.put("VersionInfo",
						FetchSystemInfo.getSystemVersion(IllegalProcess.this));
				jsData.put("CurrentTime", DateFormat.LocalTime2GreenwishTime());
				JSONObject jData = new JSONObject();
				jData.put("Account", userInfo.getString("Account"));
				jData.put("UserId", userInfo.getString("UserId"));
				jData.put("RealName", userInfo.getString("RealName"));
				jData.put("Sfzmmc", userInfo.getString("Sfzmmc"));
				jData.put("Sfzmhm", userInfo.getString("Sfzmhm"));
				jData.put("Dabh", userInfo.getString("Dabh"));
				jData.put("Hpzl", userInfo.getString("Hpzl"));
				jData.put("Hphm", userInfo.getString("Hphm"));
				jData.put("Clsbdh", userInfo.getString("Clsbdh"));
				jData.put("Wfbh", illNum);
				jsData.put("Data", jData);
				// get the data from server.
				String result = wcs.getDataFromService(jsData.toString(),
						"InitPenalty");
				// The reply goes through a Message because the WebView may only be touched on the
				// main thread, which is where mHandler was created.
				Message msg = new Message();
				msg.obj = result;
				mHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				// Sending "" makes the JSON parse in mHandler fail, which shows the retry dialog.
				mHandler.obtainMessage(0, "").sendToTarget();
			}
		};
	};

	// 向localhandler发送一条获取用户协议信息的消息
	class getUserAgreementThread implements Runnable {
		@Override
		public void run() {
			JSONObject jsData = new JSONObject();
			try {
				jsData.put("Account", "");
				jsData.put("PhoneNO", "");
				jsData.put("Password", "");
				jsData.put("UserID",
						FetchSystemInfo.getUserId(IllegalProcess.this));
				jsData.put("VerifyCode",
						FetchSystemInfo.getVerifyCode(IllegalProcess.this));
				jsData.put("VersionInfo",
						FetchSystemInfo.getSystemVersion(IllegalProcess.this));
				jsData.put("CurrentTime", DateFormat.LocalTime2GreenwishTime());

				// The "UserAgreement" reply is forwarded unparsed; only JSON building errors are
				// caught here.
				String result = wcs.getDataFromService(jsData.toString(),
						"UserAgreement");
				Message msg = new Message();
				msg.obj = result;
				getUserAgreementHandler.sendMessage(msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No Title
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_signwebview);

		ExitApp.getInstance().addActivity(this);

		sp = getSharedPreferences("EachInfo", Activity.MODE_PRIVATE);
		wcs = new WebConnectService(IllegalProcess.this);

		// Stays null if the extra is absent, and is then sent as the violation number.
		illNum = getIntent().getStringExtra("Data");

		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(IllegalProcess.this, "android");
		webView.setWebChromeClient(new webViewClient());
		webView.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);

		// The bridge runs on a WebView thread rather than the main thread, so each method hands
		// its network work to a new thread.
		webView.addJavascriptInterface(new Object() {
			@android.webkit.JavascriptInterface
			public void getIllInfo() {
				// cancel loading dialog
				progressDialog.cancel();
				// progressDialog is created before the page load starts, so it exists when the
				// page calls this.
				new Thread(new checkIll(illNum)).start();
			}

			@android.webkit.JavascriptInterface
			public void closePage() {
				// The violation number is also passed as the RFXYID argument.
				new Thread(new Penalty(illNum)).start();

			}

			@android.webkit.JavascriptInterface
			public void getUserAgreement() {
				new Thread(new getUserAgreementThread()).start();
			}

		}, "android");
		// The loading dialog stays up until the page calls getIllInfo.
		progressDialog = DialogConfig.loadingDialog(IllegalProcess.this, "");
		progressDialog.show();
		webView.loadUrl(java.net.URI.create(getSharedPreferences("ipaddress", Context.MODE_PRIVATE).getString("ip2",
				"http://192.168.0.33:8080/iSM_V3/ill_detail.jsp?")).resolve("/iSM_V3/ill_detail.jsp?").toString());
	}

	// Sends the admit-guilt request to the server and hands the result to penaltyHandler
	class Penalty implements Runnable {
		private String RFXYID;

		public Penalty(String RFXYID) {
			this.RFXYID = RFXYID;
		}

		@Override
		public void run() {
			JSONObject jsData = new JSONObject();
			JSONObject jData = new JSONObject();
			try {
				jsData.put("Account", "");
				jsData.put("PhoneNO", "");
				jsData.put("Password", "");
				jsData.put("UserID",
						FetchSystemInfo.getUserId(IllegalProcess.this));
				jsData.put("VerifyCode",
						FetchSystemInfo.getVerifyCode(IllegalProcess.this));
				jsData.put("VersionInfo",
						FetchSystemInfo.getSystemVersion(IllegalProcess.this));
				jsData.put("CurrentTime", DateFormat.LocalTime2GreenwishTime());

				// WFBH reads the activity's illNum field, not the constructor argument.
				jData.put("WFBH", illNum);// 违法编号
				jData.put("RFXYID", RFXYID);
				jData.put("RFXYSJ", DateFormat.LocalTime2GreenwishTime());

				jsData.put("Data", jData);

				// Only JSON building errors are caught, so penaltyHandler is reached only when the
				// request is built.
				String result = wcs.getDataFromService(jsData.toString(),
						"AsyncAdmitGuilt");
				Message msg = new Message();
				msg.obj = result;
				penaltyHandler.sendMessage(msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	// pop windows to confirm whether agree with user agreement.
	private class webViewClient extends WebChromeClient {

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				final android.webkit.JsResult result) {
			// Returning true means the app owns the JsResult; exactly one of confirm or cancel
			// must follow, or the page's script stays blocked. Agree confirms, while Disagree or a
			// cancel reports false to the page.
			AlertDialog.Builder builder = new AlertDialog.Builder(view
					.getContext());
			builder.setTitle(R.string.usertreaty)
					.setMessage(android.text.Html.fromHtml(message))
					.setPositiveButton(getString(R.string.agree),
							new AlertDialog.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									result.confirm();
								}
							})
					.setNeutralButton(R.string.unagress,
							new AlertDialog.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									result.cancel();
								}
							});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					result.cancel();
				}
			});
			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					Log.v("onJsConfirm", "keyCode==" + keyCode + "event="
							+ event);
					// Every key is consumed, including Back, so a key press cannot dismiss the
					// dialog.
					return true;
				}
			});

			final AlertDialog dialog = builder.create();
			dialog.show();
			return true;
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
			b.setTitle(R.string.messagePrompt).setMessage(message).setPositiveButton(getString(R.string.sure), null);
			b.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					Log.v("onJsAlert", "keyCode==" + keyCode + "event="
							+ event);
					return true;
				}
			});
			b.setCancelable(false);

			AlertDialog dialog = b.create();
			dialog.show();
			// The result is confirmed right after showing, so the page's script continues without
			// waiting for OK.
			result.confirm();
			return true;
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {

			
			AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
			builder.setTitle(getString(R.string.pleaseinputMarkPwd)).setMessage(message);
			
			final EditText et = new EditText(view.getContext());
			et.setSingleLine();
			et.setText(defaultValue);
			builder.setView(et);
			
			builder.setPositiveButton(R.string.sure, new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The typed text becomes the prompt's return value; Cancel returns
							// null to the page.
							result.confirm(et.getText().toString());
						}
					}).setNeutralButton(R.string.cancel,
							new AlertDialog.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									result.cancel();
								}
							});
			
			builder.setCancelable(false);
			final AlertDialog dialog = builder.create();
			dialog.show();
			
			return true;
		}

	}

	Handler penaltyHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			AlertDialog.Builder b = new AlertDialog.Builder(IllegalProcess.this);

			// Any non-empty reply counts as success without being inspected; OK then closes this
			// page and opens Bank, while the failure button only closes the dialog.
			if (!msg.obj.equals("")) {
				b.setTitle("")
						.setMessage(
								getString(R.string.handeingAndPleasewaitmomenttosearch))
						.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								IllegalProcess.this.finish();
								IllegalProcess.this.startActivity(new Intent(IllegalProcess.this, Bank.class));
							}
						});
			} else {
				b.setTitle("")
						.setMessage(
								getString(R.string.handfailAndPleasewaitmomenttryagain))
						.setPositiveButton(getString(R.string.sure),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
									}
								});
			}
			b.setCancelable(false);

			AlertDialog dialog = b.create();
			dialog.show();
		}
	};
}
