package com.fenravex.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenravex.controller.Logger;
import com.fenravex.domain.ImageTools;
import com.fenravex.pojo.UserFullInfo_new;
import com.fenravex.view.R;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Screen helpers shared by the activities and fragments: title bar, transitions, spinners, links,
 * the avatar, the keyboard, the sign-in record, exception logging and closing streams.
 */
public class ViewUtil {

	private static final String TAG = "ViewUtil";

	/** Logs the stack trace; never throws. */
	public static void showLogfoException(Throwable e) {
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		Logger.e(TAG, sw.toString());
	}

	/** Closes a stream that may be null, ignoring a failure to close. */
	public static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}

	/** Sets the title bar text and sends back_pointButton clicks to listener. */
	public static void modifyTitle(Activity activity, String title, View.OnClickListener listener) {
		((TextView) activity.findViewById(R.id.main_header_title)).setText(title);
		activity.findViewById(R.id.back_pointButton).setOnClickListener(listener);
	}

	/** As modifyTitle(Activity, …) for a title bar inside view. */
	public static void modifyTitle(View view, String title, View.OnClickListener listener) {
		((TextView) view.findViewById(R.id.main_header_title)).setText(title);
		view.findViewById(R.id.back_pointButton).setOnClickListener(listener);
	}

	/** Opens the screen sliding in from the left. */
	public static void startFromLeft(Activity activity, Intent intent) {
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.transalte_left_in, R.anim.transalte_out_right);
	}

	/** Opens the screen sliding in from the right. */
	public static void startFromRight(Activity activity, Intent intent) {
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.transalte_right_in, R.anim.transalte_out_left);
	}

	/** After finish(): the closing screen leaves the way a from-left screen came. */
	public static void recover_startFromLeft(Activity activity) {
		activity.overridePendingTransition(R.anim.transalte_right_in, R.anim.transalte_out_left);
	}

	/** After finish(): the closing screen shrinks and fades over the one below. */
	public static void recover_startRotateBig(Activity activity) {
		activity.overridePendingTransition(R.anim.keep, R.anim.scale_alpha_exit);
	}

	/** A spinner adapter over a string-array resource. */
	public static ArrayAdapter<String> initSpinner(Context context, int arrayResId) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item,
				context.getResources().getStringArray(arrayResId));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	/**
	 * Shows html in textView with clickable links. A click hands listener a Message whose obj is
	 * the link's href.
	 */
	public static void addMark(TextView textView, String html, final OnFunctionListener listener) {
		SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html));
		for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
			final String href = span.getURL();
			int start = text.getSpanStart(span);
			int end = text.getSpanEnd(span);
			text.removeSpan(span);
			text.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					Message msg = new Message();
					msg.obj = href;
					listener.processMessage(msg);
				}
			}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		textView.setText(text);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/** null and "null" become "". */
	public static String stringtoString(String s) {
		if (s == null || s.equals("null")) {
			return "";
		}
		return s;
	}

	/** The avatar: the saved file, else the FacePic of the record, else the default picture. */
	public static void showFacePic(UserFullInfo_new ufi, ImageView imageView) {
		Bitmap bitmap = showLlocalPic(ufi);
		if (bitmap == null && ufi.getFacePic() != null && ufi.getFacePic().length() > 0) {
			bitmap = ImageTools.Base64ToBitmap(ufi.getFacePic());
		}
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageResource(R.drawable.home_pic);
		}
	}

	/** The saved avatar "<account>face.png" (see FileUtil.writeSDFromInput), or null. */
	public static Bitmap showLlocalPic(UserFullInfo_new ufi) {
		File file = new File(Environment.getExternalStorageDirectory(), "JTXMS/User/"
				+ ufi.getAccount() + "face.png");
		if (!file.exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	/** Re-encodes as JPEG, lowering the quality until it is at most 100 KB. */
	public static Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		while (baos.size() / 1024 > 100 && quality > 10) {
			baos.reset();
			quality -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		byte[] bytes = baos.toByteArray();
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/** A new round bitmap of the given diameter cut from the centre of bmp. */
	public static Bitmap getCroppedRoundBitmap(Bitmap bmp, int diameter) {
		int side = Math.min(bmp.getWidth(), bmp.getHeight());
		Bitmap square = Bitmap.createBitmap(bmp, (bmp.getWidth() - side) / 2,
				(bmp.getHeight() - side) / 2, side, side);
		Bitmap scaled = Bitmap.createScaledBitmap(square, diameter, diameter, true);
		Bitmap output = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		canvas.drawCircle(diameter / 2f, diameter / 2f, diameter / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(scaled, 0, 0, paint);
		return output;
	}

	/** Hides the soft keyboard now. */
	public static void hiddenKeyBord(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = activity.getCurrentFocus();
		if (focus == null) {
			focus = activity.getWindow().getDecorView();
		}
		imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}

	/** Keeps the soft keyboard hidden when the screen opens. */
	public static void InitHiddenKeyboard(Activity activity) {
		activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * Reads the user's sign-in record (prefs "UserName": signNum_<id>, signtime_<id> in
	 * R.string.dateformat41) and sends what 23 with obj = signed today, arg1 = the count. The
	 * time decides "today": login stores it without the isSign_ flag, which is never cleared.
	 */
	public static void ReadSignInInfo(Context context, String userId, Handler handler) {
		SharedPreferences sp = context.getSharedPreferences("UserName", Context.MODE_PRIVATE);
		String signtime = sp.getString("signtime_" + userId, "");
		boolean signedToday = false;
		if (signtime.length() > 0) {
			try {
				Date last = new SimpleDateFormat(context.getString(R.string.dateformat41))
						.parse(signtime);
				Calendar then = Calendar.getInstance();
				then.setTime(last);
				Calendar now = Calendar.getInstance();
				signedToday = then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
						&& then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
			} catch (ParseException e) {
				showLogfoException(e);
			}
		}
		Message msg = handler.obtainMessage(23);
		msg.obj = signedToday;
		msg.arg1 = sp.getInt("signNum_" + userId, 0);
		handler.sendMessage(msg);
	}

	/** Reminds a user who is not logged in (EachInfo Status 1 or unset) to log in. */
	public static void showLogWarn(Activity activity) {
		SharedPreferences sp = activity.getSharedPreferences("EachInfo", Context.MODE_PRIVATE);
		if (sp.getInt("Status", 1) <= 1) {
			Toast.makeText(activity, R.string.warnlogin, Toast.LENGTH_SHORT).show();
		}
	}
}
