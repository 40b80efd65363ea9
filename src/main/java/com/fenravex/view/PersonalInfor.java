/*
 * Login and registration screen: a two-page ViewPager holds a login form on page 0 and a
 * registration form on page 1, switched by the two tab labels or by swiping. One click listener
 * checks input locally and then calls LoginHandle or RegisterHandle. Each gets a result string
 * from UserInforConfig and passes it to an MHandler, whose callback receives a Message and
 * branches on its what code. On success both paths store the encrypted user record, a status and
 * the user name in three SharedPreferences files, and the name later fills the login field. The
 * activity registers itself with ExitApp in onCreate and removes itself in onDestroy.
 */
package com.fenravex.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenravex.adapter.AllViewPagerAdapter;
import com.fenravex.controller.AESInfo;
import com.fenravex.controller.Logger;
import com.fenravex.controller.UserInforConfig;
import com.fenravex.controller.Validator;
import com.fenravex.domain.DialogConfig;
import com.fenravex.domain.ExitApp;
import com.fenravex.domain.InitPojo;
import com.fenravex.listener.MyOnClickListener;
import com.fenravex.pojo.UserFullInfo_new;
import com.fenravex.tools.MHandler;
import com.fenravex.tools.ViewUtil;
import com.fenravex.view.service.GetDataThread;
import com.fenravex.widget.ToastView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息登陆页面， 即当未登陆时点击登陆显示的页面
 * 
 */

public class PersonalInfor extends Activity {
	
	private static final String TAG = "PersonalInfor";
	/**--------------------------------------------------登陆-------------------------------------*/
	private TextView person_register_tab;//注册的tab
	private TextView person_login_tab;//登陆的tab
	private ViewPager person_pagers; 
	private EditText user_edit;//用户名
	private EditText passwd_edit;//密码
	private Gson gson;
	/**
	 * Login input is captured here at click time, and LoginHandle and its callback read these
	 * fields rather than the EditTexts, so the stored account matches what was sent.
	 */
	private String user;
	private String passwd;
	/**
	 * Preference file UserName; its username key is written after a successful login or
	 * registration and read in onCreate to prefill the login field.
	 */
	private SharedPreferences sp_username;
	/**
	 * Editor for the Users file; each success puts the latest name under the single key Users,
	 * replacing whatever name was there before.
	 */
	private SharedPreferences.Editor users_edt;//存储用户名列表的Editor
	/**
	 * Editor for the EachInfo file, which holds the encrypted UserInfo JSON and Status 2 after
	 * success, plus the User name and an optional VerifyCode after login.
	 */
	private SharedPreferences.Editor editor;
	/**
	 * Built once in onCreate and reused for every login attempt, unlike pd, which is rebuilt for
	 * each registration.
	 */
	private Dialog mProgressDialog;//加载等待框
	private ToastView toastView;
	
	/**--------------------------------------------------注册------------------------------------*/
	private EditText register_username;//用户名
	private EditText register_passwd;//密码
	private EditText register_repasswd;//再次输入密码
	/**
	 * Trimmed registration input is kept in fields because the success callback and its background
	 * thread read r_username and r_passwd later.
	 */
	private String r_username;//注册用户名
	private String r_passwd;//注册密码
	private String r_repasswd;//再次密码
	private UserInforConfig uic;
	/**
	 * Stays null until the first successful login, so at most one GetDataThread is started per
	 * activity instance.
	 */
	private GetDataThread gdt;
	private Dialog pd;//注册时的等待框
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
		this.setContentView(R.layout.fragment_loginorrregister);
		ExitApp.getInstance().addActivity(this);
		person_register_tab = (TextView)this.findViewById(R.id.person_register);
		person_login_tab = (TextView)this.findViewById(R.id.person_login);
		person_pagers = (ViewPager)this.findViewById(R.id.person_pagers);
		LayoutInflater inflater = this.getLayoutInflater();
		View person_login_view = inflater.inflate(R.layout.personal_page_login,null);//登录的view
		View person_register_view = inflater.inflate(R.layout.personal_page_register,null);//注册的view
		// Order matters: index 0 is login and index 1 is registration, matching the indexes given
		// to the tab listeners and the cases in PersonChangeListener.
		List<View> person_list = new ArrayList<View>();
		person_list.add(person_login_view);
		person_list.add(person_register_view);
		new DialogConfig(this);
		// Three separate preference files are used: UserName for the last name shown, EachInfo for
		// the user record and status, and Users for the user name list key.
		sp_username = this.getSharedPreferences("UserName", Context.MODE_PRIVATE);
		editor = this.getSharedPreferences("EachInfo", MODE_PRIVATE).edit();
		users_edt = this.getSharedPreferences("Users", MODE_PRIVATE).edit();
		uic = new UserInforConfig(this);
		gson = InitPojo.getGson(this);
		mProgressDialog = DialogConfig.loadingDialog(this,"");
		toastView = new ToastView(this);
		person_login_tab.setOnClickListener(new MyOnClickListener(person_pagers, 0));
		person_register_tab.setOnClickListener(new MyOnClickListener(person_pagers, 1));
		person_pagers.setAdapter(new AllViewPagerAdapter(person_list));
		person_pagers.setCurrentItem(0);//设置选中第一页
		person_pagers.setOnPageChangeListener(new PersonChangeListener());
		user_edit = (EditText)person_login_view.findViewById(R.id.login_edit_user);
		passwd_edit = (EditText)person_login_view.findViewById(R.id.login_edit_passwd);
		// Shows the last saved name, or empty text when nothing has been saved yet.
		user_edit.setText(sp_username.getString("username", ""));//获取用户名
		TextView login_button_fetch_passwd = (TextView)person_login_view.findViewById(R.id.login_button_fetch_passwd);//忘记密码Tab
		Button login = (Button)person_login_view.findViewById(R.id.login_button_register);//登陆按钮
		register_username = (EditText)person_register_view.findViewById(R.id.register_edit_one);//注册用户名
		register_passwd = (EditText)person_register_view.findViewById(R.id.register_edit_two);
		register_repasswd = (EditText)person_register_view.findViewById(R.id.register_edit_three);
		Button register = (Button)person_register_view.findViewById(R.id.register_button);//注册按钮
		login.setOnClickListener(listener);
		login_button_fetch_passwd.setOnClickListener(listener);
		register.setOnClickListener(listener);
	}
	
	/**
	 * Keeps the tab backgrounds in step with the pager: the selected page's tab gets tabclicked
	 * and the other tabnormal, whether the change came from a swipe or a tab click.
	 */
	class PersonChangeListener implements ViewPager.OnPageChangeListener{
		//state的状态有三个，0表示什么都没做，1正在滑动，2滑动完毕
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
				person_pagers.setCurrentItem(0);//arg0 ==0的时候启动第一个页卡
				person_register_tab.setBackgroundResource(R.drawable.tabnormal);
				person_login_tab.setBackgroundResource(R.drawable.tabclicked);
				break;
			case 1:
				person_pagers.setCurrentItem(1);//arg0 ==1的时候启动第二个页卡
				person_register_tab.setBackgroundResource(R.drawable.tabclicked);
				person_login_tab.setBackgroundResource(R.drawable.tabnormal);
				break;
			}
		}
	}
	
	/**
	 * One handler serves the login, forgot-password and register buttons, chosen by view id.
	 */
	View.OnClickListener listener = new View.OnClickListener() {//监听登录和注册按钮
					
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.login_button_register:
				// Login input is not trimmed, so any space makes the username or password pattern
				// below reject it.
				user = user_edit.getText().toString();
				passwd = passwd_edit.getText().toString();
				// Checks run in order and only the first failure shows a toast: empty name, empty
				// password, then the name pattern (6 to 18 letters, digits or underscores), then
				// the password pattern (6 to 16 non-whitespace characters); for example, the name
				// ab_1 has only 4 characters and fails.
				if(user.equals("")){
					toastView.initToast(R.string.cannotempyt_username, Toast.LENGTH_SHORT);
				}else if(passwd.equals("")){
					toastView.initToast(R.string.cannotempyt_pwd, Toast.LENGTH_SHORT);
				}else if(!Validator.validate("^[a-zA-Z0-9_]{6,18}$", user)){
					toastView.initToast(R.string.usernameRulewarn, Toast.LENGTH_SHORT);
				}else if(!Validator.validate("^[^\\s]{6,16}$", passwd)){
					toastView.initToast(R.string.pwdRuleWarn, Toast.LENGTH_SHORT);
				}else{
					LoginHandle();
				}
				break;
			case R.id.login_button_fetch_passwd:
				Intent intent_postcar = new Intent(PersonalInfor.this, ForgotPwd.class);
				startActivity(intent_postcar);
				break;
			case R.id.register_button:
				// Registration input is trimmed and only checked for emptiness and for the two
				// passwords matching; length problems come back as result codes 3 and 4 in
				// RegisterHandle.
				r_username = register_username.getText().toString().trim();
				r_passwd = register_passwd.getText().toString().trim();
				r_repasswd = register_repasswd.getText().toString().trim();
				if(r_username.equals("")){
					toastView.initToast(R.string.cannotempyt_username, Toast.LENGTH_SHORT);
				}else if(r_passwd.equals("")){
					toastView.initToast(R.string.cannotempyt_pwd, Toast.LENGTH_SHORT);
				}else if(r_repasswd.equals("")){
					toastView.initToast(R.string.cannotempyt_surepwd, Toast.LENGTH_SHORT);
				}else if(!r_repasswd.equals(r_passwd)){
					toastView.initToast(R.string.twopwdnotsame, Toast.LENGTH_SHORT);
				}else{
					RegisterHandle();
				}
				break;
			}
			
		}
	};
	
	/**
	 * 注册失败的标记
	 */
	private static final int MES_REGISTER_FAIL = 0;
	/**
	 * 注册成功的标记
	 */
	private static final int MES_REGISTER_SUC = MES_REGISTER_FAIL + 1;
	/**
	 * 该账号已经被注册的标记
	 */
	private static final int MES_REGISTER_EXISTED = MES_REGISTER_FAIL + 2;
	/**
	 * 用户名长度错误
	 */
	private static final int MES_REGISTER_USERNAME_ERROR = MES_REGISTER_FAIL + 3;
	/**
	 * 密码长度错误
	 */
	private static final int MES_REGISTER_PASSWORD_ERROR = MES_REGISTER_FAIL + 4;
	
	/**
	 * 注册
	 */
	public void RegisterHandle(){
		// Shows a new waiting dialog, gets the result string for the entered name and passwords
		// from UserInforConfig and hands it to MHandler; the callback dismisses the dialog before
		// branching on msg.what.
		Logger.i(TAG, "RegisterHandle");
		pd = DialogConfig.loadingDialog(PersonalInfor.this, getString(R.string.registering));
		pd.show();
		String result = uic.userRegisterNewObject(r_username, r_passwd, r_repasswd, "", "", "");
		new MHandler(PersonalInfor.this, result, null, new MHandler.DataCallBack() {
			@Override
			public void returnMessage(Message msg) {
				pd.dismiss();
				final Bundle bundle = msg.getData();
				// Codes follow the constants above: 1 is success, 2 means the name is taken, and 3
				// and 4 give the name or password rule warnings; 0 and any other value fall to
				// default.
				switch (msg.what) {
				case MES_REGISTER_SUC:
					// The preference writes run on a separate thread, while the toast and form
					// reset below run at once, so the stored login can land after the page has
					// already switched back to login.
					new Thread(new Runnable() {
						public void run() {
							try {
								String re = bundle.getString("data");
								// The data string is parsed as the new user id; an empty string
								// skips saving entirely, while the screen still reports success.
								if(!re.equals("")){
									Long l = gson.fromJson(re, Long.class);
									UserFullInfo_new user = new UserFullInfo_new();
									user.setAccount(r_username);
									user.setPassword(r_passwd);
									user.setUserId(l);
									// Account, password and id are stored together as
									// AES-encrypted JSON under UserInfo, the same key the login
									// path writes.
									editor.putString("UserInfo", AESInfo.encrypt(gson.toJson(user)));
									editor.putInt("Status", 2);//设置用户登陆成功
									users_edt.putString("Users", r_username);//用户名加入用户集合中
									editor.commit();
									users_edt.commit();
									sp_username.edit().putString("username", r_username).commit();
								}
							} catch(Exception e) {
								ViewUtil.showLogfoException(e);
							}
						}
					}).start();
					Toast.makeText(PersonalInfor.this, R.string.registersuc, Toast.LENGTH_SHORT).show();
					// Copies the new name into the login field, returns to page 0 so the user can
					// sign in, and clears the register fields.
					user_edit.setText(r_username);
					person_pagers.setCurrentItem(0);//设置选中第一页
					register_username.setText("");
					register_passwd.setText("");
					register_repasswd.setText("");
					break;
				case MES_REGISTER_EXISTED:
					Toast.makeText(PersonalInfor.this, R.string.usernamebeenRegister, Toast.LENGTH_LONG).show();
					break;
				case MES_REGISTER_USERNAME_ERROR:
					Toast.makeText(PersonalInfor.this, R.string.usernameRulewarn, Toast.LENGTH_LONG).show();
					break;
				case MES_REGISTER_PASSWORD_ERROR:
					Toast.makeText(PersonalInfor.this, R.string.pwdRuleWarn, Toast.LENGTH_LONG).show();
					break;
				default:
					// Uses the message from the bundle when it is not empty, otherwise the generic
					// registerfail text.
					String mes = bundle.getString("msg");
					if(mes.equals("")){
						mes = getString(R.string.registerfail);
					}
					Toast.makeText(PersonalInfor.this,mes , Toast.LENGTH_LONG).show();
					break;
				}
				
			}
			
			@Override
			public void dataLoaded(String data) {
			}
		}, null);
	}
	
	/**
	 * 登陆
	 */
	public void LoginHandle(){
		Logger.i(TAG, "LoginHandle");
		// Reuses the shared dialog; the callback dismisses it before handling any result.
		mProgressDialog.show();
		String js = uic.userLoginNewObject(user, passwd);
		new MHandler(PersonalInfor.this, js, null, new MHandler.DataCallBack() {
			
			@Override
			public void returnMessage(Message msg) {
				mProgressDialog.dismiss();
				final Bundle bundle = msg.getData();
				switch (msg.what) {
				// Login success is the literal code 1; every other code goes to default.
				case 1:
					toastView.initToast(R.string.loginsuc, Toast.LENGTH_SHORT);
					// 保存用户信息
					String re = bundle.getString("data");
					// If parsing gives null, all saving is skipped, but the success toast and the
					// data thread below still run.
					UserFullInfo_new userFullInfo = gson.fromJson(re, UserFullInfo_new.class);
					if (userFullInfo != null) {
						// Puts the typed account and password into the parsed record before it is
						// encrypted and stored.
						userFullInfo.setAccount(user);
						userFullInfo.setPassword(passwd);
						String js = gson.toJson(userFullInfo);
						try {
							editor.putString("UserInfo", AESInfo.encrypt(js));//保存用户信息到文件名为EachInfo的文件下
							// When MHandler supplies msg.obj, it is saved as VerifyCode next to
							// the user record.
							if (msg.obj != null) {
								editor.putString("VerifyCode",msg.obj.toString());
							}
							editor.putInt("Status", 2);//设置用户登陆成功
							users_edt.putString("Users", user);//用户名加入用户集合中
							editor.putString("User", user);
							editor.commit();//提交保存
							users_edt.commit();//提交保存
							sp_username.edit().putString("username", user).commit();//提交保存
						} catch (Exception e) {
							ViewUtil.showLogfoException(e);
						}
					}

					// The null check starts GetDataThread only once, even if a later login in this
					// activity also succeeds.
					if (gdt == null) {
						gdt = new GetDataThread(PersonalInfor.this);
						new Thread(gdt).start();
					}

					break;
				default:
					String mes = bundle.getString("msg");
					if(mes.equals("")){
						mes = getString(R.string.handlefail);
					}
					toastView.initToast(mes, Toast.LENGTH_SHORT);
					// A failed login clears only the password, so the name stays for a retry.
					passwd_edit.setText("");
					break;
				}
			}
			
			@Override
			public void dataLoaded(String data) {
			}
		}, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void onBackPressed() {
		// Result code 17 must be set before super.onBackPressed, which finishes the activity and
		// hands the result to the caller.
		setResult(17);//启动返回事件的记号
		super.onBackPressed();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate, so ExitApp no longer holds this finished activity.
		ExitApp.getInstance().removeActivity(this);
	}
}
