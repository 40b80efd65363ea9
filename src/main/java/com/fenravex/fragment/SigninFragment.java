/*
 * Runs a daily sign-in screen with five day cells, a sliding marker and running point and
 * experience totals. On creation it loads the user and asks ViewUtil.ReadSignInInfo to report the
 * current state to handler, which calls showInfo. Tapping the button sends a sign-in request
 * through MHandler. The reply is split into a result digit and a running count, stored in
 * "UserName" preferences on a worker thread, shown on screen and forwarded to the listener.
 * showInfo refreshes the totals, has changeBackground colour the cells and plays gain animations.
 * The cells' size callbacks then position the marker through moveMarkTo, using the shared fields
 * signnum, movei, oldwid, offset, ismove and ismoveMark.
 */
package com.fenravex.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenravex.controller.Logger;
import com.fenravex.domain.DialogConfig;
import com.fenravex.domain.InitPojo;
import com.fenravex.pojo.SendDataBasicInfo;
import com.fenravex.pojo.UserFullInfo_new;
import com.fenravex.tools.MHandler;
import com.fenravex.tools.OnFunctionListener;
import com.fenravex.tools.ViewUtil;
import com.fenravex.view.R;
import com.fenravex.view.UILApplication;
import com.fenravex.widget.MyTextView;
import com.fenravex.widget.ToastView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("ValidFragment")
public class SigninFragment extends Fragment {

	private Activity mActivity;
	private static final String TAG = "SigninFragment";
	private TextView current_jifen;
	private TextView current_jinyan;
	private TextView current_dengji;
	private TextView addjifen;
	private TextView addjinyan;

	/**
	 * Five entries each, in the same order as the colour and title arrays in changeBackground.
	 */
	private List<MyTextView> days;

	private List<TextView> fens;

	/**
	 * Index of the cell the marker targets, set by changeBackground.
	 */
	private int movei;
	/**
	 * -1 until the first size callback; showInfo resets this and oldwid to 0 so the next callback
	 * measures again from scratch.
	 */
	private int offset = -1;
	private int oldwid = -1;
	private int addjifenshu;
	private int addjingyanshu;
	/**
	 * True only right after a fresh sign-in. It enables the gain animations and stretches the
	 * marker slide to 1000 ms.
	 */
	private boolean ismove = false;
	/**
	 * Armed by showInfo and cleared by moveMarkTo, so each refresh moves the marker at most once.
	 */
	private boolean ismoveMark = false;
	private boolean isSigned = false;
	private Button signSubmit;
	private View mainview;
	private Gson gson;
	private String Userid;
	private UserFullInfo_new user;
	private int signnum;
	private ImageView signmark;
	private Dialog pd;
	private ToastView toastView;
	private SimpleDateFormat sd;
	private OnFunctionListener listener;
	/**
	 * Only what 23 is handled. obj carries the signed flag as a Boolean, and a null obj leaves
	 * isSigned unchanged. arg1 carries the sign-in count.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 23:
				if (msg.obj != null) {
					isSigned = (Boolean) msg.obj;
				}
				signnum = msg.arg1;
				// A loaded state never plays the gain animation or the slow marker slide.
				ismove = false;
				showInfo(isSigned);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * The listener handles the back button and receives the sign-in result.
	 */
	public SigninFragment(OnFunctionListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.i(TAG, "oncreate");
		super.onCreate(savedInstanceState);
		// The instance survives configuration changes, so onCreate does not run again and state
		// such as signnum is kept.
		setRetainInstance(true);
		mActivity = getActivity();
		gson = UILApplication.getInstance().gson;
		// The date pattern comes from a string resource and is used for the stored sign time.
		sd = new SimpleDateFormat(getString(R.string.dateformat41));
		toastView = new ToastView(mActivity);
		user = InitPojo.getUserFullInfoNew(mActivity);
		// The user id becomes a string that is used as the suffix of every preference key below.
		Userid = user.getUserId()+"";
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		Logger.i(TAG, "onCreateView");
		mainview = inflater.inflate(R.layout.fragment_signin,
				null);
		// The title bar gets the same listener as the sign button, so its back button reaches
		// ButtonClickListener.
		ViewUtil.modifyTitle(mainview, getString(R.string.signin),
				ButtonClickListener);
		signmark = (ImageView) mainview.findViewById(R.id.marksign);

		signSubmit = (Button) mainview.findViewById(R.id.signButton);
		signSubmit.setOnClickListener(ButtonClickListener);

		MyTextView day1 = (MyTextView) mainview.findViewById(R.id.day1);
		MyTextView day2 = (MyTextView) mainview.findViewById(R.id.day2);
		MyTextView day3 = (MyTextView) mainview.findViewById(R.id.day3);
		MyTextView day4 = (MyTextView) mainview.findViewById(R.id.day4);
		MyTextView day5 = (MyTextView) mainview.findViewById(R.id.day5);
		days = new ArrayList<MyTextView>();
		days.add(day1);
		days.add(day2);
		days.add(day3);
		days.add(day4);
		days.add(day5);
		// Every cell reports size changes to changeListener, which decides when and where the
		// marker moves.
		day1.setSizeChangeListener(changeListener);
		day2.setSizeChangeListener(changeListener);
		day3.setSizeChangeListener(changeListener);
		day4.setSizeChangeListener(changeListener);
		day5.setSizeChangeListener(changeListener);

		TextView fen1 = (TextView) mainview.findViewById(R.id.fen1);
		TextView fen2 = (TextView) mainview.findViewById(R.id.fen2);
		TextView fen3 = (TextView) mainview.findViewById(R.id.fen3);
		TextView fen4 = (TextView) mainview.findViewById(R.id.fen4);
		TextView fen5 = (TextView) mainview.findViewById(R.id.fen5);
		fens = new ArrayList<TextView>();
		fens.add(fen1);
		fens.add(fen2);
		fens.add(fen3);
		fens.add(fen4);
		fens.add(fen5);

		current_jifen = (TextView) mainview.findViewById(R.id.jifen);
		current_jinyan = (TextView) mainview.findViewById(R.id.jinyan);
		current_dengji = (TextView) mainview.findViewById(R.id.dengji);
		addjifen = (TextView) mainview.findViewById(R.id.addjifen);
		addjinyan = (TextView) mainview.findViewById(R.id.addjinyan);

		// Both gain labels stay hidden until moveAddnum shows them.
		addjifen.setVisibility(View.GONE);
		addjinyan.setVisibility(View.GONE);
		// Read again because a retained instance may now sit in a new activity that onCreate never
		// saw.
		mActivity = getActivity();
		// The result comes back asynchronously through handler.
		ViewUtil.ReadSignInInfo(mActivity, Userid, handler);
		return mainview;
	}

	View.OnClickListener ButtonClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.back_pointButton:
				listener.OnFunctionMethod();
				break;
			case R.id.signButton:
				signIn();
				break;
			default:
				break;
			}
		}
	};

	public void signIn() {
		SendDataBasicInfo<String> sendDataBasicInfo = InitPojo
				.getBasicInfo(mActivity);
		// The marker code identifies the request before the info is serialized to JSON.
		sendDataBasicInfo.setMarker("UA07");
		String js = gson.toJson(sendDataBasicInfo);

		// The loading dialog stays up until returnMessage dismisses it, whatever the outcome.
		pd = DialogConfig.loadingDialog(mActivity, "");
		pd.show();
		new MHandler(mActivity, js, null, new MHandler.DataCallBack() {

			@Override
			public void dataLoaded(String data) {

			}

			@Override
			public void returnMessage(Message message) {
				pd.dismiss();
				Bundle bundle = message.getData();
				if (bundle != null) {
					String re = bundle.getString("data");
					switch (message.what) {
					// On success, an empty or null body skips all updates but still returns
					// without a toast.
					case 1:
						if (re != null && !re.equals("")) {
							// The last digit is the result and the rest is the count, e.g. 31
							// gives signResult 1 and signnum 3.
							int returnNum = gson.fromJson(re, Integer.class);
							int signResult = returnNum % 10;
							signnum = returnNum / 10;
							final SharedPreferences usernamesp = mActivity
									.getSharedPreferences("UserName",
											Context.MODE_PRIVATE);
							final SharedPreferences.Editor username_editor = usernamesp.edit();
							if (signResult == 1) {// 签到成功
								// The commit runs off the main thread because commit writes to
								// disk synchronously.
								new Thread(new Runnable() {
									public void run() {
										String times = sd.format(new Date());
										username_editor.putBoolean("isSign_"
												+ Userid, true);
										username_editor.putInt("signNum_"
												+ Userid, signnum);
										username_editor.putString("signtime_"
												+ Userid, times);
										username_editor.commit();
									}
								}).start();
								ismove = true;
								// Bundle.getInt returns 0 when the addap or addxp key is absent.
								addjifenshu = bundle.getInt("addap");
								addjingyanshu = bundle.getInt("addxp");
								// With ismove true and issigned false, showInfo plays the gain
								// animations.
								showInfo(false);
							} else {// 已经签到
								new Thread(new Runnable() {
									public void run() {
										boolean issign = usernamesp
												.getBoolean("isSign_" + Userid,
														false);
										// Writes only when no local flag exists, so an earlier
										// stored sign time is not overwritten.
										if (!issign) {// 当手机的sharepreference没有签到信息存在时
														// ；同步服务器信息
											String times = sd
													.format(new Date());
											username_editor.putBoolean(
													"isSign_" + Userid, true);
											username_editor.putInt("signNum_"
													+ Userid, signnum);
											username_editor.putString(
													"signtime_" + Userid, times);
											username_editor.commit();
										}
									}
								}).start();

								ismove = false;
								showInfo(true);
							}
							// The reply can arrive after the fragment detaches; getResources would
							// then throw.
							if (isAdded()) {
								signSubmit.setText(R.string.signed);
								signSubmit
										.setBackgroundColor(getResources()
												.getColor(
														R.color.usercenter_list_seleted));
							}
							// Sends the listener the same message shape the handler handles: what
							// 23, obj true, arg1 the count.
							Message homemessage = new Message();
							homemessage.what = 23;
							homemessage.obj = true;
							homemessage.arg1 = signnum;
							listener.processMessage(homemessage);
						}
						return;
					// Shows the server's msg, or handlefail when msg is empty or missing.
					case 2:
						String showinfo = bundle.getString("msg");
						if (showinfo == null || showinfo.equals("")) {
							showinfo = mActivity.getString(R.string.handlefail);
						}
						toastView.initToast(showinfo, Toast.LENGTH_SHORT);
						return;
					default:
						break;
					}
					// Reached for any other what value, falling back to getdatafail. A null bundle
					// shows nothing.
					String showinfo = bundle.getString("msg");
					if (showinfo == null || showinfo.equals("")) {
						showinfo = mActivity.getString(R.string.getdatafail);
					}
					toastView.initToast(showinfo, Toast.LENGTH_SHORT);
				}

			}
		}, null);
	}

	// 显示数据变化的信息
	private void showInfo(final boolean issigned) {
		Logger.i(TAG, "showInfo");
		// The handler can fire after detach, and this check skips every view update in that case.
		if (isAdded()) {
			oldwid = 0;
			offset = 0;
			user = InitPojo.getUserFullInfoNew(mActivity);
			ismoveMark = true;
			current_jinyan
					.setText(user.getCurrentXP() + "");
			current_jifen
					.setText(user.getCurrentAP() + "");
			current_dengji.setText(user.getUserLevel() + "");
			changeBackground();
			if (!issigned) {// 本次新签到时播放加分动画
				// The animations need a nonzero count and a fresh sign-in; the second call sets
				// isoffset so it starts 300 ms later.
				if (signnum != 0 && ismove) {
					moveAddnum(addjifen, getString(R.string.getjifen),
							addjifenshu, R.color.jifen_c, false);
					moveAddnum(addjinyan, getString(R.string.getexperence),
							addjingyanshu, R.color.jinyan_c, true);
				}
			} else {
				// An already-signed state disables the button and shows it as signed.
				signSubmit.setClickable(false);
				signSubmit.setText(R.string.signed);
				signSubmit.setBackgroundColor(getResources().getColor(
						R.color.usercenter_list_seleted));
			}
		}
	}

	public void moveAddnum(final TextView textView, String info, int num,
			int id, boolean isoffset) {
		// The span runs from the first '+' to the end, so info must contain '+'. For example, "X+"
		// with num 5 becomes "X+5", and characters 1 to 3 are enlarged to 24 dp and coloured.
		info += num;
		int oldindex = info.indexOf("+");
		int newindex = info.length();
		SpannableString msp = new SpannableString(info);
		msp.setSpan(new AbsoluteSizeSpan(24, true), oldindex, newindex,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(new ForegroundColorSpan(getResources().getColor(id)),
				oldindex, newindex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(msp);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		// The enter animation's end starts the exit animation 300 ms later. Tag 1 marks the view
		// for animationListener.
		Animation myAnimation1 = AnimationUtils.loadAnimation(mActivity,
				R.anim.transalte_alpha_enter);
		if (null != myAnimation1) {
			myAnimation1.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					Animation myAnimation2 = AnimationUtils.loadAnimation(
							mActivity, R.anim.transalte_alpha_exit);
					if (null != myAnimation2) {
						myAnimation2.setAnimationListener(animationListener);
						myAnimation2.setStartOffset(300);
						textView.startAnimation(myAnimation2);
						textView.setTag(1);
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationStart(Animation animation) {

				}
			});
			if (isoffset) {
				myAnimation1.setStartOffset(300);
			}
			textView.setVisibility(View.VISIBLE);
			textView.startAnimation(myAnimation1);

		}
	}

	/**
	 * Both exit animations share this listener. The points label enters first, so its exit usually
	 * ends first; the tag check hides it and sets tag 2, and the next call hides the experience
	 * label.
	 */
	Animation.AnimationListener animationListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationEnd(Animation animation) {
			if ((Integer) addjifen.getTag() == 1) {
				addjifen.setTag(2);
				addjifen.setVisibility(View.GONE);
			} else
				addjinyan.setVisibility(View.GONE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {

		}
	};

	// 根据签到信息改变背景颜色等
	public void changeBackground() {
		// A count of 0 leaves every cell as laid out.
		if (signnum != 0) {
			int[] nosignC = new int[] { R.color.usercenter_list_seleted,
					R.color.nosign2, R.color.nosign3, R.color.nosign4,
					R.color.nosign5 };
			int[] signedC = new int[] { R.color.sign1, R.color.sign2,
					R.color.sign3, R.color.sign4, R.color.sign5 };
			int[] titles = new int[] { R.string.Mday, R.string.Tday,
					R.string.Wday, R.string.Thday, R.string.Fday };
			TextView daytextView;
			TextView fentextView;
			String s = getString(R.string.signinsuc);
			for (int i = 0; i < signedC.length; i++) {
				daytextView = days.get(i);
				fentextView = fens.get(i);
				// Cells below the count get signed colours. The cell at signnum-1, or the last
				// cell once the count passes five, shows the formatted count and becomes movei.
				// With signnum 3, cells 0 and 1 keep their titles, cell 2 shows the count and
				// cells 3 and 4 stay unsigned. With signnum 7, cell 4 shows 7.
				if (signnum - 1 >= i) {
					if (signnum - 1 != i && i != signedC.length - 1) {
						daytextView.setText(titles[i]);
					} else {
						daytextView.setText(String.format(s, signnum));
						movei = i;
					}
					daytextView.setBackgroundResource(signedC[i]);
					fentextView.setTextColor(getResources().getColor(
							signedC[i]));
				} else {
					daytextView.setBackgroundResource(nosignC[i]);
					fentextView.setTextColor(getResources()
							.getColor(nosignC[i]));
					daytextView.setText(titles[i]);
				}
			}
		}
	}

	MyTextView.SizeChangeListener changeListener = new MyTextView.SizeChangeListener() {
		@Override
		public void sizeChanged(int w, int h, int oldw, int oldh) {

			// The first callback after a reset sets both values to w. After that, a smaller width
			// lowers oldwid and a larger one raises offset. The marker moves only once offset
			// exceeds oldwid and showInfo has armed ismoveMark.
			if (oldwid <= 0 && offset <= 0) {
				oldwid = w;
				offset = w;
			} else {
				if (oldwid > w) {
					oldwid = w;
				} else if (oldwid < w) {
					offset = w;
				}
			}
			if (signnum != 0 && offset > oldwid) {
				if (ismoveMark) {
					moveMarkTo(movei);
				}
			}
		}
	};

	/**
	 * For cells 0 to 3, the marker slides from oldwid*position to
	 * oldwid*position+offset-markWidth. For example, oldwid 100, offset 140, mark 30 and position
	 * 2 give 200 to 310. Position 0 zeroes oldwid first. Cell 4 jumps straight to the row width
	 * minus the mark width, with the same start and end point.
	 */
	private void moveMarkTo(int position) {
		Logger.i(TAG, "moveMarkTo");
		
		Logger.i(TAG, "oldwid:" + oldwid + ",offset:" + offset);
		if (position == 0) {
			oldwid = 0;
		}
		int oldlocation;
		int transle;
		if (position > 3) {
			TableRow tableRow = (TableRow) mainview
					.findViewById(R.id.tablerow_day);
			transle = tableRow.getWidth() - signmark.getWidth();
			oldlocation = transle;
		} else {
			oldlocation = oldwid * position;
			transle = oldwid * position + offset - signmark.getWidth();
		}

		Logger.i(TAG, "transle:" + transle);
		Animation anim = new TranslateAnimation(oldlocation, transle, 0.0f, 0.0f);
		// Outside a fresh sign-in the move takes 1 ms, so it looks instant; fillAfter keeps the
		// marker at its end position.
		anim.setDuration(1);
		if (ismove) {
			anim.setDuration(1000);
		}
		anim.setFillAfter(true);
		signmark.startAnimation(anim);
		// Clearing both flags stops later size callbacks from replaying the move.
		ismoveMark = false;
		ismove = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.i(TAG, "onResume");
	}

	@Override
	public void onDestroy() {
		Logger.i(TAG, "onDestory");
		super.onDestroy();
		// Drops the view and the cell lists along with the fragment.
		mainview = null;
		days.clear();
		fens.clear();
	}

}
