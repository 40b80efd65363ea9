/*
 * Runs the form for submitting a plate or licence reissue or replacement request and its two
 * photos. onCreate reads the account and status preferences, fills the header, reason and pickup
 * spinners and the contact fields, and wires the photo buttons and the submit button. Each photo
 * button either opens the existing file in DialogList or starts the camera. onActivityResult
 * shrinks the shot, and onResume redraws both photos. Submitting builds the request with
 * uploadData, sends it on an ExchangeTwoThread worker, and handles the reply in exchangeTwoHandler
 * on the UI thread. On success it marks the business as submitted, starts UploadImage and opens
 * BuinessSuccess.
 */
package com.fenravex.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fenravex.controller.ReasonMapUtil;
import com.fenravex.controller.ScaleImage;
import com.fenravex.domain.BitmapSize;
import com.fenravex.domain.DialogConfig;
import com.fenravex.domain.ExitApp;
import com.fenravex.domain.FileService;
import com.fenravex.domain.InitData;
import com.fenravex.domain.InitPojo;
import com.fenravex.pojo.UserFullInfo;
import com.fenravex.pojo.UserFullInfo_new;
import com.fenravex.tools.ExchangeCardUtil;
import com.fenravex.tools.comm.CheckUtil;
import com.fenravex.view.index.TrafficBuiness;
import com.fenravex.view.service.UploadImage;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 补发号牌  填写申请信息
 * 
 */
public class ExchangeCardTwoLast extends Activity implements OnClickListener {
	
	TextView traffic_header_title;
	
	ImageView traffic_header_image;
	Button traffic_header_set;
	
	/**
	 * The user id followed by "_". It prefixes the photo file names built in ImageOnClickListener,
	 * so each account keeps its own photos under /sdcard/JTXMS.
	 */
	private String ids;
	/**
	 * File name of the photo being handled, relative to /sdcard/JTXMS, or "sign.jpg" for the
	 * signature. ImageOnClickListener sets it before getPicture and the camera run, and getPicture
	 * and onActivityResult read it later. It is static, so every instance of this screen shares
	 * it.
	 */
	public static String name = "";

	/**
	 * Set in onActivityResult to path plus the photo name chosen by tag. For a given tag it names
	 * the same file the camera was told to write, because path equals "/sdcard/JTXMS/" plus ids.
	 */
	public String current_image_path;
	public static final int REQUEST_CODE = 1;
	/**
	 * Which photo the pending camera result belongs to: 0 for the front (image_positive.jpg), 1
	 * for the back (image_opposite.jpg). Only the two photo buttons set it.
	 */
	int tag;
	/**
	 * Absolute prefix of the photo files, "/sdcard/JTXMS/<userId>_". onActivityResult and onResume
	 * append the image names to it.
	 */
	private String path;
	
	SharedPreferences user;
	
	/**
	 * The mail-address block. The pickup spinner listener detaches it from rl_ly and reattaches
	 * it, and temp_Layout keeps a reference to it while it is detached.
	 */
	LinearLayout youji_Layout;
	LinearLayout temp_Layout;
	
	Dialog mProgressDialog;
	
	ImageButton upLoad;
	ImageButton upLoadPlus;
	
	Button commit;//提交按钮
	FileService fs;
	Spinner lingzheng_spinner;
	Spinner buhuan_reason_spinner;
	TextView reason;
	TextView lianxigeren,lianxidianhua;
	EditText lianxigeren_edit;
	EditText lianxidianhua_edit;
	EditText youji_address_edit;
	EditText bianma_edit;
	
	SharedPreferences.Editor user_editor;
	
	LinearLayout rl_ly;
	

	SharedPreferences sp;

	/**
	 * Read from the "Status" key of the EachInfo preferences, with 1 as the default. The value 2
	 * makes initTextview_Edit hide the contact fields and send the user to TrafficBuiness.
	 */
	int status;

	DialogConfig dc;
	


	SharedPreferences.Editor editor;

	/**
	 * The request built by uploadData on the UI thread and read by the ExchangeTwoThread worker.
	 * It is assigned before the worker starts.
	 */
	JSONObject result;

	/**
	 * The submission in progress. While it is non-null, further taps on commit start no second
	 * thread. The handler clears it when the reply arrives.
	 */
	ExchangeTwoThread eot;

	ExchangeCardUtil ecu;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so
	 * handleMessage runs on the UI thread. That lets it dismiss the dialog, show toasts and start
	 * activities.
	 */
	Handler exchangeTwoHandler = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			// Clearing eot here is what allows a later tap on commit to submit again after any
			// reply, success or failure.
			if(eot!=null){
				new Thread(eot).interrupt();
				eot = null;
			}
			mProgressDialog.dismiss();
			String temp = msg.getData().getString("Result");
			// The "Result" string is "3" when the worker found no network and "1" on success.
			// Anything else is shown to the user as the error text.
			if(temp.equals("3")){
				Toast.makeText(ExchangeCardTwoLast.this, "请检查网络", Toast.LENGTH_LONG).show();
			}else if(temp.equals("1")){
				// The "SubmitBuiness" flag in the Users preferences is written before UploadImage
				// starts, and finish() keeps the user from returning to this form.
				user_editor.putString("SubmitBuiness", "1");
				user_editor.commit();
				startService(new Intent(ExchangeCardTwoLast.this,UploadImage.class));
				Intent intent = new Intent();
				intent.putExtra("Title",getResources().getString(R.string.buiness_button_text_one));
				intent.setClass(ExchangeCardTwoLast.this, BuinessSuccess.class);
				startActivity(intent);
				finish();
			}else{
				// An empty reply gets a generic upload-failed message, so the toast is never
				// blank.
				if(temp.equals("")) temp = "数据上传失败";
				Toast.makeText(ExchangeCardTwoLast.this, temp, Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * The "value" extra, 0 by default. A value of 0 selects the buling_jsz reason list and title,
	 * and any other value selects the huanling_jsz list.
	 */
	int clickId;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exchangecardonelast);
		ExitApp.getInstance().addActivity(this);
		sp = getSharedPreferences("EachInfo", MODE_PRIVATE);
		status = sp.getInt("Status", 1);
		fs = new FileService(ExchangeCardTwoLast.this);
		
		UserFullInfo_new uInfo_new = InitPojo.getUserFullInfoNew(this);
		// For a user id of 42, ids is "42_" and path is "/sdcard/JTXMS/42_", so the front photo
		// lives at /sdcard/JTXMS/42_image_positive.jpg.
		ids = uInfo_new.getUserId() + "_";
		path = "/sdcard/JTXMS/" + uInfo_new.getUserId() + "_";
		mProgressDialog = DialogConfig.loadingDialog(ExchangeCardTwoLast.this, "");
		rl_ly = (LinearLayout) findViewById(R.id.rl_tempLy);
		youji_Layout = (LinearLayout) findViewById(R.id.rl_three);
		user = getSharedPreferences("Users", MODE_PRIVATE);
		user_editor = user.edit();
		ecu = new ExchangeCardUtil(ExchangeCardTwoLast.this);
		clickId = getIntent().getIntExtra("value", 0);
		
		initHeader();
		
		initTextView();
		
		initSpinner();
		/**
		 * 邮寄到家的时候 加载邮寄地址选择框
		 */
		lingzheng_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Pickup item id 1 is the choice that needs no mail address. The submit handler
				// also skips the address and postcode checks for it.
				if(lingzheng_spinner.getSelectedItemId()==1){
					youji_Layout = (LinearLayout) findViewById(R.id.rl_three);
					youji_Layout =temp_Layout;
					rl_ly.removeView(youji_Layout);
					
				}else {
					// The block is added back only when rl_ly has no children, so selecting the
					// other choice again never adds it twice.
					temp_Layout=youji_Layout;
					if(rl_ly.getChildCount()==0)
						rl_ly.addView(youji_Layout);
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		/*
		 * 图片视图部分
		 */
		
		initImageButton();
		
		/*
		 * 初始化EditText
		 */
		initTextview_Edit();
	}
	
	/*
	 * 初始化EditText
	 */
	private void initTextview_Edit(){
		lianxigeren = (TextView)findViewById(R.id.lianxiren);
		lianxidianhua = (TextView)findViewById(R.id.lianxidianhua);
		
		lianxigeren_edit = (EditText) findViewById(R.id.lianxi_geren_edit);
		lianxidianhua_edit = (EditText) findViewById(R.id.lianxi_dianhua_edit);
		youji_address_edit = (EditText) findViewById(R.id.youji_address_edit);
		bianma_edit = (EditText) findViewById(R.id.bianma_edit);
		// For status 2 this screen stays open under TrafficBuiness with the contact rows hidden.
		if(status==2){
			lianxigeren.setVisibility(View.INVISIBLE);
			lianxidianhua.setVisibility(View.INVISIBLE);
			lianxigeren_edit.setVisibility(View.INVISIBLE);
			lianxidianhua_edit.setVisibility(View.INVISIBLE);
			Toast.makeText(this,"请先完善信息！", Toast.LENGTH_SHORT).show();
			startActivity(new Intent(this,TrafficBuiness.class));
		}else{
			// Fields are prefilled only when a saved UserInfo string exists. The postcode is
			// filled only when a phone number is present.
			if(!sp.getString("UserInfo", "").equals("")){
				UserFullInfo ufi = InitPojo.getUserFullInfo(this);
				String temp = ufi.getPhoneNO();
				if(temp!=null){
					lianxidianhua_edit.setText(temp);
					bianma_edit.setText(ufi.getZipCode());
				}else{
					lianxidianhua_edit.setText("");
				}
				temp = ufi.getRealName();
				if(temp!=null&& !temp.equals(null))
					lianxigeren_edit.setText(temp);
				else lianxigeren_edit.setText("");
			}
		
		}
	}
	
	/*
	 * 图片视图部分
	 */
	private void initImageButton(){
		/*
		 * imagebutton显示
		 */
		upLoadPlus = (ImageButton) findViewById(R.id.upLoadPlus);
		upLoadPlus.setOnClickListener(new ImageOnClickListener("image_positive.jpg"));
		
		upLoad = (ImageButton) findViewById(R.id.upLoad);
		upLoad.setOnClickListener(new ImageOnClickListener("image_opposite.jpg"));
		
		/*
		 * 图片背景
		 */
		ImageView uploadplus_bj = (ImageView)findViewById(R.id.upLoadPlus_bj);
		ImageView upload_bj = (ImageView)findViewById(R.id.upLoad_bj);
		uploadplus_bj.setOnClickListener(this);
		upload_bj.setOnClickListener(this);
		/*
		 * 上传提交
		 */
		commit = (Button) findViewById(R.id.commit);
		commit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// For pickup item id 1 the form is sent without checking the mail fields. For any
				// other choice the address and trimmed postcode must be non-empty first.
				if(lingzheng_spinner.getSelectedItemId()==1){
					result = uploadData();
					if(result==null){
						Toast.makeText(ExchangeCardTwoLast.this, "数据上传失败", Toast.LENGTH_SHORT).show();
						return;
					}
					
					// The progress dialog shows only when a new worker starts, and the handler
					// dismisses it when the reply comes.
					if (eot == null) {
						mProgressDialog.show();
						eot = new ExchangeTwoThread();
						new Thread(eot).start();
					}
					
				}else{
					// Unlike the postcode, the address is not trimmed here, so an address made
					// only of spaces passes this check.
					if(youji_address_edit.getText().toString().equals("")){
						Toast.makeText(ExchangeCardTwoLast.this, "请输入邮寄地址", Toast.LENGTH_SHORT).show();
					}else if(bianma_edit.getText().toString().trim().equals("")){
						Toast.makeText(ExchangeCardTwoLast.this, "请输入邮政编码", Toast.LENGTH_SHORT).show();
					}else{
						result = uploadData();
						if(result==null){
							Toast.makeText(ExchangeCardTwoLast.this, "数据上传失败", Toast.LENGTH_SHORT).show();
							return;
						}
						
						if (eot == null) {
							mProgressDialog.show();
							eot = new ExchangeTwoThread();
							new Thread(eot).start();
						}
					}
					
				}
			}
		});
	}
	
	
	
	
	public JSONObject uploadData() {
		// The business category and type codes come from ReasonMapUtil lookups keyed by the
		// localized driverCard and buOrhuanCard strings.
		String ywfl = ReasonMapUtil.getInstance(ExchangeCardTwoLast.this).getMapForYWFL().get(getString(R.string.driverCard));
		String ywlx = ReasonMapUtil.getInstance(ExchangeCardTwoLast.this).getMapForYWLX().get(getString(R.string.buOrhuanCard));
		String ywyy = null;
		String temp=null;
		// Each reason item is "code:text", and the code before the first ':' is sent as YWYY. For
		// example, "01:text" gives "01". An item without ':' makes indexOf return -1, and
		// substring then throws StringIndexOutOfBoundsException before the try block. For a
		// clickId other than 0 or 1, ywyy stays null.
		if (clickId == 0) {// 如果是补领的话
			temp = buhuan_reason_spinner.getSelectedItem().toString();
			ywyy = temp.substring(0, temp.indexOf(':'));
		} else if (clickId == 1){// 如果是换领的话
			temp = buhuan_reason_spinner.getSelectedItem().toString();
			ywyy = temp.substring(0, temp.indexOf(':'));
		} 
		
		// The "Data" object is added to the common request from InitData. Any failure inside the
		// try block makes the method return null, which both submit paths report as an upload
		// failure.
		JSONObject jsonObject = InitData.getInstance().getGeneralJSON(ExchangeCardTwoLast.this);
		try {
			JSONObject dataJson = new JSONObject();
			dataJson.put("LSH", "");
			dataJson.put("YWFL", ywfl);
			dataJson.put("YWLX", ywlx);
			dataJson.put("YWYY", ywyy);
			dataJson.put("SQYY", "");
			dataJson.put("SQSJ", "");
			dataJson.put("LCZT", "A");
			// The pickup method code is taken the same way, from the text before ':'. An item
			// without ':' throws here, and the catch below returns null.
			temp = lingzheng_spinner.getSelectedItem().toString();
			String lqfs = temp.substring(0, temp.indexOf(':'));
			dataJson.put("LQFS", lqfs);
			
			UserFullInfo ufi = InitPojo.getUserFullInfo(ExchangeCardTwoLast.this);
			dataJson.put("LXDZ", ufi.getAddress());
			dataJson.put("LXDH", ufi.getMobilePhone());
			dataJson.put("YZBM", ufi.getZipCode());
			dataJson.put("SJHM", ufi.getMobilePhone());
			dataJson.put("SYR", ufi.getRealName());
			dataJson.put("DZYX", ufi.getEmail());
			// 证件号码第7到14位为出生日期（yyyyMMdd）
			String csrq = ExchangeCardUtil.birthDate(ufi.getSfzmhm());
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// Characters 7 to 14 such as "19900102" become "1990-01-02". An ID shorter than 14
			// characters throws StringIndexOutOfBoundsException, which the catch below handles.
			csrq = sdf.format(new SimpleDateFormat("yyyyMMdd").parse(csrq));
			dataJson.put("CSRQ", csrq);
			dataJson.put("SQYH", ufi.getRealName());
			// The recipient fields come from the form, trimmed. In the pickup mode that hides the
			// address block, the address and postcode are sent as they are, usually empty.
			dataJson.put("SJRXM", this.lianxigeren_edit.getText().toString().trim());
			dataJson.put("SJRDZ", this.youji_address_edit.getText().toString().trim());
			dataJson.put("SJRLXDH", this.lianxidianhua_edit.getText().toString().trim());
			dataJson.put("SJRYZBM", this.bianma_edit.getText().toString().trim());
			dataJson.put("SJRXZQH", "");
			dataJson.put("GLBM", "");
			dataJson.put("XZQH", "");
			dataJson.put("HPZL", "");
			dataJson.put("HPHM", "");
			dataJson.put("CLSBDH", "");
			dataJson.put("SFZMMC", ufi.getSfzmmc());
			dataJson.put("SFZMHM", ufi.getSfzmhm());
			dataJson.put("CGXH", "");
			dataJson.put("FDJH", "");
			dataJson.put("EMS", "");
			dataJson.put("LY", "4");
			dataJson.put("LXGLBM", "");
			dataJson.put("YDGLBM", "");
			dataJson.put("FZJG", "");
			dataJson.put("GXSJ", "");
			dataJson.put("DABH", "");
			dataJson.put("ZXBH", "");
			dataJson.put("DJZSBH", "");
			dataJson.put("XSZBH", "");
			dataJson.put("photo", "");
			
			jsonObject.put("Data", dataJson);
		} catch (JSONException | ParseException | StringIndexOutOfBoundsException e1) {
			e1.printStackTrace();
			return null;
		}
		return jsonObject;
	}

	public void getPicture(File file) {
		// An existing photo opens DialogList with the static name, so the user can act on it.
		// Otherwise the camera is asked to write straight into file.
		if (file.exists()) {
			Intent intent = new Intent();
			intent.putExtra("ImageName", name);
			intent.setClass(ExchangeCardTwoLast.this, DialogList.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			Uri uri = Uri.fromFile(file);
			intent.putExtra(Images.Media.ORIENTATION, 0);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, REQUEST_CODE);

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked. The file read is chosen only by tag, so a signature shot
		// reuses the path of the last photo button pressed.
		if (resultCode == Activity.RESULT_OK) {
			if(tag==0) current_image_path = path + "image_positive.jpg";
			else if(tag==1) current_image_path = path + "image_opposite.jpg";
			Bitmap bitmap = BitmapFactory.decodeFile(current_image_path);
			
			int bitmapWidth = bitmap.getWidth();
			int bitmapHeight = bitmap.getHeight();
			int maxwidth = 480;
			int maxheight = 640;
			// 图片过大时压缩后保存
			if (bitmapWidth >= maxwidth || bitmapHeight >= maxheight) {
				int width = bitmapWidth;
				int height = bitmapHeight;

				if(bitmapWidth> maxwidth)
				{
					width = maxwidth;
					double scale=bitmapWidth*1.0/maxwidth;
					height = (int) Math.floor((bitmapHeight / scale));
					bitmap= Bitmap.createScaledBitmap(bitmap, width, height, false);
				}
				// Cropping from the top-left keeps the full width and trims only the bottom. A
				// narrow, tall shot such as 400x1000 skips scaling and is cropped to 400x640.
				if(height>maxheight)
				{
					height=maxheight;
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
				}

				// The reduced bitmap is handed to FileService under the static name, which is
				// relative to /sdcard/JTXMS for both photo buttons.
				fs.makeDirectory(name, bitmap);
			}
		}
	}

	private void initSpinner() {
		buhuan_reason_spinner = (Spinner) findViewById(R.id.buhuan_reason_spinner);
		lingzheng_spinner = (Spinner) findViewById(R.id.lingzheng_spinner);
		// Reason lists follow clickId with the same 0 test as initTextView, so the label and the
		// list always agree.
		if (clickId == 0) {
			ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter
					.createFromResource(this,
							R.array.buling_jsz,
							android.R.layout.simple_spinner_item);
			arrayAdapter
					.setDropDownViewResource(
							android.R.layout.simple_spinner_dropdown_item);
			buhuan_reason_spinner.setAdapter(arrayAdapter);
		} else {
			ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter
					.createFromResource(this,
							R.array.huanling_jsz,
							android.R.layout.simple_spinner_item);
			arrayAdapter
					.setDropDownViewResource(
							android.R.layout.simple_spinner_dropdown_item);
			buhuan_reason_spinner.setAdapter(arrayAdapter);
		}
	}
	
	/**
	 * 根据补领/换领设置原因标题
	 */
	private void initTextView(){
		reason = (TextView) findViewById(R.id.buhuan);
		buhuan_reason_spinner = (Spinner) findViewById(R.id.buhuan_reason_spinner);
		if (clickId == 0) 
			reason.setText(R.string.change_one_tab_getCardReason);
		else {
			reason.setText(R.string.change_one_tab_ChangegetCardReason);
		}
	}
	
	private void initHeader(){
		traffic_header_image = (ImageView) findViewById(R.id.back_pointButton);
		traffic_header_image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ExchangeCardTwoLast.this.finish();
			}
		});
		traffic_header_title = (TextView) findViewById(R.id.main_header_title);
		traffic_header_title.setText("补换号牌/行驶证");
		// The fixed title is replaced right away by the "title" intent extra.
		traffic_header_title.setText(getIntent().getStringExtra("title"));
	}
	
	int screenWidth;
	int screenHeight;
	@Override
	protected void onResume() {
		super.onResume();
		Bitmap decoded = null;
		Bitmap placeholder = null;
		Display currentDisplay = getWindowManager().getDefaultDisplay();
		screenWidth = currentDisplay.getWidth();
		screenHeight = currentDisplay.getHeight();
		BitmapFactory.Options option = new BitmapFactory.Options();
		// The first decode reads only the bounds, so BitmapSize can pick inSampleSize before any
		// pixels are loaded.
		option.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path+"image_positive.jpg", option);
		int imageSize = 4096;
		option.inSampleSize = BitmapSize.computeSampleSize(option, -1, imageSize);
		option.inJustDecodeBounds = false;
		// A missing file makes decodeFile return no bitmap. An OutOfMemoryError is caught. Either
		// way, when ScaleImage yields null, the button shows the R.drawable.photo placeholder.
		try
		{
			decoded = BitmapFactory.decodeFile(path+"image_positive.jpg", option);
		} catch (OutOfMemoryError e)
		{
			e.printStackTrace();
		}
		// This runs on every resume, so a photo taken by the camera shows on its button as soon as
		// this screen returns.
		Bitmap scaled = ScaleImage.scaleImage(decoded, screenWidth, screenHeight);
		if (scaled != null) 
		{
			upLoadPlus.setImageBitmap(scaled);
		} else {
			placeholder = BitmapFactory.decodeResource(getResources(), R.drawable.photo);
			Bitmap scaledPlaceholder = ScaleImage.scaleImage(placeholder, screenWidth, screenHeight);
			upLoadPlus.setImageBitmap(scaledPlaceholder);
		}
		
		// Same bounds, sample and decode sequence for the back photo, using its own Options.
		BitmapFactory.Options option1 = new BitmapFactory.Options();
		option1.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path+"image_opposite.jpg", option1);
		option1.inSampleSize = BitmapSize
				.computeSampleSize(option1, -1, imageSize);
		option1.inJustDecodeBounds = false;
		try
		{
			decoded = BitmapFactory.decodeFile(path+"image_opposite.jpg", option1);
		} catch (OutOfMemoryError e)
		{
			e.printStackTrace();
		}
		scaled = ScaleImage.scaleImage(decoded, screenWidth, screenHeight);
		if (scaled != null) 
		{
			upLoad.setImageBitmap(scaled);
		} else {
			placeholder = BitmapFactory.decodeResource(getResources(), R.drawable.photo);
			Bitmap scaledPlaceholder = ScaleImage.scaleImage(placeholder, screenWidth, screenHeight);
			upLoad.setImageBitmap(scaledPlaceholder);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the two background images register this activity as their listener in
		// initImageButton. The header back image has its own listener.
		case R.id.back_pointButton:
			finish();
			break;
		case R.id.upLoadPlus_bj:
			// ImageZoom receives only a key, PHOTO_ONE or PHOTO_TWO, not a file path.
			startActivity(new Intent(this,ImageZoom.class).putExtra("IMAGE_NAME", "PHOTO_ONE"));
			break;
		case R.id.upLoad_bj:
			startActivity(new Intent(this,ImageZoom.class).putExtra("IMAGE_NAME", "PHOTO_TWO"));
			break;
		}
	}

	class ImageOnClickListener implements OnClickListener {
		/**
		 * The imageName argument is ignored. The view id alone decides which file, tag and action
		 * apply.
		 */
		public ImageOnClickListener(String imageName) {

		}
		
		@Override
		public void onClick(View v) {
			File file;
			Intent intent;
			switch (v.getId()) {
			case R.id.upLoadPlus:{
				// name, the file and tag are set before getPicture, because onActivityResult reads
				// the static name and tag once the camera returns.
				name = ids + "image_positive.jpg";
				file = new File("/sdcard/JTXMS/" + name);
				tag=0;
				getPicture(file);
			}
				break;
			case R.id.upLoad:{
				name = ids + "image_opposite.jpg";
				file = new File("/sdcard/JTXMS/" + name);
				tag=1;
				getPicture(file);
			}
				break;
			// The signature lives at /sdcard/sign.jpg, outside the per-user folder. This path
			// leaves tag unchanged and calls the camera with request code 1 directly.
			case R.id.exchange_one_image_three:{
				name = "sign.jpg";
				file = new File("/sdcard/" + name);
				if (file.exists()) {
					intent = new Intent();
					intent.putExtra("ImageName", name);
					intent.setClass(ExchangeCardTwoLast.this, DialogList.class);
					startActivity(intent);
				} else {
					intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					Uri uri = Uri.fromFile(file);
					intent.putExtra(Images.Media.ORIENTATION, 0);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					startActivityForResult(intent, 1);
				}
			}
				break;
			}
		}
	}

	// 补换号牌/行驶证提交线程
	class ExchangeTwoThread implements Runnable {

		@Override
		public void run() {
			// With no network the worker does not call the server and reports "3", which the
			// handler turns into the check-network toast.
			boolean bool = CheckUtil.checkNet(ExchangeCardTwoLast.this, 2);
			Message msg = new Message();
			Bundle bundle = new Bundle();
			if (bool) {
				// submitExchangeTwo blocks this worker thread, and its string result is passed
				// unchanged to the handler.
				bundle.putString("Result", ecu.submitExchangeTwo(result));
				msg.setData(bundle);
			} else {
				bundle.putString("Result", "3");
				msg.setData(bundle);
			}
			// Every run ends in exactly one message, so the progress dialog is always dismissed
			// and eot is always cleared.
			exchangeTwoHandler.sendMessage(msg);
		}
	}

}
