/*
 * Application subclass that, on start, stores the device ANDROID_ID, keeps itself as a static
 * instance and initializes the map manager, the WXAPI object, the image loader, a shared Gson and
 * the crash handler. MyGeneralListener receives map SDK callbacks, shows toasts for network errors
 * and records whether the key is accepted in m_bKeyRight on that instance.
 */
package com.fenravex.view;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.google.gson.Gson;
import com.fenravex.controller.Logger;
import com.fenravex.domain.InitPojo;
import com.fenravex.tools.CrashHandler;
import com.fenravex.widget.ToastView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class UILApplication extends Application {

	/**
	 * Static and reassigned on every application start.
	 */
	public static String andoridID;

	public final static String strKey = "YOUR_BAIDU_MAP_KEY";
	
	public Gson gson;
	public int flag;
	
	public static class Config {
		public final static boolean DEVELOPER_MODE = false;
	}
	
	/**
	 * 是否有权限访问百度地图ture:有 false:无
	 */
	public boolean m_bKeyRight = true;
	private ToastView toastView;
	public BMapManager mBMapManager = null;

	/**
	 * 线程操作 1代表有线程仍在操作 0代表当前没有线程
	 */
	public static int threadStatus = 0;

	private static UILApplication mInstance = null;

	/**
	 * Returns null until onCreate has run.
	 */
	public static UILApplication getInstance() {
		return mInstance;
	}

	public void onCreate() {

		super.onCreate();

		// ---------用来唯一标识设备-----------------------------
		andoridID = Settings.Secure
				.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		//----------------------------------------------------
		
		mInstance = this;

		// Must exist before initEngineManager, which toasts through it when map init fails.
		toastView = new ToastView(UILApplication.this);
		initEngineManager(this);
		
		initWX(this);
		
		iniLoaderImg();
		gson = InitPojo.getGson(getApplicationContext());
		
		// 初始化崩溃处理
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
	}
	
	public IWXAPI api;

	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

	public void initWX(Context c) {
		api = WXAPIFactory.createWXAPI(c, APP_ID);
		api.registerApp(APP_ID);
	}

	/**
	 * 加载百度地图SDK
	 */
	public void initEngineManager(Context context) {
		// An existing manager is reused, but init is called again on each invocation.
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(context);
		}

		// A false result shows a toast and logs; m_bKeyRight is changed only by the permission
		// callback.
		if (!mBMapManager.init(strKey, new MyGeneralListener())) {

			toastView.initToast(R.string.initmapError,
					Toast.LENGTH_SHORT);
			Logger
					.d("UILApplication: ", "BMapManager  init error");
		}
	}

	// 通用事件响应类
	public class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {

			// 2：网络连接错误
			if (iError == 2) {

				toastView.initToast(R.string.neterror,
						Toast.LENGTH_SHORT);
				Logger.d("UILApplication: ", getString(R.string.neterror));
				Log.i("a", "a");
			}

			// 3：网络数据错误
			else if (iError == 3) {

				toastView.initToast(
						R.string.pleaseinputCorrectconditon_search,
						Toast.LENGTH_SHORT);
				Logger.d("UILApplication: ",
						getString(R.string.pleaseinputCorrectconditon_search));
			}
		}

		@Override
		public void onGetPermissionState(int iError) {

			// Any nonzero permission result marks the key as rejected; 0 marks it accepted.
			if (iError != 0) {
				Logger.d("UILApplication: ",
						"请在 DemoApplication.java文件输入正确的授权Key,并检查您的网络连接是否正常！error: "
								+ iError);
				Logger.d("UILApplication: ",
						getString(R.string.pleasecheckyounetIsok));

				UILApplication.getInstance().m_bKeyRight = false;

			} else {
				UILApplication.getInstance().m_bKeyRight = true;
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	void iniLoaderImg() {
		newinitImageLoader(getApplicationContext());
	}

	/**
	 * Static so it can configure the loader from any context without an application instance.
	 */
	public static void newinitImageLoader(Context context) {

		String CACHE_DIR = Environment.getExternalStorageDirectory() + "/";

		// Loader threads run at NORM_PRIORITY - 2 (priority 3), the memory cache is capped at 2 *
		// 1024 * 1024 = 2097152 bytes, one size per image is cached in memory, and LIFO order
		// serves the newest requests first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.memoryCacheExtraOptions(480, 800) // 即保存的每个缓存文件的最大长宽
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.memoryCacheSize(2 * 1024 * 1024)
				.writeDebugLogs().build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

}
