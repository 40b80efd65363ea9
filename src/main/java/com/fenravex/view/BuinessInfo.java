/*
 * Shows a base64-encoded two-dimensional code as an image scaled to the screen, and returns result
 * code 25 when the back button is pressed. If the starting intent carries the code under
 * "twocode", it is shown at once with the "code" extra as a caption. Otherwise a request is built
 * from the "Lsh" serial number and sent through MHandler. A reply with what 1 is parsed into a
 * YwsqInfo whose code is shown through showTwoCode. A Runnable and Handler pair reads the code
 * from a preferences cache keyed by the serial number, fetches and stores it when absent, then
 * posts it to the handler, which decodes and shows it the same way.
 */
package com.fenravex.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenravex.base64.BASE64Decoder;
import com.fenravex.controller.Logger;
import com.fenravex.controller.SelectBuinessUtil;
import com.fenravex.domain.ExitApp;
import com.fenravex.pojo.YwsqInfo;
import com.fenravex.tools.MHandler;
import com.fenravex.tools.ViewUtil;
import com.fenravex.tools.comm.CheckUtil;
import com.fenravex.widget.ToastView;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取业务流程详情，显示二维码
 */
public class BuinessInfo extends Activity {
	private static final String TAG = "BuinessInfo";

	private ImageView mImageView;
	private int screenWidth;// 屏幕的宽度
	private int screenHeight;// 屏幕的高度
	private BASE64Decoder decode;
	private ToastView toastView;
	private BuinessThread buinessThread;// 获取业务二维码的线程
	private String lsh;
	private SelectBuinessUtil sbu;
	/**
	 * Preferences file named "Lsh", used as a cache of code strings keyed by serial number;
	 * BuinessThread reads and writes it, and it is also handed to MHandler.
	 */
	private SharedPreferences twoDCodeSP;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.i(TAG, "oncreate");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.buiness_info_list);
		ExitApp.getInstance().addActivity(this);
		mImageView = (ImageView) findViewById(R.id.buiness_info_image);
		Button backbutton = (Button) findViewById(R.id.returnbackbutton);// 返回按钮
		decode = new BASE64Decoder();// Base64对象
		toastView = new ToastView(this);
		// 得到屏幕的宽度、高度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		String twocodeS = getIntent().getStringExtra("twocode");

		backbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Result code 25 tells the caller that the screen was left with the back button.
				setResult(25);
				finish();
			}
		});

		// With a ready code in the intent no request is made; the "code" extra is only shown as
		// text through the twocodeNum format string.
		if (twocodeS != null) {
			String codeNum = getIntent().getStringExtra("code");
			TextView text_codeNum = (TextView) findViewById(R.id.text_code);
			text_codeNum
					.setText(String.format(getString(R.string.twocodeNum), codeNum));
			text_codeNum.setVisibility(View.VISIBLE);
			showTwoCode(twocodeS);
		} else {
			// The request path needs the serial number and the preferences cache, so both are set
			// before gettwoDcodeInfo reads them.
			sbu = new SelectBuinessUtil(this);
			lsh = getIntent().getStringExtra("Lsh");
			twoDCodeSP = getSharedPreferences("Lsh", Context.MODE_PRIVATE);
			gettwoDcodeInfo();
		}
	}

	private void gettwoDcodeInfo() {
		Logger.i(TAG, "gettwoDcodeInfo");
		// Builds the request body from the serial number; MHandler sends it and reports back
		// through the callback below, branching on message.what.
		String json = sbu.getImageFromNumber(lsh);
		new MHandler(this, json, twoDCodeSP, "QueryYwByLsh",
				new MHandler.DataCallBack(){
					@Override
					public void returnMessage(Message message) {
		
						Bundle bundle = message.getData();
						if (bundle != null) {
							// what 1 carries the reply body under "data"; any other value carries
							// an error text under "msg".
							switch (message.what) {
							case 1:// 获得
								String temp = bundle.getString("data");
								// When the reply parses to no record or to an empty code, nothing
								// is drawn and no message appears.
								YwsqInfo ywinfo = sbu.getYwinfo(temp);
								if (ywinfo != null && ywinfo.getTwoDCode() != null
										&& !ywinfo.getTwoDCode().equals("")) {
									String twoDcodeString = ywinfo.getTwoDCode();
									showTwoCode(twoDcodeString);
								}
								break;
							default:
								// A missing, empty or literal "null" message falls back to the
								// generic fetch-failed text.
								String showinfo = bundle.getString("msg");
								if (showinfo == null || showinfo.equals("")
										|| showinfo.equals("null")) {
									showinfo = BuinessInfo.this
											.getString(R.string.getdatafail);
								}
								Toast.makeText(BuinessInfo.this, showinfo,
										Toast.LENGTH_SHORT).show();
								break;
							}
						}
					}
		
					@Override
					public void dataLoaded(String data) {
						
					}
				}, lsh, false);
	}

	/**
	 * 显示二维码
	 */
	public void showTwoCode(String twoDcodeString) {
		// Decodes the base64 text to bytes and then to a bitmap, and scales it so that both sides
		// come out at half the screen width. For example, a 1080-pixel-wide screen and a 270x300
		// bitmap give scaleWidth 1080/540 = 2 and scaleHeight 1080/600 = 1.8, so the result is
		// 540x540.
		try {
			toastView.initToast(R.string.putScreenOntheTwoDCodeScanner,
					Toast.LENGTH_LONG);
			byte[] image;
			image = decode.decodeBuffer(twoDcodeString);

			Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// 计算缩放比例
			float scaleWidth = ((float) screenWidth) / (width * 2); // 宽度缩放比例
			// Both factors divide the screen width rather than the height, which makes the result
			// square whatever the source aspect ratio is.
			float scaleHeight = ((float) screenWidth) / (height * 2); // 高度缩放比例
			// 取得想要缩放的matrix参数
			Matrix matrix = new Matrix();

			matrix.postScale(scaleWidth, scaleHeight);
			// 得到新的图片
			Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, width, height,
					matrix, true);
			mImageView.setImageBitmap(scaled);
		} catch (IOException e) {
			// A decoding failure shows the empty-code toast and closes the screen.
			e.printStackTrace();
			toastView.initToast(R.string.twoDCodeIsEmpty, Toast.LENGTH_SHORT);
			finish();
		}
	}

	/**
	 * 获取业务详情流水的Handler handler
	 */
	Handler buinessHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Drops the stored lookup runnable reference before its result is shown.
			if (buinessThread != null) {
				new Thread(buinessThread).interrupt();
				buinessThread = null;
			}

			// Same decode-and-scale steps as showTwoCode, applied to the code that BuinessThread
			// posts under "Result".
			String twoDcodeString = msg.getData().getString("Result");
			try {
				toastView.initToast(R.string.putScreenOntheTwoDCodeScanner,
						Toast.LENGTH_LONG);
				byte[] image;
				image = decode.decodeBuffer(twoDcodeString);

				Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0,
						image.length);
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				// 计算缩放比例
				float scaleWidth = ((float) screenWidth) / (width * 2); // 宽度缩放比例
				float scaleHeight = ((float) screenWidth) / (height * 2); // 高度缩放比例
				// 取得想要缩放的matrix参数
				Matrix matrix = new Matrix();

				matrix.postScale(scaleWidth, scaleHeight);
				// 得到新的图片
				Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, width, height,
						matrix, true);
				mImageView.setImageBitmap(scaled);
			} catch (IOException e) {
				ViewUtil.showLogfoException(e);
				toastView.initToast(R.string.twoDCodeIsEmpty, Toast.LENGTH_SHORT);
				BuinessInfo.this.finish();
			}

		}
	};

	/** 通过业务流水号获取业务二维码的线程 **/
	class BuinessThread implements Runnable {
		@Override
		public void run() {
			// Looks in the cache first; an absent entry comes back as the default, and only then
			// are the network checked and the server asked.
			String twoDcodeString = twoDCodeSP.getString(lsh, "");// 当前业务二维码
			if (twoDcodeString.equals("")) {
				boolean bool = CheckUtil.checkNet(BuinessInfo.this, 2);
				if (bool) {
					String resp = sbu.getImageFromNumber(lsh);
					try {
						JSONObject json = new JSONObject(resp);
						String result = json.getString("Result");
						// On success the code is taken from Data.TwoDCode and written back under
						// the serial number, so a later run finds it in preferences; commit stores
						// it before the message is posted.
						if (result != null && result.equals("1")) {// 请求成功
							twoDcodeString = json.getJSONObject("Data").getString(
									"TwoDCode");
							// If the cache was never opened, a preferences file named after the
							// serial number is used instead.
							if (twoDCodeSP == null) {
								twoDCodeSP = getSharedPreferences(lsh,
										Context.MODE_PRIVATE);
							}
							SharedPreferences.Editor twoDcodeEditor = twoDCodeSP
									.edit();
							twoDcodeEditor.putString(lsh, twoDcodeString);
							twoDcodeEditor.commit();
						}
					} catch (JSONException e) {
						ViewUtil.showLogfoException(e);
					}
				}
			}

			// The code is posted whether or not the fetch succeeded, so the handler can receive
			// the default value.
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("Result", twoDcodeString);
			msg.setData(bundle);
			buinessHandler.sendMessage(msg);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.i(TAG, "onDestory");
		// Clears the lookup runnable reference and removes this activity from the ExitApp registry
		// it joined in onCreate.
		if (buinessThread != null) {
			new Thread(buinessThread).interrupt();
			buinessThread = null;
		}
		ExitApp.getInstance().removeActivity(this);
	}

}
