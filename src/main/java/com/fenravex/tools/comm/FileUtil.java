package com.fenravex.tools.comm;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;

import com.fenravex.tools.ViewUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files on external storage. Relative paths are taken from the storage root; pictures the app
 * keeps (avatar, welcome image) go to JTXMS/User/.
 */
public class FileUtil {

	private static final String USER_DIR = "JTXMS/User/";

	private String sdRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";

	/** Creates the file (and its folders) at relPath under the storage root. */
	public File CreateSDFile(String relPath) throws IOException {
		File file = new File(sdRoot + relPath);
		file.getParentFile().mkdirs();
		file.createNewFile();
		return file;
	}

	/** Saves bitmap as JTXMS/User/name (PNG for a .png name, else JPEG); null on failure. */
	public File writeSDFromInput(String name, Bitmap bitmap) {
		File file = new File(sdRoot + USER_DIR + name);
		file.getParentFile().mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			Bitmap.CompressFormat format = name.toLowerCase().endsWith(".png")
					? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
			bitmap.compress(format, 100, out);
			out.flush();
			return file;
		} catch (IOException e) {
			ViewUtil.showLogfoException(e);
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					ViewUtil.showLogfoException(e);
				}
			}
		}
	}

	/** The file's bytes as one line of Base64, or null when it cannot be read. */
	public String getBase64code(File file) {
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			byte[] bytes = new byte[(int) file.length()];
			int read = 0;
			while (read < bytes.length) {
				int n = in.read(bytes, read, bytes.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			return Base64.encodeToString(bytes, 0, read, Base64.NO_WRAP);
		} catch (IOException e) {
			ViewUtil.showLogfoException(e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					ViewUtil.showLogfoException(e);
				}
			}
		}
	}

	public boolean isFileExist(String relPath) {
		return new File(sdRoot + relPath).exists();
	}

	public boolean removeFile(String relPath) {
		return new File(sdRoot + relPath).delete();
	}

	/** A fresh, empty name.apk at the storage root, the target of an update download. */
	public static File createFile(String name) {
		File file = new File(Environment.getExternalStorageDirectory(), name + ".apk");
		file.delete();
		try {
			file.createNewFile();
		} catch (IOException e) {
			ViewUtil.showLogfoException(e);
		}
		return file;
	}
}
