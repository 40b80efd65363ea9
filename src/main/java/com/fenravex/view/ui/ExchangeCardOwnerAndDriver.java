/*
 * An Android screen where a user edits contact details (phone, email, postal code, address)
 * together with either vehicle fields or driving-licence fields, attaches two photos, and submits
 * the change as JSON. The int extra "value" is kept in tagFromIntent and sets the mode: 0 shows
 * plate and VIN fields, any other value shows licence fields. The same value later picks the Veh
 * template, the fields that are filled and the submit type. Photo buttons launch the camera into
 * fixed files under /sdcard/JTXMS/, or open DialogList when the file exists; onActivityResult
 * shrinks and saves each shot, and onResume reloads both as thumbnails.
 */
package com.fenravex.view.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenravex.controller.Logger;
import com.fenravex.controller.ReasonMapUtil;
import com.fenravex.controller.ScaleImage;
import com.fenravex.controller.Validator;
import com.fenravex.domain.BitmapSize;
import com.fenravex.domain.DialogConfig;
import com.fenravex.domain.DialogConfig.DialogCallBack;
import com.fenravex.domain.ExitApp;
import com.fenravex.domain.FileService;
import com.fenravex.domain.InitData;
import com.fenravex.domain.InitPojo;
import com.fenravex.pojo.CarInfo;
import com.fenravex.pojo.ContactInfo;
import com.fenravex.pojo.DrivingLicenseInfo;
import com.fenravex.pojo.SendDataBasicInfo;
import com.fenravex.pojo.UserFullInfo;
import com.fenravex.pojo.UserFullInfo_new;
import com.fenravex.pojo.Veh;
import com.fenravex.tools.ExchangeCardUtil;
import com.fenravex.tools.ViewUtil;
import com.fenravex.view.DialogList;
import com.fenravex.view.ImageZoom;
import com.fenravex.view.R;
import com.fenravex.widget.ToastView;

import java.io.File;
import java.io.FileInputStream;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机动车所有人和驾驶人联系方式变更页面
 */
public class ExchangeCardOwnerAndDriver extends Activity implements OnClickListener {

	private static final String TAG = "ExchangeCardOwnerAndDriver";
	private Context mContext;
	
	private ImageButton upLoadPlus, upLoad;
	private Spinner hpzl_spinner, zjlx_spinner;
	private EditText current_telephone_edit, email_edit, yzbm_edit,
			address_edit, jszh_edit, dabh_edit, clsbdh_edit, hphm_edit, zjhm_edit;
	
	/**
	 * Request code sent with the camera intent; onActivityResult does not check it and relies on
	 * tag to tell which photo came back.
	 */
	public final static int REQUEST_CODE = 1;
	/**
	 * Set by ImageOnClickListener before the camera starts and read in onActivityResult to rebuild
	 * the saved path; any value other than 0 or 1 leaves current_image_path unchanged.
	 */
	private int tag;// 标识添加正面 0 或 反面 1
	/**
	 * File name handed to DialogList or to FileService.makeDirectory; for the two photos it is ids
	 * plus a fixed suffix, e.g. "42_image_positive.jpg" for user id 42.
	 */
	private String name = "";
	private int status;
	private String current_image_path;
	/**
	 * Mode taken from the "value" extra: 0 for vehicle owner, anything else for driver.
	 */
	private int tagFromIntent;

	/**
	 * Business category and type codes set by uploadData or uploadSendData and also stored in the
	 * "Buiness" preferences.
	 */
	private String ywfl,ywlx;
	/**
	 * Opened on the first submit and then reused; a new editor is taken on each write.
	 */
	private SharedPreferences bussinessSp;
	private Editor bussinessEditor;
	
	/** 照片文件名前缀 */
	private String ids;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exchangecardowneranddriver);
		ExitApp.getInstance().addActivity(this);
		mContext=this;
		
		// Read before initHeader and the init methods, which all branch on it; a missing extra
		// counts as 0, the vehicle-owner mode.
		tagFromIntent = getIntent().getIntExtra("value", 0);
		
		getSharedPreferences("Users", MODE_PRIVATE);
		UserFullInfo_new userinfo = InitPojo.getUserFullInfoNew(mContext);
		// ids must be set before any photo path is built; user id 42 gives "42_", and the camera
		// listeners, onActivityResult and onResume all prepend it.
		ids=userinfo.getUserId()+"_";
		initHeader();
		initImageButton();
		
		initUserFullInfo();
		// Only the chosen section is shown and initialised, so hpzl_spinner, hphm_edit and
		// clsbdh_edit exist only in mode 0, and jszh_edit and dabh_edit only otherwise;
		// uploadSendData reads the same groups under the same test.
		if (tagFromIntent == 0) {
			findViewById(R.id.clxx).setVisibility(View.VISIBLE);
			initCarInfo();
		} else {
			findViewById(R.id.jszxx).setVisibility(View.VISIBLE);
			initDriverInfo();
		}
		initContactInfo();
	}
	
	/**
	 * Two-button dialog asking the user to complete personal info: confirming opens HomeActivity
	 * and closes this screen, cancelling only closes it.
	 */
	private void showUncancleDialog() {
		String showinfo = mContext.getString(R.string.pleasecompletePersonInfo);
		DialogConfig dialogconfig=new DialogConfig(this);
		dialogconfig.TwoSorCButtonDialog(
				showinfo, 
				new DialogCallBack() {
					@Override
					public void resulthandler(boolean issure) {
						if (issure == true) {
							Intent itent;
							itent = new Intent(ExchangeCardOwnerAndDriver.this, HomeActivity.class);
							itent.addFlags(32);
							startActivity(itent);
							finish();
						} else {
							finish();
						}
					}
				}).show();		
	}

	/**
	 * 初始化证件类型和证件号码
	 */
	private void initUserFullInfo() {
		zjlx_spinner = (Spinner) findViewById(R.id.zjlx_spinner);
		// The part before the first colon of the selected item is sent as SFZMMC by
		// uploadSendData.
		ArrayAdapter<String> adapter=ViewUtil.initSpinner(this, R.array.change_one_tab_one_spinner_identifer);
		zjlx_spinner.setAdapter(adapter);
		
		zjhm_edit = (EditText) findViewById(R.id.zjhm_edit);
		UserFullInfo_new fullInfo = InitPojo.getUserFullInfoNew(this);
		// The masked form of the ID number is shown. While it stays, uploadSendData sends the
		// number itself as SFZMHM.
		if(fullInfo.getSfzmhm() != null) {
			zjhm_edit.setText(fullInfo.getSFZHM_Star());
		}
	}

	/**
	 * 车辆信息初始化
	 */
	private void initCarInfo() {
		hpzl_spinner = (Spinner) findViewById(R.id.hpzl_spinner);
		ArrayAdapter<String> adapter=ViewUtil.initSpinner(this, R.array.register_spinner_data);
		hpzl_spinner.setAdapter(adapter);
		// Index 1 is preselected, so the second entry of register_spinner_data is the default
		// plate type.
		hpzl_spinner.setSelection(1);
		
		hphm_edit = (EditText) findViewById(R.id.hphm_edit);
		clsbdh_edit = (EditText) findViewById(R.id.clsbdh_edit);
		CarInfo info = InitPojo.getCarInfo(this);
		if (info != null) {
			// Plate and VIN pass through InitData helpers before display, so the text shown may
			// differ from the stored CarInfo values.
			hphm_edit.setText(InitData.getHphm(this, info.getHPHM()));
			clsbdh_edit.setText(InitData.getClsbdm(info.getCLSBDH()));
		}
	}

	/**
	 * 驾驶执照信息初始化
	 */
	private void initDriverInfo() {
		jszh_edit = (EditText) findViewById(R.id.jszh_edit);
		dabh_edit = (EditText) findViewById(R.id.dabh_edit);
		
		//全部转大写
		InputFilter[] FilterArray=new InputFilter[1];
		// AllCaps upper-cases typed letters, so licence and file numbers are sent in upper case;
		// both fields share one filter array.
		FilterArray[0]=new InputFilter.AllCaps();
		jszh_edit.setFilters(FilterArray);
		dabh_edit.setFilters(FilterArray);
		
		DrivingLicenseInfo info = InitPojo.getDrivingLicenseInfo(this);
		UserFullInfo fullInfo = InitPojo.getUserFullInfo(this);
		if (fullInfo != null) {
			// The licence number field is prefilled with the ID number from UserFullInfo; only the
			// file number comes from DrivingLicenseInfo.
			jszh_edit.setText(fullInfo.getSfzmhm());
		}
		if (info != null) {
			dabh_edit.setText(info.getDABH());
		}
	}

	/**
	 * 联系信息变更初始化
	 */
	private void initContactInfo() {
		current_telephone_edit = (EditText) findViewById(R.id.current_telephone_edit);
		email_edit = (EditText) findViewById(R.id.email_edit);
		yzbm_edit = (EditText) findViewById(R.id.yzbm_edit);
		address_edit = (EditText) findViewById(R.id.address_edit);
		
		//全部转大写
		InputFilter[] FilterArray=new InputFilter[1];
		FilterArray[0]=new InputFilter.AllCaps();
		current_telephone_edit.setFilters(FilterArray);
		yzbm_edit.setFilters(FilterArray);
		address_edit.setFilters(FilterArray);
		
		ContactInfo ci = InitPojo.getContactInfo(this);
		// When stored contact info exists the four fields are set to empty text, so the user types
		// fresh details; with no record the layout defaults stay.
		if (ci != null) {
				current_telephone_edit.setText("");
				email_edit.setText("");
				yzbm_edit.setText("");
				address_edit.setText("");
		}
	}

	/**
	 * 对各个文本框进行有效性验证验证
	 * @return
	 */
	private boolean checkInput() {
		// Email and postal code are optional and checked only when non-blank; phone and ID number
		// are required, and true is returned only when the final chain passes.
		boolean status = false;
		String dhhm = getString(R.string.dhhm);
		String dzyj = getString(R.string.dzyj);
		String yzbm = getString(R.string.yzbm);
		getString(R.string.lxdz);
		String zjhm = getString(R.string.zjhm2);
		if(!email_edit.getText().toString().trim().equals("")){
			if (!Validator.checkIsNull(mContext, email_edit, dzyj)
					&& !Validator.checkIsCorrect(mContext, email_edit, "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*",
							dzyj)) {
				return false;
			}
		}
				
		if(!yzbm_edit.getText().toString().trim().equals("")){
			// Six digits with a non-zero first digit and no digit after them: "100010" passes,
			// "012345" and "10001" fail.
			if (!Validator.checkIsNull(mContext, yzbm_edit, yzbm)
					&& !Validator.checkIsCorrect(mContext, yzbm_edit, "[1-9]\\d{5}(?!\\d)", yzbm)) {
				return false;
			}
		}
		
		// The && chain stops at the first failing check, so later fields are not validated. The
		// phone must be 11 digits starting 13x, 15x, 18x, 19x, 170, 178 or 147: "13812345678"
		// passes, "17112345678" fails.
		if (!Validator.checkIsNull(mContext, current_telephone_edit, dhhm)
				&& Validator.checkIsCorrect(mContext, current_telephone_edit,
						"^(13([0-9])|15([0-9])|18([0-9])|170|178|147|19([0-9]))\\d{8}$", dhhm)
				&& !Validator.checkIsNull(mContext, zjhm_edit, zjhm)
				) {
			status = true;
		}
		return status;
	}
	
	/**
	 * 校验业务类型证件是否都齐全
	 * @return
	 */
	private boolean checkPIC2() {
		// Counts business image addresses known to FileService; fewer than two, including none,
		// blocks submission in onClick.
		FileService fs = new FileService(this);
		List<String> list = fs.getYWImageAddress();
		return list.size() >= 2;
	}

	/**
	 * 上传图片初始化
	 */
	private void initImageButton() {

		upLoadPlus = (ImageButton) findViewById(R.id.upLoadPlus);
		// Tapping a photo button takes or reviews that photo; tapping its background view, handled
		// in onClick, shows it enlarged.
		upLoadPlus.setOnClickListener(new ImageOnClickListener(
				"image_positive.jpg"));
		
		ImageView
		 uploadplus_bj=(ImageView) findViewById(R.id.upLoadPlus_bj);
		ImageView uploadminus_bj=(ImageView) findViewById(R.id.upLoad_bj);		
		uploadplus_bj.setOnClickListener(this);
		uploadminus_bj.setOnClickListener(this);

		upLoad = (ImageButton) findViewById(R.id.upLoad);
		upLoad.setOnClickListener(new ImageOnClickListener(
				"image_opposite.jpg"));
		Button commit = (Button) findViewById(R.id.commit);
		commit.setOnClickListener(this);
	}
	
	/**
	 * 返回、提交及大图查看按钮的点击处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_pointButton:
			finish();
			break;
		case R.id.commit:
			Logger.i(TAG,"onclick submit button");
			// Field validation runs first, then the two-photo check, and only then is the JSON
			// built; a tagFromIntent other than 0 or 1 builds the JSON but submits nothing.
			if (checkInput()) {
				if (!checkPIC2()) {
					new ToastView(this).initToast(R.string.please_support_yw_pic, Toast.LENGTH_SHORT);
					return ;
				}
				String sendjson = uploadSendData();
				ExchangeCardUtil ecu = new ExchangeCardUtil(this);
				switch(tagFromIntent) {
				case 0:
					ecu.submitExchange(sendjson, 0);
					break;
				case 1:
					ecu.submitExchange(sendjson, 1);
					break;
				}
			}
			break;
				
		// 大图查看
		case R.id.upLoadPlus_bj:
			// ImageZoom receives a key, PHOTO_ONE or PHOTO_TWO, rather than a file path.
			startActivity(new Intent(this, ImageZoom.class).putExtra(
					"IMAGE_NAME", "PHOTO_ONE"));
			break;
		case R.id.upLoad_bj:
			startActivity(new Intent(this, ImageZoom.class).putExtra(
					"IMAGE_NAME", "PHOTO_TWO"));
			break;
		}
	}
	
	/**
	 * Sets name and tag before calling getPicture so onActivityResult knows which file the camera
	 * wrote; the sign case sets name only and keeps the previous tag.
	 */
	class ImageOnClickListener implements OnClickListener {

		public ImageOnClickListener(String imageName) {
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.upLoadPlus:// 正面
				name = ids + "image_positive.jpg";
				// Built the same way as the paths in onActivityResult and onResume; a change to
				// the directory or suffix here must be made there too.
				File file = new File("/sdcard/JTXMS/"
						+ name);
				tag = 0;
				getPicture(file);

				break;
			// 拍摄签名获取
			case R.id.exchange_one_image_three:
				name = "sign.jpg";
				File file2 = new File("/sdcard/sign.jpg");
				getPicture(file2);
				break;
			// 反面
			case R.id.upLoad:
				name = ids + "image_opposite.jpg";
				File file1 = new File("/sdcard/JTXMS/"
						+ name);
				tag = 1;
				getPicture(file1);
				break;
			}
		}
	}

	/**
	 * 点击按钮时执行此方法
	 * 若图片存在则弹出选择框
	 * 若图片不存在跳转到拍照界面
	 * @param file
	 */
	public void getPicture(File file) {
		// An existing file opens DialogList with name instead of retaking; a missing one starts
		// the camera with an output Uri, so the camera writes the full image into that file for
		// onActivityResult to read.
		if (file.exists()) {
			Intent intent = new Intent();
			intent.putExtra("ImageName", name);
			intent.setClass(this, DialogList.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			Uri uri = Uri.fromFile(file);
			intent.putExtra("orientation", 0);
			intent.putExtra("output", uri);
			startActivityForResult(intent, REQUEST_CODE);
		}
	}

	/**
	 * 对拍照获取到的图片进行处理
	 * 并将压缩后的图片保存
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// A cancelled shot does nothing. The path comes from tag, so tag must still hold the
			// value set by the tapped button.
			if (resultCode == RESULT_OK) {
				if (tag == 0) {
					current_image_path = "/sdcard/JTXMS/"
							+ ids + "image_positive.jpg";
				} else if (tag == 1) {
					current_image_path = "/sdcard/JTXMS/"
							+ ids + "image_opposite.jpg";
				}
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Sample size comes from BitmapSize.computeSampleSize with -1 and 16384 and is
				// applied while the file is decoded.
				options.inSampleSize = BitmapSize.computeSampleSize(options, -1,
						16384);
				FileInputStream is = new FileInputStream(new File(current_image_path));
				Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
				is.close();
				int bitmapWidth = bitmap.getWidth();
				int bitmapHeight = bitmap.getHeight();
				int maxwidth = 480;
				int maxheight = 640;
				// Only shots reaching 480 wide or 640 high are reworked and saved; e.g. 480x600
				// enters but needs neither scaling nor cropping, and is saved as decoded.
				if (bitmapWidth >= maxwidth || bitmapHeight >= maxheight) {
					int width = bitmapWidth;
					int height = bitmapHeight;
					if (bitmapWidth > maxwidth) {
						width = maxwidth;
						double scale = bitmapWidth * 1.0 / maxwidth;
						// Aspect ratio is kept by dividing the height by the width ratio: 960x1600
						// gives scale 2.0 and becomes 480x800, then is cropped to 480x640.
						height = (int) Math.floor(bitmapHeight / scale);
						bitmap = Bitmap.createScaledBitmap(bitmap, width, height,
								false);
					}
					if (height > maxheight) {
						height = maxheight;
						// Cropping keeps the top 640 rows, so 400x700 becomes 400x640.
						bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
					}
					FileService fs = new FileService(this);
					// Saved under name set by the listener; shots below both limits, e.g. 300x400,
					// skip this block and stay as the camera wrote them.
					fs.makeDirectory(name, bitmap);
				
					if (bitmap != null && !bitmap.isRecycled()) // 回收图片
					{
						bitmap.recycle();
						System.gc();
					}
				}
			}
		} catch (OutOfMemoryError e) {
			Logger.e("OutOfMemoryError", e.toString());
		} catch (Exception e) {
			ViewUtil.showLogfoException(e);
		}
	}

	/**
	 * 组装业务提交数据的JSON对象
	 */
	public JSONObject uploadData() {
		// 机动车上传
		ReasonMapUtil reasonMapUtil = ReasonMapUtil.getInstance(this);
		
		// Codes are looked up in ReasonMapUtil maps keyed by localized string resources, so the
		// resource text must match the map keys.
		if(tagFromIntent == 0){
			ywfl = reasonMapUtil.getMapForYWFL()
					.get(getString(R.string.motorcar));
			ywlx = reasonMapUtil.getMapForYWLX()
					.get(getString(R.string.exchangeCarContac));
		}else{
			ywfl = reasonMapUtil.getMapForYWFL()
					.get(getString(R.string.driverCard));
			ywlx = reasonMapUtil.getMapForYWLX()
					.get(getString(R.string.exchangeDriverCardContact));
		}

		JSONObject jsonObject = InitData.getInstance().getGeneralJSON(this);

		// 用户个人基本信息表
		UserFullInfo ufi = InitPojo.getUserFullInfo(this);

		JSONObject dataJson;
		try {
			dataJson = new JSONObject();
			dataJson.put("LSH", "");
			dataJson.put("YWFL", ywfl);
			dataJson.put("YWLX", ywlx);
			dataJson.put("YWYY", "");
			dataJson.put("SQYY", "");
				
			// Here the preferences are written synchronously with commit before the rest of the
			// data is filled.
			if (bussinessSp == null) {
				bussinessSp = getSharedPreferences(
						"Buiness",
						MODE_PRIVATE);
			}
			bussinessEditor = bussinessSp.edit();
			// 保存车辆所有者备案业务状态
			bussinessEditor.putString(
					"YWFL", ywfl);
			bussinessEditor.putString(
					"YWLX", ywlx);
			bussinessEditor.commit();

			dataJson.put("SQSJ", "");
			dataJson.put("LCZT", "A");
			dataJson.put("LQFS", "");
			dataJson.put("LXDZ", address_edit.getText().toString().trim());
			dataJson.put("LXDH", current_telephone_edit.getText().toString().trim());
			dataJson.put("YZBM", yzbm_edit.getText().toString().trim());
			dataJson.put("SJHM", current_telephone_edit.getText().toString().trim());
			dataJson.put("SYR", ufi.getRealName());
			dataJson.put("DZYX", email_edit.getText().toString().trim());
			String csrq="";
			// Same birth-date derivation as in uploadSendData; an ID number under 14 characters
			// leaves CSRQ empty.
			if (ufi.getSfzmhm() != null && ufi.getSfzmhm().length() >= 14) {
				csrq = ExchangeCardUtil.birthDate(ufi.getSfzmhm());
				SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.dateformat41));
				// Parsing with a ParsePosition returns null instead of throwing on text that is
				// not a date, which the next line turns into an empty string.
				Date birth = new SimpleDateFormat("yyyyMMdd").parse(csrq, new ParsePosition(0));
				csrq = birth == null ? "" : sdf.format(birth);
			}
			dataJson.put("CSRQ", csrq);
			dataJson.put("SQYH", ufi.getRealName());
			dataJson.put("SJRXM", "");
			dataJson.put("SJRDZ", "");
			dataJson.put("SJRLXDH", "");
			dataJson.put("SJRYZBM", "");
			dataJson.put("SJRXZQH", "");
			dataJson.put("XZQH", "");
			if(tagFromIntent == 0){
				// The selected item is split at ':' and the first part sent, so "A:B" sends "A"
				// and an item with no colon is sent whole.
				dataJson.put("HPZL", hpzl_spinner.getSelectedItem().toString().split(":")[0]);
				dataJson.put("HPHM", hphm_edit.getText().toString().trim());
				dataJson.put("CLSBDH", clsbdh_edit.getText().toString().trim());
			}else{
				dataJson.put("HPZL", "");
				dataJson.put("HPHM", "");
				dataJson.put("CLSBDH", "");
			}
			dataJson.put("SFZMMC", ufi.getSfzmmc());
			dataJson.put("SFZMHM", ufi.getSfzmhm());// 身份证取,机动车身份证以ufi为准
			dataJson.put("CGXH", "");
			dataJson.put("FDJH", "");
			dataJson.put("EMS", "");
			dataJson.put("LY", "4");
			dataJson.put("LXGLBM", "");
			dataJson.put("YDGLBM", "");
			dataJson.put("FZJG", "");
			dataJson.put("GXSJ", "");
			if(tagFromIntent == 0){
				dataJson.put("XSZBH", "");
				dataJson.put("DABH", "");
			}else{
				dataJson.put("XSZBH", jszh_edit.getText());
				dataJson.put("DABH", dabh_edit.getText());
			}
			dataJson.put("ZXBH", "");
			dataJson.put("DJZSBH", "");
			dataJson.put("photo", "");

			// The business fields go under the "Data" key of the general JSON from InitData; after
			// a JSONException the general object is returned without them.
			jsonObject.put("Data", dataJson);

		} catch (JSONException e1) {
			ViewUtil.showLogfoException(e1);
		}

		return jsonObject;
	}
	
	/**
	 * 组装业务提交数据并转换为JSON字符串
	 */
	public String uploadSendData() {
		Logger.i(TAG,"uploadSendData");
		// 机动车上传
		ReasonMapUtil reasonMapUtil = ReasonMapUtil.getInstance(this);
		
		Veh yw;
		
		if(tagFromIntent == 0){
			// The Veh template is picked by mode: index 0 for vehicle owner, index 1 for any other
			// value.
			yw = reasonMapUtil.getVeh(0);
		}else{
			yw = reasonMapUtil.getVeh(1);
		}

		// 用户个人基本信息表
		SendDataBasicInfo<Veh> sendDataBasicInfo = InitPojo.getBasicInfo(this);
		UserFullInfo_new ufi = InitPojo.getUserFullInfoNew(this);
		ywfl = yw.getYWFL();
		ywlx = yw.getYWLX();
		
		// ywfl and ywlx are assigned before the thread starts, so the thread sees them; the commit
		// runs off the main thread and may finish after the JSON is returned.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (bussinessSp == null) {
					bussinessSp = getSharedPreferences(
							"Buiness",
							MODE_PRIVATE);
				}
				bussinessEditor = bussinessSp.edit();
				// 保存车辆所有者备案业务状态
				bussinessEditor.putString(
						"YWFL", ywfl);
				bussinessEditor.putString(
						"YWLX", ywlx);
				bussinessEditor.commit();
			}
		}).start();
		
		// The phone number fills both LXDH and SJHM; LCZT is fixed at "A" and LY at "4".
		yw.setLCZT("A");
		yw.setLXDZ(address_edit.getText().toString().trim());
		yw.setLXDH(current_telephone_edit.getText().toString().trim());
		yw.setYZBM(yzbm_edit.getText().toString().trim());
		yw.setSJHM(current_telephone_edit.getText().toString().trim());
		yw.setSYR(ufi.getRealName());
		yw.setDZYX(email_edit.getText().toString().trim());
		String csrq="";
		if (ufi.getSfzmhm() != null && ufi.getSfzmhm().length() >= 14) {
			// Characters 6 to 13 of the ID number are taken, so "110101199003071234" gives
			// "19900307", sent as "1990-03-07"; a 15-digit number gives "19" and its characters 6
			// to 11. A number shorter than 14 characters, or one with no date there, sends no
			// birth date.
			csrq = ExchangeCardUtil.birthDate(ufi.getSfzmhm());
			SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.dateformat41));
			Date birth = new SimpleDateFormat("yyyyMMdd").parse(csrq, new ParsePosition(0));
			csrq = birth == null ? "" : sdf.format(birth);
		}
		yw.setCSRQ(csrq);
		yw.setSQYH(ufi.getRealName());
		if(tagFromIntent == 0){
			// Same split as for SFZMMC: the part before the first colon of the selected plate
			// type.
			yw.setHPZL(hpzl_spinner.getSelectedItem().toString().split(":")[0]);
			yw.setHPHM(hphm_edit.getText().toString().trim());
			yw.setCLSBDH(clsbdh_edit.getText().toString().trim());
		}else{
			yw.setXSZBH(jszh_edit.getText().toString().trim());
				yw.setDABH(dabh_edit.getText().toString().trim());
		}
		// The document type comes from the spinner code, and the number from the text field. A
		// field still showing the masked number sends the user's own number.
		yw.setSFZMMC(zjlx_spinner.getSelectedItem().toString().split(":")[0]);
		String zjhm = zjhm_edit.getText().toString();
		yw.setSFZMHM(ufi.getSfzmhm() != null && zjhm.equals(ufi.getSFZHM_Star()) ? ufi.getSfzmhm() : zjhm);
		yw.setLY("4");
		
		// The filled Veh becomes the data of the basic-info wrapper, which Gson turns into the
		// string that onClick submits.
		sendDataBasicInfo.setData(yw);
		return new Gson().toJson(sendDataBasicInfo);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Runs each time the screen returns, including after the camera or DialogList, so new
			// or removed photos show without further calls.
			Display display = getWindowManager().getDefaultDisplay();
			int screenWidth = display.getWidth();
			int screenHeight = display.getHeight();
			BitmapFactory.Options option = new BitmapFactory.Options();
			// inJustDecodeBounds is switched off again before decoding, so the options carry only
			// the computed sample size.
			option.inJustDecodeBounds = true;
			option.inSampleSize = BitmapSize.computeSampleSize(option, -1,4096);
			option.inJustDecodeBounds = false;
			Bitmap bitmap = null;
			// decodeFile gives null for a missing file; a null result after scaling falls back to
			// the photo placeholder drawable.
			Bitmap posite = BitmapFactory.decodeFile(
					"/sdcard/JTXMS/"
							+ ids
							+ "image_positive.jpg", option);
			Bitmap other = BitmapFactory.decodeFile(
					"/sdcard/JTXMS/"
							+ ids
							+ "image_opposite.jpg", option);

			bitmap = ScaleImage.scaleImage(posite, screenWidth, screenHeight);

			if (bitmap != null) {
				upLoadPlus.setImageBitmap(bitmap);
			} else {
				Bitmap bt = BitmapFactory.decodeResource(getResources(),
						R.drawable.photo);
				upLoadPlus.setImageBitmap(ScaleImage.scaleImage(bt, screenWidth,
						screenHeight));
			}

			bitmap = ScaleImage.scaleImage(other, screenWidth, screenHeight);

			if (bitmap != null) {
				upLoad.setImageBitmap(bitmap);
			} else {
				Bitmap bt = BitmapFactory.decodeResource(getResources(),
						R.drawable.photo);
				upLoad.setImageBitmap(ScaleImage.scaleImage(bt, screenWidth,
						screenHeight));
			}

			// The full-size decodes are recycled only after the scaled versions are set on the
			// buttons.
			if(posite!=null){
				posite.recycle();
			}
			if(other!=null){
				other.recycle();
			}
		} catch (Exception e) {
			ViewUtil.showLogfoException(e);
		}
	}

	private void initHeader() {
		ViewUtil.modifyTitle(this, "", this);
		TextView traffic_header_title = (TextView)findViewById(R.id.main_header_title);
		// The title follows the same mode test as onCreate: 0 for vehicle owners, otherwise
		// drivers.
		if (tagFromIntent == 0) {
			traffic_header_title
					.setText(R.string.ChangeVehiclesOwnersContactInformation);
		} else {
			traffic_header_title
					.setText(R.string.ChangeDriversContactInformation);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.i(TAG,"onDestory");
		// Undoes the addActivity from onCreate so ExitApp no longer holds this activity.
		ExitApp.getInstance().removeActivity(this);
		mContext=null;
	}
	
}
