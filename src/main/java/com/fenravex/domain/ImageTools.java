/*
 * Converts images between Base64 text, Drawables, Bitmaps and JPEG files. The methods do not
 * depend on one another; each is a standalone static call. Bitmaps are encoded as JPEG at quality
 * 100, so any alpha channel is lost on the way out. Failures are logged through ViewUtil and
 * reported to the caller as a null result.
 */
package com.fenravex.domain;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import com.fenravex.tools.ViewUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageTools {
	/**
	 * BASE64字符串转化成图片
	 */
	public static Bitmap Base64ToBitmap(String imageString) {
		Bitmap bap = null;
		try {
			// 将字符串转换成二进制，用于显示图片
			byte[] imagebyte = Base64.decode(imageString,Base64.DEFAULT);
			// decodeByteArray returns null when the bytes are not a decodable image. Malformed
			// Base64 makes decode throw IllegalArgumentException, which the catch turns into a
			// null return.
			bap = BitmapFactory.decodeByteArray(imagebyte, 0, imagebyte.length);
		} catch (Exception e) {
			ViewUtil.showLogfoException(e);
		}
		return bap;
	}

	/**
	 * Drawable 转化成Bitmap
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		// drawable 转换成 bitmap
		Bitmap bitmap = Bitmap
				.createBitmap(
						drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight(),
						drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
								: Bitmap.Config.RGB_565);
		// The pixel format follows the drawable's opacity: any non-OPAQUE drawable gets ARGB_8888
		// to keep alpha, while an opaque one gets RGB_565 at two bytes per pixel. createBitmap
		// needs a positive intrinsic width and height; a drawable reporting -1 (no intrinsic size)
		// makes it throw.
		Canvas canvas = new Canvas(bitmap);
		// A Drawable paints only inside its bounds, so they must be set to the full bitmap size
		// before draw, or nothing may be painted.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	}


	/**
	 * bitmap 转化成BASE64字符串
	 */
	public static String bitmapToBase64(Bitmap bitmap) {
		// Stays null when the bitmap is null or compression fails, so callers must handle a null
		// string.
		String result = null;
		ByteArrayOutputStream m_baos = null;
		try {
			if (bitmap != null) {

				m_baos = new ByteArrayOutputStream();
				// Quality 100 is the highest JPEG setting; JPEG stores no alpha, so transparent
				// pixels do not survive the round trip through Base64ToBitmap.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, m_baos);
				m_baos.flush();
				m_baos.close();
				byte[] b = m_baos.toByteArray();
				// Base64.DEFAULT inserts line breaks into long output; a reader that expects a
				// single line needs NO_WRAP instead.
				result = Base64.encodeToString(b, Base64.DEFAULT);
			}
		} catch (IOException e) {
			ViewUtil.showLogfoException(e);
		} finally {
			try {
				if (m_baos != null) {
					m_baos.flush();
					m_baos.close();
				}
			} catch (IOException e) {
				ViewUtil.showLogfoException(e);
			}
		}
		return result;
	}
	
	public static String bitmap2File(Bitmap bitmap,String picPath){
		   FileOutputStream m_fileOutPutStream=null;
		   try {
		       // FileOutputStream creates or truncates the file at picPath; when the path cannot
		       // be opened, for example because its directory is missing, the method returns null
		       // before touching the bitmap.
		       m_fileOutPutStream=new FileOutputStream(picPath);
		   } catch (FileNotFoundException e) {
			   ViewUtil.showLogfoException(e);
			   return null;
		   }
		   bitmap.compress(Bitmap.CompressFormat.JPEG, 100, m_fileOutPutStream);

		   try {
		       m_fileOutPutStream.flush();
		       m_fileOutPutStream.close();
		   } catch (IOException e) {
			   ViewUtil.showLogfoException(e);
		   }
		   // Returns the same path it was given, so a non-null result only means the file could be
		   // opened.
		   return picPath;
		 }

}
