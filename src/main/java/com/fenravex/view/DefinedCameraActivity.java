/*
 * Runs a full-screen camera preview with a single capture button, opening the camera when the
 * preview surface appears and releasing it when the surface or activity goes away. SurfaceHolder
 * callbacks drive the camera lifecycle: surfaceCreated opens the camera and attaches the display,
 * surfaceChanged applies picture settings and starts the preview, and surfaceDestroyed releases
 * it. A capture is gated by storage state, a 500 ms debounce and the takingPicture flag, which the
 * JPEG callback clears after restarting the preview. Lifting a finger on the screen requests
 * autofocus. The back key returns a JSON array string in the "data" extra with RESULT_OK.
 */
package com.fenravex.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import com.fenravex.tools.comm.BorderImageView;
import com.fenravex.tools.comm.MyCamPara;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;

import org.json.JSONArray;

@SuppressLint("NewApi")
public class DefinedCameraActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener, AdapterView.OnItemSelectedListener {

	/**
	 * Static, so the debounce timestamp is shared by every instance of this activity; only
	 * isFastClick reads and writes it.
	 */
	private static long lastClickTime;
	private static List<ImageView> photosPreview = new ArrayList<ImageView>();

	private List<String> zpxzzls = new ArrayList<String>();

	private Camera mCamera;
	private SurfaceView sv;
	private SurfaceHolder holder;
	private int zoom = 0;
	private Button plus, sub;
	private Context mContext = this;
	private ImageButton takePhoto;
	private List<String> spinnerData;

	/** 界面设置条目 **/
	private ScrollView scrollView;
	private ImageView flashLight;
	private Spinner photoPromptsSpi;
	private LinearLayout layout;

	private Map<String, Object> tags;
	private Set<ImageView> photos;
	private String text;

	private CharSequence tag;

	/**
	 * Set in onClick before takePicture and cleared when the JPEG arrives or a new surface is
	 * created, so a second capture cannot start while one is in progress.
	 */
	private boolean takingPicture = false;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera);
		sv = (SurfaceView) findViewById(R.id.surfaceView);
		initWidgets();
		initHolder();
	}

	/**
	 * 初始化控件 按钮添加点击事件
	 */
	private void initWidgets() {
		takePhoto = (ImageButton) findViewById(R.id.takePhoto); // 拍照

		takePhoto.setOnClickListener(this);
	}

	/** 焦距调节按钮监听 **/
	View.OnClickListener changeZoomListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	/** 焦距放大 **/
	private void setZoomIn(Camera camera) {
		// Steps zoom up by 5 while it is below the camera's maximum; once it reaches the maximum
		// it is reset to the camera's current zoom. Example with a maximum of 30: zoom 25 becomes
		// 30, and the next call sets it to whatever getZoom reports. Any failure from
		// setParameters is printed and swallowed.
		try {
			Camera.Parameters params = camera.getParameters();
			if (zoom < params.getMaxZoom())
				zoom += 5;
			else
				zoom = params.getZoom();
			params.setZoom(zoom);
			camera.setParameters(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 焦距缩小 **/
	private void setZoomOut(Camera camera) {
		// Steps down by 5 with a floor of 0: zoom 12 becomes 7, while 5 or 3 both become 0,
		// because the check is strictly greater than 5. Unlike setZoomIn, exceptions are not
		// caught here.
		Camera.Parameters params = camera.getParameters();
		if (zoom > 5)
			zoom -= 5;
		else
			zoom = 0;
		params.setZoom(zoom);
		camera.setParameters(params);
	}

	/**
	 * 初始化surfaceHoler
	 */
	private void initHolder() {
		holder = sv.getHolder();
		// Push-buffer surfaces were needed for camera preview on older Android versions; newer
		// versions ignore this setting.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		holder.addCallback(this);
	}

	/** 销毁时释放摄像头 **/
	@Override
	protected void onDestroy() {
		releaseCamera();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 拍照
		case R.id.takePhoto:
			// Capture is refused with a toast unless external storage reports MEDIA_MOUNTED.
			if (!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
				Toast.makeText(mContext, "当前内存不足，请插入存储卡 或者 清理手机内存", Toast.LENGTH_SHORT).show();
			} else {
				// Three guards: rapid second taps are ignored, nothing happens if the camera
				// failed to open, and no capture starts while another is pending.
				if (!isFastClick() && mCamera != null && !takingPicture) {
					takingPicture = true;
					mCamera.takePicture(shutterCallback, null, jpegCallback);
				}
			}
			break;
		default:
			break;
		}
	}

	/** 判断两次点击间隔是否小于500毫秒 */
	public boolean isFastClick() {
		boolean result = false;
		long currentClickTime = System.currentTimeMillis();
		// timeD > 0 ignores a clock that moved backwards; the first click compares against 0 and
		// is never fast. Example: taps at 1000 and 1300 ms give 300, so the second is rejected.
		// The timestamp updates even on rejected taps, so steady tapping under 500 ms keeps being
		// rejected.
		long timeD = currentClickTime - lastClickTime;
		if (timeD > 0 && timeD < 500) {
			result = true;
		}
		lastClickTime = currentClickTime;
		return result;
	}

	Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
		@Override
		public void onShutter() {
		}
	};

	int photoNum = 0;

	Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			// The Camera API stops the preview after takePicture, so it must be restarted here or
			// the view stays frozen.
			camera.stopPreview();
			if (null != data) {
				BitmapFactory.decodeByteArray(data, 0, data.length);
				photoNum++;

			}
			camera.startPreview();
			// Cleared only after the preview restarts, so the next capture finds a running
			// preview.
			takingPicture = false;
		}
	};

	/**
	 * Cycles the flash through the view tag: off, then on, then always (torch), then back to off.
	 * A tag other than these three leaves the mode unchanged and shows an empty toast.
	 */
	private void changeFlashLight() {
		Camera.Parameters params = mCamera.getParameters();
		String tag = "" + flashLight.getTag();
		String msg = "";
		if (tag.equals("off")) {
			flashLight.setTag("on");
			flashLight.setBackgroundResource(R.drawable.button_flashautoon);
			params.setFlashMode("on");
			msg = "闪光灯";
		} else if (tag.equals("on")) {
			flashLight.setTag("always");
			flashLight.setBackgroundResource(R.drawable.button_flashon);
			params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			msg = "常亮";
		} else if (tag.equals("always")) {
			flashLight.setTag("off");
			params.setFlashMode("off");
			flashLight.setBackgroundResource(R.drawable.button_flashoff);
			msg = "关闭";
		}
		mCamera.setParameters(params);
		Toast.makeText(mContext, msg, 500).show();

	}

	/**
	 * 释放摄像头
	 */
	private void releaseCamera() {
		// The null check and the reset to null let this run more than once, from onDestroy,
		// surfaceDestroyed and a failed surfaceCreated.
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	/**
	 * 获取拍照的照片预览
	 * 
	 * @param bm
	 *            拍照的照片
	 * @return 一个ImageView 供预览
	 */
	private BorderImageView getImageView(Bitmap bm) {
		BorderImageView imageView = new BorderImageView(this);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(scrollView.getWidth(), scrollView.getHeight() / 2));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageBitmap(bm);
		return imageView;
	}

	/**
	 * 摄像头基本参数设置
	 * 
	 * @param width
	 *            预览宽度
	 * @param height
	 *            预览高度
	 * @return camera的参数
	 */
	private Camera.Parameters defParameters(int width, int height) {

		// get Camera parameters
		Camera.Parameters parameters = mCamera.getParameters();

		List<Camera.Size> picSizes = parameters.getSupportedPictureSizes();
		/** 尺寸 */
		Camera.Size picSize = null;
		for (int i = 0; i < picSizes.size(); i++) {
			if (picSizes.get(i).width > 600 && picSizes.get(i).width <= 800 && picSizes.get(i).height > 420
					&& picSizes.get(i).height <= 500) {
				if (picSizes.get(i) != null) {
					picSize = picSizes.get(i);
				}
				break;
			}
		}
		if (picSize == null) {
			picSize = picSizes.get(picSizes.size() - 2);
		}

		// The size applied below comes from this call, with 600 passed alongside the supported
		// sizes.
		picSize = MyCamPara.getInstance().getPictureSize(picSizes, 600);

		// Auto focus is set only when the device lists it, because setParameters rejects
		// unsupported values.
		if (parameters.getSupportedFocusModes().contains("auto")) {
			parameters.setFocusMode("auto");
		}

		parameters.setPictureSize(picSize.width, picSize.height);
		parameters.setPictureFormat(ImageFormat.JPEG);
		parameters.setJpegQuality(100);
		return parameters;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Returns early when the camera failed to open, so nothing below runs against a null
		// camera.
		if (mCamera == null) {
			return;
		}
		// Preview is stopped while parameters change; surfaceCreated only attaches the display, so
		// this is also where the preview first starts.
		mCamera.stopPreview();
		mCamera.setParameters(defParameters(width, height));
		mCamera.startPreview();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		takingPicture = false;
		try {
			// Camera.open returns the first back-facing camera, or null if there is none; if it
			// throws (for example, when the camera is in use), the catch releases and leaves
			// mCamera null.
			mCamera = Camera.open();// 打开摄像头
			if (mCamera != null) {
				mCamera.setPreviewDisplay(holder);
				mCamera.setZoomChangeListener(zoomListener);
			}
		} catch (Exception e) {
			releaseCamera();
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseCamera();
	}

	/** 对焦成功回调 **/
	Camera.AutoFocusCallback autoFocus = new Camera.AutoFocusCallback() {

		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			// Only success clears the preview callback and shows a toast; a failed focus shows
			// nothing.
			if (success) {
				mCamera.setOneShotPreviewCallback(null);
				Toast.makeText(mContext, "对焦成功", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/** 定时对焦任务 **/
	class CameraTimerTask extends TimerTask {
		/**
		 * Runs on the timer's thread; the null check skips focusing after the camera has been
		 * released.
		 */
		public void run() {
			if (null != mCamera) {
				mCamera.autoFocus(autoFocus);
			}
		}

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	Camera.OnZoomChangeListener zoomListener = new Camera.OnZoomChangeListener() {

		@Override
		public void onZoomChange(int zoomValue, boolean stopped, Camera camera) {
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches that reach the activity, not those consumed by child views, trigger focus,
		// and only on finger lift.
		if (event.getAction() == MotionEvent.ACTION_UP && mCamera != null) {
			mCamera.autoFocus(autoFocus);
		}
		return super.onTouchEvent(event);
	}

	// 结束拍照程序，按手机 硬件返回键回掉用
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any exception while building the result is ignored, so the activity still finishes;
		// super.onKeyDown is then called as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				Intent intent = new Intent();
				intent.putExtra("data", getAllImgs().toString());
				setResult(RESULT_OK, intent);
			} catch (Exception e) {
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private JSONArray getAllImgs() {

		JSONArray jarray = new JSONArray();
		return jarray;
	}

	private JSONArray findAllImgs() {
		JSONArray jarray = new JSONArray();
		return jarray;
	}

}
