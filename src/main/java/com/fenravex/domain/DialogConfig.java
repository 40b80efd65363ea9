/*
 * Builds the app's dialogs: static loading spinners, platform AlertDialog prompts, custom dialogs
 * on the shared "dialog" layout, and a press-twice-to-exit check. The constructor scales the icon,
 * opens the "EachInfo" preferences and computes the dialog width that the instance methods reuse.
 * Each custom dialog method first calls getDialogContentView, which inflates a fresh layout and
 * stores its views in fields, and only then sets text and click listeners on those fields. Button
 * results reach the caller through handresule, which forwards them to the DialogCallBack most
 * recently stored on this instance.
 */
package com.fenravex.domain;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenravex.common.FinalVarible;
import com.fenravex.tools.Constants;
import com.fenravex.view.Index;
import com.fenravex.view.R;
import com.fenravex.view.service.ServiceListener;
import com.fenravex.view.service.TimingRemindService;
import com.fenravex.view.setting.UserPay;
import com.fenravex.view.ui.Apply;
import com.fenravex.view.ui.LoginActivity;
import com.fenravex.widget.ToastView;

public class DialogConfig {
	private static final String TAG = "DialogConfig";
	private Context context;
	/**
	 * Dialog width in pixels, four fifths of the display width, applied to every custom dialog.
	 */
	private int width;
	private Drawable icon;
	private SharedPreferences sp;
	/**
	 * These four views belong to the layout inflated by the latest getDialogContentView call and
	 * are overwritten by the next one.
	 */
	private TextView texviewShowinfo;
	private TextView textViewno, textviewyes, textviewOnly;
	/**
	 * Shared by TwoSorCButtonDialog and showCommonSureDialog; whichever of them stored last
	 * decides what handresule calls.
	 */
	private DialogCallBack dialogCallBack;
	/**
	 * Time of the last back press that showed the exit toast; it starts at 0, so the first press
	 * always counts as more than two seconds ago.
	 */
	private long touchTime = 0;

	public DialogConfig(Context context) {
		super();
		this.context = context;
		// The "Status" value in these preferences decides in showBuinessAboutLogin whether the
		// user counts as logged in.
		sp = context.getSharedPreferences("EachInfo", Context.MODE_PRIVATE);
		sp.edit();
		Constants cu = new Constants(context, 0);
		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.xxappicon);
		// The icon is scaled to a square of cu.picSize on each side, and the decoded original is
		// recycled once the scaled copy exists.
		Bitmap bitmap = Bitmap.createScaledBitmap(bmp, cu.picSize, cu.picSize,
				true);
		icon = new BitmapDrawable(bitmap);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		// Divides before multiplying, so the remainder is dropped first: a 1080 pixel display
		// gives 1080 / 5 * 4 = 864, and 1083 also gives 864.
		width = width / 5 * 4;
		if (bmp != null) {
			bmp.recycle();
		}
	}

	/**
	 * 自定义加载进度条
	 */
	public static Dialog loadingDialog(Context mContext, String msg) {
		// 定义Dialog布局和参数
		View layout = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_loading, null);
		ImageView img = (ImageView) layout.findViewById(R.id.img_loading);
		Animation ani = AnimationUtils.loadAnimation(mContext,
				R.anim.ani_loading);
		img.setAnimation(ani);
		TextView text = (TextView) layout.findViewById(R.id.msg);
		// A null message hides the text view; an empty string leaves the layout's own text in
		// place; any other string replaces it.
		if (msg == null) {
			text.setVisibility(View.GONE);
		} else if (!msg.equals("")) {
			text.setText(msg);
		}
		Dialog dialog = new Dialog(mContext, R.style.CustomDialog);
		dialog.setContentView(layout);
		// The back key can close the spinner, but a touch outside it cannot.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * 自定义加载进度条(固定宽度)
	 */
	public static Dialog loadingDialog2(Context mContext, String msg) {
		// 定义Dialog布局和参数
		View layout = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_loading, null);
		ImageView img = (ImageView) layout.findViewById(R.id.img_loading);
		Animation ani = AnimationUtils.loadAnimation(mContext,
				R.anim.ani_loading);
		img.setAnimation(ani);
		TextView text = (TextView) layout.findViewById(R.id.msg);
		if (msg == null) {
			text.setVisibility(View.GONE);
		} else if (!msg.equals("")) {
			text.setText(msg);
		}
		Dialog dialog = new Dialog(mContext, R.style.CustomDialog);
		dialog.setContentView(layout);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false); 
		// 设置加载框宽度
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Fixes the window at 100 pixels wide, which is what sets this spinner apart from
        // loadingDialog.
        lp.width = 100;
        dialog.getWindow().setAttributes(lp);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * 业务之类的跳转需要登录
	 * 
	 * @param value
	 */
	public void showBuinessAboutLogin(int value) {
		// Status defaults to 1 when absent, so only a stored value above 1 opens Apply with the
		// caller's value as the "value" extra; otherwise the custom login prompt is shown.
		if (sp.getInt("Status", 1) > 1)
			// 已经登录
			{// 跳转页面--业务申请
			Intent mIntent = new Intent();
			mIntent.putExtra("value", value);
			mIntent.setClass(context, Apply.class);
			context.startActivity(mIntent);
		} else {
			// 未登录提示登录
			Dialog mDialog = showLoginDialog();
			mDialog.show();
		}
	}

	/**
	 * 提示登录
	 */
	public Dialog showDialogLogin() {
		// Unlike showLoginDialog, this uses the platform AlertDialog with the scaled icon; it is
		// returned unshown.
		Dialog dialog = new AlertDialog.Builder(context)
				.setIcon(icon)
				.setTitle(R.string.prompt)
				.setMessage(R.string.whetherlogin)
				.setPositiveButton(R.string.sure,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								context.startActivity(new Intent(context,
										LoginActivity.class));
							}
						})
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create();
		return dialog;
	}

	/**
	 * 退出或不退出
	 */
	public void showInfoExit() {
		long currentTime = System.currentTimeMillis();
		long waitTime = 2000;
		// A press at 10000 ms shows the toast and stores 10000; a press at 11500 (1500 apart)
		// exits, while one at 12500 (2500 apart) shows the toast again. A gap of exactly 2000
		// exits.
		if ((currentTime - touchTime) > waitTime) {
			new ToastView(context).initToast(R.string.exitpressedagain, Toast.LENGTH_LONG);
			touchTime = currentTime;
		} else {
			Intent intent = new Intent();
			intent.setClass(context, ServiceListener.class);
			// The same intent is reused with only its target class changed, so both services are
			// stopped before the app exits.
			context.stopService(intent);// 关停扫面线程
			intent.setClass(context, TimingRemindService.class);
			context.stopService(intent);// 关停定时提醒线程
			// Removes the "SLLK" entry from the shared TAB_FRAGMENT collection before ExitApp
			// closes the app.
			FinalVarible.TAB_FRAGMENT.remove("SLLK");
			ExitApp.getInstance().exit();
		}
	}

	/**
	 * 提示完善信息
	 */
	public Dialog showDialogPay() {
		Dialog dialog = new AlertDialog.Builder(context)
				.setIcon(icon)
				.setTitle(R.string.prompt)
				.setMessage(R.string.completeinfo)
				.setPositiveButton(R.string.sure,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// The dialog is not dismissed here before UserPay starts.
								context.startActivity(new Intent(context,
										UserPay.class));
							}
						})
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Cancelling switches the shared Index pager back to its first
								// page.
								Index.viewPager.setCurrentItem(0);
							}
						}).create();
		return dialog;
	}

	/**
	 * 定位设置确认框
	 */
	public Dialog getLocationDialog() {
		// Both buttons end by exiting the app; OK first opens the system location source settings.
		Dialog dialog = new AlertDialog.Builder(context)
				.setTitle(R.string.prompt)
				.setMessage(R.string.whetertoopengps)
				.setPositiveButton("OK",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(
										Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								context.startActivity(intent);
								ExitApp.getInstance().exit();
							}
						})
				.setNegativeButton("NO",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								ExitApp.getInstance().exit();
							}
						}).create();
		return dialog;
	}

	/**
	 * 提示登录（自定义提示框）
	 */
	public Dialog showLoginDialog() {
		// Must run before the next line, because it fills texviewShowinfo and the button fields
		// used below.
		View layout = getDialogContentView(false);
		texviewShowinfo.setText(R.string.whetherlogin);
		final Dialog dialog = new Dialog(context,
				R.style.CustomDialog);
		dialog.setContentView(layout);
		dialog.setCancelable(true);// false表示点击返回键使其不消失
		dialog.setCanceledOnTouchOutside(false);// 点击外部不消失

		// 宽度为屏幕的五分之四
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = width;
		dialog.getWindow().setAttributes(lp);
		textViewno.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		textviewyes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// cancel rather than dismiss, so a cancel listener added by a caller also fires
				// before LoginActivity starts.
				dialog.cancel();
				context.startActivity(new Intent(context, LoginActivity.class));
			}
		});
		return dialog;
	}

	/**
	 * 提示信息--有两个按钮参数是提示字符和回调接口
	 */
	public Dialog TwoSorCButtonDialog(String showmessage,
			DialogCallBack dialogCallBack) {
		// Replaces any callback stored by an earlier dialog built from this instance.
		this.dialogCallBack = dialogCallBack;
		View layout = getDialogContentView(false);
		texviewShowinfo.setText(showmessage);
		final Dialog dialog = new Dialog(context,
				R.style.CustomDialog);
		dialog.setContentView(layout);
		dialog.setCancelable(true);// false表示点击返回键使其不消失
		dialog.setCanceledOnTouchOutside(false);

		// 宽度为屏幕的五分之四
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = width;
		dialog.getWindow().setAttributes(lp);
		// Relabels the two buttons of the shared layout for this prompt.
		textViewno.setText(R.string.cancel3);
		textViewno.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// No dismisses before reporting false; Yes reports true before dismissing.
				handresule(false);
			}
		});
		textviewyes.setText(R.string.sure3);
		textviewyes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handresule(true);
				dialog.dismiss();
			}
		});
		return dialog;
	}

	/**
	 * 只有一个确认按钮的提示框，显示后返回；不需要返回结果时回调可传null
	 * 
	 * @param showinfo
	 * @param dialogCallBack
	 */
	public Dialog showCommonSureDialog(String showinfo,
			DialogCallBack dialogCallBack) {
		// A null callback is allowed; handresule then does nothing.
		this.dialogCallBack = dialogCallBack;
		// true hides the two-button row and shows only the single confirm view.
		View layout = getDialogContentView(true);
		texviewShowinfo.setText(showinfo);
		final Dialog dialog = new Dialog(context, R.style.CustomDialog);
		dialog.setContentView(layout);
		dialog.setCancelable(true);//false表示点击返回键使其不消失
		dialog.setCanceledOnTouchOutside(false);// 点击外部不消失
		// 宽度为屏幕的五分之四
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = width;
		dialog.getWindow().setAttributes(lp);
		textviewOnly.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				handresule(true);
				dialog.dismiss();
			}
		});
		// Unlike the other builders, this one shows the dialog itself before returning it.
		dialog.show();
		return dialog;
	}

	// 每次重新加载布局并查找控件，isone为true时只显示一个确认按钮
	public View getDialogContentView(boolean isone) {
		View layout;
		// Inflating anew on each call gives each dialog its own views; the fields then point at
		// this latest layout.
		layout = LayoutInflater.from(context).inflate(R.layout.dialog,
				null);
			texviewShowinfo = (TextView) layout
					.findViewById(R.id.dialog_showmessage);
			textViewno = (TextView) layout.findViewById(R.id.dialog_no);
			textviewyes = (TextView) layout.findViewById(R.id.dialog_yes);
			textviewOnly = (TextView) layout.findViewById(R.id.dialog_sure);
		// With false, the visibility set in the layout file is left untouched.
		if (isone)
		{
			textviewOnly.setVisibility(View.VISIBLE);
			textViewno.setVisibility(View.GONE);
			textviewyes.setVisibility(View.GONE);
		}
			return layout;
	}

	public void handresule(boolean issure) {
		if (dialogCallBack != null) {
			dialogCallBack.resulthandler(issure);
		}
	}

	/**
	 * 对话框结果回调接口
	 */
	public interface DialogCallBack {
		/**
		 * Receives true for the confirm button and false for the cancel button.
		 */
		public void resulthandler(boolean issure);
	}

}
