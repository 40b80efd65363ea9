/*
 * Drives a two-page login and registration screen: a ViewPager holds the login page at index 0 and
 * the register page at index 1, and two tabs and PersonChangeListener keep them in sync. Login
 * checks the input locally, shows a loading dialog and passes loginhandler to
 * UserInforConfig.LogHandle; on success the handler caches the user's car and licence entries and
 * opens the user center. Registration asks for a verification code through getYam, whose success
 * starts the TimeCount countdown, then RegisterHandle submits the form and stores the new account
 * on a background thread. The r_ fields and the code button's enabled state are shared by the
 * click handlers, the getYam callback and the timer, and onDestroy cancels the timer.
 */
package com.fenravex.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenravex.adapter.AllViewPagerAdapter;
import com.fenravex.controller.AESInfo;
import com.fenravex.controller.Logger;
import com.fenravex.controller.UserInforConfig;
import com.fenravex.controller.Validator;
import com.fenravex.controller.WebServiceUtil;
import com.fenravex.domain.DialogConfig;
import com.fenravex.domain.InitPojo;
import com.fenravex.listener.MyOnClickListener;
import com.fenravex.pojo.CarIllegalSearchInfo;
import com.fenravex.pojo.JszIllegalSearchInfo;
import com.fenravex.pojo.UserFullInfo_new;
import com.fenravex.tools.MHandler;
import com.fenravex.tools.OnFunctionListener;
import com.fenravex.tools.ViewUtil;
import com.fenravex.view.ForgotPwd;
import com.fenravex.view.R;
import com.fenravex.view.UILApplication;
import com.fenravex.view.service.GetDataThread;
import com.fenravex.view.ui.Apply;
import com.fenravex.view.ui.UserCenterActivity;
import com.fenravex.widget.ToastView;

import java.util.ArrayList;
import java.util.List;

/**
 * ValidFragment lint would flag that the only constructor takes an argument, so the check is
 * suppressed here.
 */
@SuppressLint({ "ValidFragment", "NewApi" })
public class UserCenter_LoginFragment extends Fragment {

	private static final String TAG = "UserCenter_LoginFragment";
	private Dialog mProgressDialog;

	// Called when the back button is pressed and after a successful login. onDestroy sets it to
	// null, and the back-button path calls it without checking.
	private OnFunctionListener functionlistener1;

	public UserCenter_LoginFragment(OnFunctionListener listener) {
		this.functionlistener1 = listener;
	}

	private EditText user_edit, passwd_edit;
	private TextView person_register_tab, person_login_tab;
	private ViewPager person_pagers;

	private GetDataThread gdt;
	private Activity mActivity;
	// sp and editor both use the "EachInfo" file: sp is handed to MHandler in getYam, and editor
	// stores the encrypted account after registration. sp_username holds the last account name,
	// which is put into the login field.
	private SharedPreferences sp, sp_username;
	private SharedPreferences.Editor editor, users_edt;
	private UserInforConfig uic;

	private EditText register_username, register_passwd, register_repasswd,
			register_phon, register_yzm, register_dabh;
	// Trimmed register-form values. Both the code button and the register button fill them, and
	// getYam, RegisterHandle and the registration save thread read them.
	private String r_username, r_passwd, r_repasswd, r_phon, r_yzm, r__dabh;
	private Gson gson;
	private TimeCount time;
	private Button btnGetcode;
	private Dialog pd;
	private ToastView toastView;
	// Dialog width in pixels, four fifths of the screen width, applied in showLoginDialog.
	private int width;

	private TextView texviewShowinfo, textViewno, textviewyes, textviewOnly;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.i(TAG, "oncreate");
		super.onCreate(savedInstanceState);
		// A retained instance keeps these fields, including the running TimeCount, when the
		// activity is recreated for a configuration change.
		setRetainInstance(true);
		mActivity = getActivity();
		sp = mActivity.getSharedPreferences("EachInfo", Context.MODE_PRIVATE);
		sp_username = mActivity.getSharedPreferences("UserName", Context.MODE_PRIVATE);
		editor = mActivity.getSharedPreferences("EachInfo", Context.MODE_PRIVATE).edit();
		users_edt = mActivity.getSharedPreferences("Users", Context.MODE_PRIVATE).edit();
		uic = new UserInforConfig(mActivity);

		gson = UILApplication.getInstance().gson;
		toastView = new ToastView(mActivity);

		WindowManager wm = (WindowManager) mActivity
				.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		// Division comes first, so any remainder is dropped: a 1080 px screen gives 216 * 4 = 864,
		// and 1079 px gives 215 * 4 = 860.
		width = width / 5 * 4;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// inflater是用来实例化xml布局文件的
		// 该方法的第一个参数就是这里写写好的那个布局文件，container的作用就是在该布局文件外层包裹一层父容器，不过一般我们都不需要，所以此处可以直接填null
		View mainview = inflater.inflate(R.layout.fragment_loginorrregister,
				null);
		person_register_tab = (TextView) mainview
				.findViewById(R.id.person_register);
		person_login_tab = (TextView) mainview.findViewById(R.id.person_login);
		person_pagers = (ViewPager) mainview.findViewById(R.id.person_pagers);
		ImageButton back = (ImageButton) mainview
				.findViewById(R.id.back_pointButton);

		View person_login_view = inflater.inflate(R.layout.personal_page_login,
				null);
		View person_register_view = inflater.inflate(
				R.layout.personal_page_register, null);

		List<View> person_list = new ArrayList<View>();
		person_list.add(person_login_view);
		person_list.add(person_register_view);

		
		// 60 seconds in total, ticking each second, so the button counts down from about 59.
		time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
		btnGetcode = (Button) person_register_view
				.findViewById(R.id.btn_getcode);
		btnGetcode.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				r_username = ("" + register_username.getText()).trim();
				r_passwd = ("" + register_passwd.getText()).trim();
				r_repasswd = ("" + register_repasswd.getText()).trim();
				r_phon = ("" + register_phon.getText()).trim();
				r_yzm = ("" + register_yzm.getText()).trim();
				r__dabh = ("" + register_dabh.getText()).trim();

				// Checks run in this order: phone, ID number and file number must not be empty,
				// then each is checked for format. The ID must be 15 digits, or 18 with a final
				// digit, x or X. The phone must be 11 digits with one of the listed prefixes. The
				// file number must be exactly 12 digits. The password fields are not checked for a
				// code request.
				if (r_phon.equals("")) {
					toastView.initToast(R.string.cannotempyt_phon, Toast.LENGTH_SHORT);
				}
				else if (r_username.equals("")) {
					toastView.initToast("身份证号码不能为空", Toast.LENGTH_SHORT);
				}else if (r__dabh.equals("")) {
					toastView.initToast("档案编号不能过为空", Toast.LENGTH_SHORT);
				}
				else if (!Validator.validate("^([0-9]\\d{14}(\\d{2}[0-9xX])?)$", r_username)) {
					toastView.initToast("请输入正确的身份证号码", Toast.LENGTH_SHORT);
				} else if (!Validator.validate("^(13([0-9])|15([0-9])|18([0-9])|170|178|147|19([0-9]))\\d{8}$", r_phon)) {
					toastView.initToast("请输入正确的手机号码", Toast.LENGTH_SHORT);
				} else if (!Validator.validate("^[0-9]{12}$", r__dabh)){
					toastView.initToast("请输入正确的档案编号", Toast.LENGTH_SHORT);
				} else {
					
					// The button is disabled before the request so that a second tap cannot send
					// another one. It becomes clickable again in the failure branches of the
					// getYam callback or in TimeCount.onFinish.
					btnGetcode.setClickable(false);
					btnGetcode.setBackgroundColor(Color.parseColor("#717171"));
					btnGetcode.setTextColor(Color.WHITE);
					getYam();
					
				}
			}
		});

		person_login_tab
				.setOnClickListener(new MyOnClickListener(person_pagers, 0));
		person_register_tab
				.setOnClickListener(new MyOnClickListener(person_pagers, 1));

		// The page order in person_list sets the indexes that the tab listeners and
		// PersonChangeListener rely on: 0 is login, 1 is register.
		person_pagers.setAdapter(new AllViewPagerAdapter(person_list));
		person_pagers.setCurrentItem(0);
		person_pagers.setOnPageChangeListener(new PersonChangeListener());

		if (person_login_view != null) {
			user_edit = (EditText) person_login_view
					.findViewById(R.id.login_edit_user);
			passwd_edit = (EditText) person_login_view
					.findViewById(R.id.login_edit_passwd);
			// Fills in the account name saved after the last successful registration, or leaves it
			// empty.
			user_edit.setText(sp_username.getString("username", ""));
			TextView login_repeatpasswd = (TextView) person_login_view
					.findViewById(R.id.login_button_fetch_passwd);
			Button login = (Button) person_login_view
					.findViewById(R.id.login_button_register);
			login.setOnClickListener(listener);
			login_repeatpasswd.setOnClickListener(listener);

		}
		if (person_register_view != null) {
			register_phon = (EditText) person_register_view
					.findViewById(R.id.register_phon_edit_fore);
			register_yzm = (EditText) person_register_view
					.findViewById(R.id.register_yzm_edit_five);
			register_username = (EditText) person_register_view
					.findViewById(R.id.register_edit_one);
			register_passwd = (EditText) person_register_view
					.findViewById(R.id.register_edit_two);
			register_repasswd = (EditText) person_register_view
					.findViewById(R.id.register_edit_three);
			register_dabh = (EditText) person_register_view
					.findViewById(R.id.register_dabh_edit_sex);
			
			Button register = (Button) person_register_view
					.findViewById(R.id.register_button);
			// The back button is wired inside the register-view block, but it belongs to the main
			// layout.
			register.setOnClickListener(listener);
			back.setOnClickListener(listener);
		}

		return mainview;
	}
	
	
	// Receives the login result from UserInforConfig.LogHandle. what == 1 means success; any other
	// value with a bundle shows the bundle's "msg" text and clears the password.
	Handler loginhandler = new Handler() {
		public void handleMessage(Message msg) {
			// The loading dialog shown by the login click is closed first, whatever the result.
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			super.handleMessage(msg);
			Bundle bundle = null;
			String mes = "";
			switch (msg.what) {
			case 1:
				toastView.initToast(R.string.loginsuc, Toast.LENGTH_SHORT);
				// The data thread starts at most once per fragment instance, because gdt stays set
				// after the first successful login.
				if (gdt == null) {
					gdt = new GetDataThread(mActivity);
					new Thread(gdt).start();
				}
				UserFullInfo_new userObject = InitPojo
						.getUserFullInfoNew(mActivity);
				userObject.getNickName();

				SharedPreferences publicShare = mActivity
						.getSharedPreferences("public_info",
								Context.MODE_PRIVATE);

				// A plate number counts as missing when it is null, empty or the text "null".
				// Otherwise the car list cached under "my_cars_" plus the user id is replaced by
				// one entry; user id 42, for example, gives the key "my_cars_42".
				if (userObject.getHphm() != null
						&& !userObject.getHphm().equals("")
						&& !userObject.getHphm().equals("null")) {
					String mycarCacheName = "my_cars_" + userObject.getUserId();
					List<CarIllegalSearchInfo> cacheCars = new ArrayList<CarIllegalSearchInfo>();
					CarIllegalSearchInfo huanCarIllegalSearchInfoe = new CarIllegalSearchInfo();
					huanCarIllegalSearchInfoe.setClsbdh(userObject.getClsbdh()
							.trim());
					huanCarIllegalSearchInfoe.setHphm(userObject.getHphm()
							.trim());
					huanCarIllegalSearchInfoe.setHpzl(userObject.getHpzl()
							.trim());
					cacheCars.add(0, huanCarIllegalSearchInfoe);
					publicShare
							.edit()
							.putString(mycarCacheName, gson.toJson(cacheCars))
							.commit();

				}
				// The same rule applies to the ID number. The licence cache under "my_jsz_" plus
				// the user id becomes a single entry with an empty dsr and dabh.
				if (userObject.getSfzmhm() != null
						&& !userObject.getSfzmhm().equals("")
						&& !userObject.getSfzmhm().equals("null")) {
					String myPeopleName = "my_jsz_" + userObject.getUserId();
					List<JszIllegalSearchInfo> jszinfolist = new ArrayList<JszIllegalSearchInfo>();
					JszIllegalSearchInfo jszIllegalSearchInfo = new JszIllegalSearchInfo();
					jszIllegalSearchInfo.setSfzmmc(userObject.getSfzmmc()
							.trim());
					jszIllegalSearchInfo.setSfzmhm(userObject.getSfzmhm()
							.trim());
					jszIllegalSearchInfo.setDsr("");
					jszIllegalSearchInfo.setDabh("");
					jszinfolist.add(0, jszIllegalSearchInfo);
					publicShare
							.edit()
							.putString(myPeopleName, gson.toJson(jszinfolist))
							.commit();
				}
				
				UILApplication.threadStatus = 0;
				Intent intent2 = new Intent(mActivity,
						UserCenterActivity.class);
				mActivity.startActivity(intent2);
				if (functionlistener1 != null) {
					functionlistener1.OnFunctionMethod();
				}
				break;

			default:
				bundle = msg.getData();
				if (bundle == null)
					break;

				mes = bundle.getString("msg");
				// Falls back to the generic handlefail text when the server message is missing,
				// empty or "null".
				if (mes == null || mes.equals("") || mes.equals("null")) {
					mes = mActivity.getString(R.string.handlefail);
				}
				toastView.initToast(mes, Toast.LENGTH_SHORT);
				passwd_edit.setText("");
				break;
			}
		};
	};

	// One listener handles the back, login, forgot-password and register buttons, choosing by view
	// id.
	View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			String user;
			String passwd;
			switch (v.getId()) {
			case R.id.back_pointButton:
				functionlistener1.OnFunctionMethod();
				break;
			case R.id.login_button_register:
				// The account is upper-cased but not trimmed, then must be 6 to 18 letters, digits
				// or underscores. The password is used as typed and must be 6 to 16 characters
				// with no whitespace.
				user = "" + user_edit.getText();
				user = user.toUpperCase();
				passwd = "" + passwd_edit.getText();

				// 不能为空
				if (user.equals("")) {
					toastView.initToast(R.string.cannotempyt_username, Toast.LENGTH_SHORT);
					break;
				}
				if (passwd.equals("")) {
					toastView.initToast(R.string.cannotempyt_pwd, Toast.LENGTH_SHORT);
					break;
				}
				// 账号 6-18位字母和数字，下划线的组合
				if (!Validator.validate("^[a-zA-Z0-9_]{6,18}$", user)) {
					toastView.initToast(R.string.usernameRulewarn, Toast.LENGTH_SHORT);
					break;
				}
				// 密码 6到16位 不包括空格
				if (!Validator.validate("^[^\\s]{6,16}$", passwd)) {
					toastView.initToast(R.string.pwdRuleWarn, Toast.LENGTH_SHORT);
					break;
				}
				Logger.i(TAG, "LoginHandle");
				// The dialog has to exist before LogHandle runs, because loginhandler dismisses it
				// when the reply arrives.
				mProgressDialog = DialogConfig.loadingDialog(mActivity, "");
				mProgressDialog.show();
				uic.LogHandle(user, passwd, loginhandler);
				break;

			case R.id.login_button_fetch_passwd:
				Intent intent = new Intent(mActivity, ForgotPwd.class);
				ViewUtil.startFromRight(mActivity, intent);
				break;
			case R.id.register_button:
				// Upper-casing turns a trailing x in an 18-digit ID into X before it is checked
				// and sent. The checks run in this order: code, phone, ID, file number, ID and
				// phone format, password rule, confirmation present, and confirmation equal to the
				// password.
				r_username = ("" + register_username.getText()).trim();
				r_username = r_username.toUpperCase();
				r_passwd = ("" + register_passwd.getText()).trim();
				r_repasswd = ("" + register_repasswd.getText()).trim();
				r_phon = ("" + register_phon.getText()).trim();
				r_yzm = ("" + register_yzm.getText()).trim();
				r__dabh = ("" + register_dabh.getText()).trim();
				
				if (r_yzm.equals("")) {
					toastView.initToast(R.string.cannotempyt_yzm, Toast.LENGTH_SHORT);
					break;
				}
				else if (r_phon.equals("")) {
					toastView.initToast(R.string.cannotempyt_phon, Toast.LENGTH_SHORT);
					break;
				} 
				else if (r_username.equals("")) {
					toastView.initToast("身份证号码不能为空", Toast.LENGTH_SHORT);
					break;
				}else if (r__dabh.equals("")) {
					toastView.initToast("档案编号不能过为空", Toast.LENGTH_SHORT);
					break;
				}
				else if (!Validator.validate("^([0-9]\\d{14}(\\d{2}[0-9xX])?)$", r_username)) {
					toastView.initToast("请输入正确的身份证号码", Toast.LENGTH_SHORT);
					break;
				} else if (!Validator.validate("^(13([0-9])|15([0-9])|18([0-9])|170|178|147|19([0-9]))\\d{8}$", r_phon)) {
					toastView.initToast("请输入正确的手机号码", Toast.LENGTH_SHORT);
					break;
				}
				
				else if (r_passwd.equals("")) {
					toastView.initToast(R.string.cannotempyt_pwd, Toast.LENGTH_SHORT);
					break;
				} else if (!Validator.validate("^[^\\s]{6,16}$", r_passwd)) {
					toastView.initToast(R.string.pwdRuleWarn, Toast.LENGTH_SHORT);
					break;
				} else if (r_repasswd.equals("")) {
					toastView.initToast(R.string.cannotempyt_surepwd, Toast.LENGTH_SHORT);
					break;
				} else if (!r_repasswd.equals(r_passwd)) {
					toastView.initToast(R.string.twopwdnotsame, Toast.LENGTH_SHORT);
					break;
				} 
				
				RegisterHandle();
				break;

			default:
				break;
			}
		}

	};

	/**
	 * 获取验证码
	 */

	public void getYam() {

		// Sends the ID, phone and file number taken from the r_ fields. MHandler hands the result
		// to returnMessage: what 1 starts the countdown, what 3 re-enables the button and shows
		// the phone-mismatch dialog, and any other value re-enables it and shows the server
		// message.
		String temp = new WebServiceUtil(mActivity).getYAZM(mActivity, "UA07",
				"1", r_username, r_phon, r__dabh);
		new MHandler(mActivity, temp, sp,
				new MHandler.DataCallBack() {

					@Override
					public void returnMessage(Message message) {
						Bundle bundle = message.getData();
						if (bundle == null)
							return;
						bundle.getString("data");
						switch (message.what) {
						case 1:
							// The timer keeps the button disabled and sets its text on each tick
							// until onFinish.
							time.start();
							
							break;
						case 3:
							btnGetcode.setText("重新获取验证码");
							btnGetcode.setClickable(true);
							btnGetcode.setBackgroundColor(Color
									.parseColor("#0080d3"));
							btnGetcode.setTextColor(Color.BLACK);
							Dialog dialog = showLoginDialog();
							dialog.show();
							break;
						default:
							btnGetcode.setText("重新获取验证码");
							btnGetcode.setClickable(true);
							btnGetcode.setBackgroundColor(Color
									.parseColor("#0080d3"));
							btnGetcode.setTextColor(Color.BLACK);
							toastView.initToast(bundle.getString("msg"), Toast.LENGTH_SHORT);
							break;
						}
					}

					@Override
					public void dataLoaded(String data) {
						// 返回的数据

					}
				}, null);
	}

	/**
	 * 注册请求
	 */
	public void RegisterHandle() {
		Logger.i(TAG, "RegisterHandle");
		pd = DialogConfig.loadingDialog(mActivity,
				getString(R.string.registering));
		pd.show();
		String result = uic.userRegisterNewObject(r_username, r_passwd,
				r_repasswd, r_yzm, r__dabh, r_phon);
		new MHandler(mActivity, result, null,
				new MHandler.DataCallBack() {

					@Override
					public void returnMessage(Message message) {
						pd.dismiss();
						final Bundle bundle = message.getData();
						if (bundle == null)
							return;
						String mes = "";

						switch (message.what) {
						case 1:
							// 保存注册返回的用户id及账号信息
							new Thread(new Runnable() {

								@Override
								public void run() {
									try {
										String re = bundle.getString("data");
										if (re == null || re.equals(""))
											return;
										Long l = gson.fromJson(re, Long.class);
										UserFullInfo_new user = new UserFullInfo_new();
										user.setAccount(r_username);
										user.setPassword(r_passwd);
										user.setUserId(l);

										editor.putString("UserInfo", AESInfo
												.encrypt(gson.toJson(user)));// AES加密
										users_edt.putString("Users", r_username);
										editor.commit();
										users_edt.commit();
										sp_username.edit()
												.putString("username",
														r_username).commit();

									} catch (Exception e) {
										ViewUtil.showLogfoException(e);
									}

								}
							}).start();
							// These UI updates do not wait for the save thread to finish. Only the
							// ID and the two password fields are cleared; the phone, code and file
							// number stay filled.
							new ToastView(mActivity).initToast(
									R.string.registersuc, Toast.LENGTH_SHORT);
							user_edit.setText(r_username);
							person_pagers.setCurrentItem(0);
							register_username.setText("");
							register_passwd.setText("");
							register_repasswd.setText("");
							break;
						// Codes 2 to 4 map to fixed warnings. Anything else shows the server
						// message or the generic registration failure. These toasts are long,
						// where the rest of the file uses short ones.
						case 2:
							toastView.initToast(R.string.usernamebeenRegister,
									Toast.LENGTH_LONG);
							break;
						case 3:
							toastView
									.initToast(R.string.usernameRulewarn, Toast.LENGTH_LONG);
							break;
						case 4:
							toastView.initToast(R.string.pwdRuleWarn, Toast.LENGTH_LONG);
							break;
						default:
							mes = bundle.getString("msg");
							if (mes == null || mes.equals("")) {
								mes = mActivity.getString(R.string.registerfail);
							}
							toastView.initToast(mes, Toast.LENGTH_LONG);
							break;
						}
					}

					@Override
					public void dataLoaded(String data) {

					}
				}, null);
	}

	// Keeps the tab backgrounds matched to the visible page, whether the user swiped or tapped a
	// tab. The highlighted drawable goes to the selected tab and the plain one to the other.
	class PersonChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			switch (arg0) {
			case 0:
				person_pagers.setCurrentItem(0);
				person_login_tab.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.login_cl));
				person_register_tab.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.reginst));
				break;
			case 1:
				person_pagers.setCurrentItem(1);
				person_register_tab.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.reginst_cl));
				person_login_tab.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.login));
				break;
			}
		}
	}

	// Countdown for the code button. Each tick turns it back to the disabled colours and text, and
	// onFinish makes it tappable again.
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btnGetcode.setBackgroundColor(Color.parseColor("#717171"));
			btnGetcode.setClickable(false);
			// Whole seconds remaining, with the fraction dropped: 45,800 ms left shows as 45.
			btnGetcode.setText(millisUntilFinished / 1000 + "秒后可重新发送");
			btnGetcode.setTextColor(Color.WHITE);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btnGetcode.setText("重新获取验证码");
			btnGetcode.setClickable(true);
			btnGetcode.setBackgroundColor(Color.parseColor("#0080d3"));
			btnGetcode.setTextColor(Color.BLACK);
		}
	}

	// Built for what 3 in the getYam callback. getDialogContentView must run first, because it
	// assigns the text views this method uses. Confirming closes the dialog and opens Apply with
	// the extra "value" set to 4; declining only dismisses it.
	public Dialog showLoginDialog() {

		View layout = getDialogContentView(false);

		texviewShowinfo.setText("手机号码不匹配,是否变更驾驶人联系方式");

		final Dialog dialog = new Dialog(mActivity, R.style.CustomDialog);
		dialog.setContentView(layout);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = width;
		dialog.getWindow().setAttributes(lp);

		textViewno.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		textviewyes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
				Intent mIntent = new Intent();
				mIntent.putExtra("value", 4);
				mIntent.setClass(mActivity, Apply.class);
				mActivity.startActivity(mIntent);
			}
		});
		return dialog;
	}


	// Inflates the dialog layout and stores its views in the fragment's fields, replacing any
	// stored earlier. With isone set to true only the single confirm view is shown; with false the
	// visibility comes from the layout.
	public View getDialogContentView(boolean isone) {
		View layout = LayoutInflater.from(mActivity).inflate(R.layout.dialog2,
				null);
		texviewShowinfo = (TextView) layout
				.findViewById(R.id.dialog_showmessage);
		textViewno = (TextView) layout.findViewById(R.id.dialog_no);
		textviewyes = (TextView) layout.findViewById(R.id.dialog_yes);
		textviewOnly = (TextView) layout.findViewById(R.id.dialog_sure);

		if (isone) {
			textviewOnly.setVisibility(View.VISIBLE);
			textViewno.setVisibility(View.GONE);
			textviewyes.setVisibility(View.GONE);
		}
		return layout;
	}

	@Override
	public void onDestroy() {

		functionlistener1 = null;
		// Cancelling the timer stops onTick and onFinish from touching btnGetcode after the
		// fragment is destroyed.
		if (time != null) {
			time.cancel();
		}

		super.onDestroy();
	}
}
