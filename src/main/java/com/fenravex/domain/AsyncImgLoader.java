/*
 * Loads images from URLs either through the Universal Image Loader singleton or by its own
 * download path. loadDrawable2 checks a soft-reference cache, else starts a thread that calls
 * loadImgFromPath and delivers the drawable to an ImgCallback via a Handler. Caller and worker
 * threads share the cache map, so each access sits in synchronized(imgCache).
 */
package com.fenravex.domain;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.fenravex.tools.ViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * 用ImageUniversaLoader代替了
 * 
 */
public class AsyncImgLoader {
	ImageLoader imgLoader;
	
	/**
	 * Soft references let the system reclaim drawables under memory pressure; a cleared entry
	 * stays in the map and is reloaded.
	 */
	HashMap<String, SoftReference<Drawable>> imgCache = new HashMap<String, SoftReference<Drawable>>();

	Context context;

	public AsyncImgLoader(Context context) {
		this.context = context;
		imgLoader = ImageLoader.getInstance();
	}

	public Drawable loadImgFromPath(String path) {
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			// 获得图片的url
			URL myFileURL = new URL(path);
			// 获得连接
			conn = (HttpURLConnection) myFileURL.openConnection();
			// 设置连接超时时间为10000毫秒
			conn.setConnectTimeout(10000);
			// 连接设置获得数据流
			conn.setDoInput(true);
			// 得到数据流
			is = conn.getInputStream();
			// 解析得到图片
			bitmap = BitmapFactory.decodeStream(is);
			// 关闭数据流
			is.close();
		} catch (Exception e) {
			ViewUtil.showLogfoException(e);
		} finally {
			ViewUtil.closeQuietly(is);
			if (conn != null) {
				conn.disconnect();
			}
		}
		// A failed download leaves bitmap null, yet a BitmapDrawable is still returned; getCurrent
		// yields that same object, so the cast below holds.
		return new BitmapDrawable(bitmap).getCurrent();
	}

	public void loadDrawable(String imgPath, ImageView iv) {
		imgLoader.displayImage(imgPath, iv);
	}

	public Drawable loadDrawable2(final String imgPath, final ImgCallback imgCallBack) {
		// 主线程
		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				if (imgCallBack != null) {
					imgCallBack.imageLoaded((Drawable) message.obj, imgPath);
				}
			}
		};
		// 如果图片在缓存里面则取出来
		synchronized (imgCache) {
			if (imgCache.containsKey(imgPath)) {
				SoftReference<Drawable> img = imgCache.get(imgPath);
				Drawable cachedDrawable = img.get();
				if (cachedDrawable != null) {
					Message message = handler.obtainMessage(0, cachedDrawable);
					handler.sendMessage(message);
					return cachedDrawable;
				}
			}
		}
		// 开启一个线程，从网络中获取该图片
		new Thread() {
			public void run() {
				Drawable drawable = loadImgFromPath(imgPath);
				// Only non-null bitmaps are cached; failures still reach the callback.
				if (((BitmapDrawable) drawable).getBitmap() != null) {
					synchronized (imgCache) {
						imgCache.put(imgPath, new SoftReference<Drawable>(drawable));
					}
				}
				Message message = handler.obtainMessage(0, drawable);
				handler.sendMessage(message);
			}

		}.start();
		return null;
	}

	/**
	 * 异步加载图片回调接口
	 */
	public interface ImgCallback {
		public void imageLoaded(Drawable imgDrawable, String path);
	}

}
