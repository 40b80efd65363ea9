/*
 * Collects the final step of a card reissue or replacement request: a reason, a pickup method,
 * contact and mailing fields, and front and back photos of the document, and then submits them.
 * onCreate reads the "EachInfo" and "Users" preferences and the "value" extra into clickId, which
 * chooses the reason label, the reason spinner array and the business reason code. Photos are
 * taken with the system camera into /sdcard/JTXMS/<userId>_image_positive.jpg or
 * _image_opposite.jpg, shrunk in onActivityResult, and shown again as previews in onResume. The
 * commit button builds a JSON payload with uploadData and stores it in result, and
 * ExchangeFiveThread then submits it off the main thread. exchangeFiveHandler gets the outcome
 * string back on the main thread and either shows a message or moves on to the success screen.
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
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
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
import com.fenravex.widget.ToastView;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeCardFiveLast extends Activity
{
    Spinner buhuan_reason_spinner;//补换原因选项列表
    Spinner lingzheng_spinner;//领证方式选项列表
    EditText bianma_edit;//编码编辑框
    Spinner chengbandanwei_spinner;//承办单位选项列表
    EditText lianxigeren_edit;//联系人编辑框
    EditText lianxidianhua_edit;//联系电话编辑框
    ImageButton upLoadPlus;//扫描件图片1  
    ImageButton upLoad;//扫描件图片2 
    Button traffic_header_set;
	TextView traffic_header_title;
	ImageView traffic_header_image;
	TextView lianxigeren;
	TextView lianxidianhua;
	TextView reason;
	private ExchangeCardUtil ecu;
	private Dialog mProgressDialog;//正在提交对话框
	/**
	 * Set by ImageOnClickListener just before the camera opens and read by onActivityResult as the
	 * name to save the shrunk photo under, so it must match the photo being taken.
	 */
	public static String name="";//当前选择的图片的name
	private ExchangeFiveThread eot;
	/**
	 * Built on the main thread before ExchangeFiveThread starts, and read by that thread as the
	 * request body.
	 */
	JSONObject result=null;
	public String current_image_path;
	LinearLayout youji_Layout;
	LinearLayout rl_ly;
	LinearLayout temp_Layout;
	SharedPreferences user;
	SharedPreferences.Editor user_editor;
	/**
	 * 0 and 2 take the same path, and 1 takes the other. Any other value gets the second label and
	 * array, but uploadData leaves ywyy null for it.
	 */
	int clickId ;
	private FileService fs;
	int screenWidth;
    int screenHeight;
    SharedPreferences sp;
    /**
     * 0 means the front photo and 1 the back photo. It is set before the camera opens so
     * onActivityResult knows which file was just written.
     */
    int tag ;
    EditText youji_address_edit;
    public static final int REQUEST_CODE =1;//拍照返回代码
    Button commit;
    
    /**
     * A value of 2 makes initTextview_Edit hide the contact fields and send the user to complete
     * their profile.
     */
    int status;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exchangecardonelast);
		ExitApp.getInstance().addActivity(this);
		sp = getSharedPreferences("EachInfo", MODE_PRIVATE);
        // Falls back to 1 when the key is missing, so the contact fields are shown.
        status = sp.getInt("Status", 1);
		fs = new FileService(this);
		
		mProgressDialog = DialogConfig.loadingDialog(this, "");
		
		rl_ly=(LinearLayout)findViewById(R.id.rl_tempLy);
		youji_Layout=(LinearLayout)findViewById(R.id.rl_three);
		user= getSharedPreferences("Users", MODE_PRIVATE);
		user_editor = user.edit();
		
		ecu = new ExchangeCardUtil(ExchangeCardFiveLast.this);
		//获取通过上一个Intent传过来的值
		Intent intent = getIntent();
		// Falls back to 0 when the extra is missing, which picks the same branch as 2.
		clickId = intent.getIntExtra("value", 0);
		
		initHeader();//初始化头部
		
		initTextView();//初始化文本
		
		initSpinner();//初始化对应的下拉列表
		
		// Item id 1 is the pickup method that needs no mailing block. Choosing it detaches the
		// mailing layout, and any other choice puts the layout back.
		lingzheng_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) 
			{
				if(lingzheng_spinner.getSelectedItemId()==1){
					
					youji_Layout=(LinearLayout)findViewById(R.id.rl_three);
					// temp_Layout holds the mailing layout saved on an earlier non-1 selection, so
					// the detached view is kept and can be added back later.
					youji_Layout= temp_Layout;
					rl_ly.removeView(youji_Layout);
					
				}else{
					temp_Layout= youji_Layout;
					// Checks for no children before adding, because rl_ly holds only the mailing
					// layout here, and Android rejects adding a view that already has a parent.
					if(rl_ly.getChildCount() == 0)
					{
						rl_ly.addView(youji_Layout);	
						
					}
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) 
			{
				
			}
			
		});
		
		initImageButton();
		
		initTextview_Edit();
		 
	}
	
	
	/** 
	 * 初始化文本
	 */
	private void initTextView() {
		
		reason = (TextView)findViewById(R.id.buhuan);
		// Ids 0 and 2 share the reissue label, and every other id gets the replacement label.
		if(clickId==0||clickId==2){
			reason.setText(R.string.change_one_tab_getCardReason);
		}else
			reason.setText(R.string.change_one_tab_ChangegetCardReason);
	}


	/** 
	 * 初始化编辑框中的数据
	 */
	private void initTextview_Edit() {
		
		lianxigeren =(TextView)findViewById(R.id.lianxiren);//联系人
		lianxidianhua=(TextView)findViewById(R.id.lianxidianhua);
		lianxigeren_edit = (EditText)findViewById(R.id.lianxi_geren_edit);
		lianxidianhua_edit = (EditText)findViewById(R.id.lianxi_dianhua_edit);
		youji_address_edit=(EditText) findViewById(R.id.youji_address_edit);
		bianma_edit=(EditText) findViewById(R.id.bianma_edit);
		// With status 2 the fields are hidden, a toast asks the user to complete their
		// information, and TrafficBuiness is started. This activity is not finished, so it stays
		// on the back stack.
		if(status == 2){
			lianxigeren.setVisibility(View.INVISIBLE);
			lianxidianhua.setVisibility(View.INVISIBLE);
			lianxigeren_edit.setVisibility(View.INVISIBLE);
			lianxidianhua_edit.setVisibility(View.INVISIBLE);
		Toast.makeText(this, "请先完善信息！", Toast.LENGTH_SHORT).show();
		startActivity(new Intent(this, TrafficBuiness.class));
		}else
		if(!sp.getString("UserInfo", "").equals("")){
			UserFullInfo ufi = InitPojo.getUserFullInfo(ExchangeCardFiveLast.this);
			String temp = ufi.getPhoneNO();
			// The zip code is filled only together with the phone number. When the phone is null,
			// bianma_edit is left untouched.
			if(temp != null){
				lianxidianhua_edit.setText(temp);
				bianma_edit.setText(ufi.getZipCode());
			}else
				lianxidianhua_edit.setText("");
			
			temp = ufi.getRealName();
			// Compares against the literal text "null", so getRealName must return a non-null
			// string here.
			if(!temp.equals("null"))
				lianxigeren_edit.setText(temp);
			else
				lianxigeren_edit.setText("");
		}
		
	}

	/**
	 * 初始化用户上传的扫描件,并为其设置相关的点击监听事件处理
	 */
	private void initImageButton() 
	{
		upLoadPlus =(ImageButton)findViewById(R.id.upLoadPlus);
		upLoadPlus.setOnClickListener(new ImageOnClickListener("image_positive.jpg"));
		upLoad = (ImageButton)findViewById(R.id.upLoad);
		upLoad.setOnClickListener(new ImageOnClickListener("image_opposite.jpg"));
		commit = (Button)findViewById(R.id.commit);
		commit.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				// Any pickup choice other than id 1 means mailing, so an empty address stops the
				// submission before any payload is built.
				if(lingzheng_spinner.getSelectedItemId() != 1)
				{	
					if((youji_address_edit.getText()+"").equals("")){
						Toast.makeText(ExchangeCardFiveLast.this, "请输入邮寄地址", Toast.LENGTH_SHORT).show();
						return;
					}
					
						// uploadData gives null when building the JSON fails, for example when a
						// pickup entry has no colon or the birth date is too short.
						result = uploadData();
						if(result==null){
							Toast.makeText(ExchangeCardFiveLast.this, "数据上传失败", Toast.LENGTH_SHORT).show();
							return;
						}
						// A non-null eot means a submission is still running, so repeated taps do
						// not start a second thread. The handler sets eot back to null when the
						// reply arrives.
						if(eot==null){
							mProgressDialog.show();
							eot=new ExchangeFiveThread();
							new Thread(eot).start();	
						}
						
						
					
				}else
				{
					result = uploadData();
					if(result==null){
						Toast.makeText(ExchangeCardFiveLast.this, "数据上传失败", Toast.LENGTH_SHORT).show();
						return;
					}
					if(eot==null){
						mProgressDialog.show();
						eot=new ExchangeFiveThread();
						new Thread(eot).start();	
					}
				}
			}
		});
		
		
	}
		
	
	/** 
	 * 整合数据
	 * 
	 * @return JSONObject
	 */
	public JSONObject uploadData()
	{
			
				// Stays null when clickId is not 0, 1 or 2. org.json's put then drops the YWYY key
				// instead of storing a value.
				String ywyy = null;
				String ywfl = ReasonMapUtil.getInstance(this).getMapForYWFL().get(getString(R.string.motorcar));
				//获取发送类型
				String ywlx = ReasonMapUtil.getInstance(this).getMapForYWLX().get(getString(R.string.buOrhuanCard));
				//获取发送受理原因
				if(clickId==0||clickId==2){
					ywyy = ReasonMapUtil.getInstance(this).getMapForReason().get(getString(R.string.buling_hgz));
				}
				else if(clickId==1){
					ywyy = ReasonMapUtil.getInstance(this).getMapForReason().get(getString(R.string.huanling_hgz));
				}
				String temp = buhuan_reason_spinner.getSelectedItem()+"";
				// Reason entries are expected to look like "code:label", and the code before the
				// first colon is sent. For example, "2:lost" gives "2". This line runs outside the
				// try block, so every entry must contain a colon.
				String sqyy = temp.substring(0, temp.indexOf(':'));
				
				// The general envelope from InitData. The form fields are nested under its "Data"
				// key further down.
				JSONObject jsonObject = InitData.getInstance().getGeneralJSON(this);
				try {
					
					JSONObject dataJson = new JSONObject();
					//事务流水号
					dataJson.put("LSH", "");
					//业务分类
					dataJson.put("YWFL", ywfl);
					//业务类型
					dataJson.put("YWLX", ywlx);
					//业务原因
					dataJson.put("YWYY", ywyy);
					//申请原因
					dataJson.put("SQYY", sqyy);
					//申请时间
					dataJson.put("SQSJ", "");
					//流程状态  - A
					dataJson.put("LCZT", "A");
					
					//领取方式
					String lqfs = lingzheng_spinner.getSelectedItem()+"";
					// Same "code:label" format as the reason. A missing colon throws
					// StringIndexOutOfBoundsException, which is caught below and turns into a null
					// result.
					lqfs = lqfs.substring(0, lqfs.indexOf(':'));
					dataJson.put("LQFS", lqfs);
					
					UserFullInfo ufi = InitPojo.getUserFullInfo(ExchangeCardFiveLast.this);
					//联系地址
					dataJson.put("LXDZ", ufi.getAddress());
					//联系电话
					dataJson.put("LXDH", ufi.getMobilePhone());
					//邮政编码
					dataJson.put("YZBM", ufi.getZipCode());
					//手机号码
					dataJson.put("SJHM", ufi.getMobilePhone());
					//使用人
					dataJson.put("SYR", ufi.getRealName());
					//电子邮箱
					dataJson.put("DZYX", ufi.getEmail());
					//出生日期，身份证号中的yyyyMMdd转为yyyy-MM-dd
					String csrq = ExchangeCardUtil.birthDate(ufi.getSfzmhm());
					// For example, "19900115" becomes "1990-01-15". A string shorter than 8
					// characters throws and makes uploadData return null.
					csrq = csrq.substring(0, 4) + "-" + csrq.substring(4, 6) + "-" + csrq.substring(6, 8);
					dataJson.put("CSRQ", csrq);
					//申请用户
					dataJson.put("SQYH", ufi.getRealName());
			
					// The recipient fields come from the on-screen edits rather than the stored
					// profile, so any user changes are sent. Concatenating with "" turns the
					// Editable into a String.
					dataJson.put("SJRXM", (lianxigeren_edit.getText()+"").trim());
					dataJson.put("SJRDZ", (youji_address_edit.getText()+"").trim());
					dataJson.put("SJRLXDH",(lianxidianhua_edit.getText()+"").trim());
					dataJson.put("SJRYZBM",(bianma_edit.getText()+"").trim());
					dataJson.put("SJRXZQH","");
					//承办管理部门编码
					dataJson.put("GLBM", String.valueOf(chengbandanwei_spinner.getTag()));
					dataJson.put("XZQH","");
					//号牌种类
					dataJson.put("HPZL", ufi.getHpzl());
					//号牌号码
					dataJson.put("HPHM", ufi.getHphm());
					//车辆识别代号
					dataJson.put("CLSBDH", ufi.getClsbdh());
					//身份证明名称
					dataJson.put("SFZMMC", ufi.getSfzmmc());
					//身份证明号码
					dataJson.put("SFZMHM", ufi.getSfzmhm());
			
					dataJson.put("CGXH","");
					dataJson.put("FDJH","");
					dataJson.put("EMS","");
					dataJson.put("LY","4");
					dataJson.put("LXGLBM","");
					dataJson.put("YDGLBM","");
					dataJson.put("FZJG","");
					dataJson.put("GXSJ","");
					dataJson.put("DABH","");
					dataJson.put("ZXBH","");
					dataJson.put("DJZSBH","");
					dataJson.put("XSZBH","");

					dataJson.put("photo", "");				
					jsonObject.put("Data", dataJson);
				} catch (JSONException | StringIndexOutOfBoundsException e) {
					e.printStackTrace();
					return null;
				}	
		
		return jsonObject;
	}	
	
	/**
	 * 为用户上传的扫描件做相应的监听处理
	 */ 
	class ImageOnClickListener implements View.OnClickListener {

		public ImageOnClickListener(String imageName) {
			
		}
		
		/**
		 * An existing file opens DialogList with its name. A missing file starts the camera with
		 * EXTRA_OUTPUT pointing at that path, so the camera writes the full-size photo there.
		 */
		public void onClick(View v) {
			
			UserFullInfo_new uInfo_new = InitPojo.getUserFullInfoNew(ExchangeCardFiveLast.this);
			switch(v.getId())
			{
				case R.id.upLoadPlus://正面扫描件
				{
					// name is assigned before either branch runs, so DialogList or
					// onActivityResult sees the file that matches this button.
					name=uInfo_new.getUserId() + "_image_positive.jpg";
					File file = new File("/sdcard/JTXMS/" + name);
					if(file.exists()){
						Intent intent = new Intent();
						intent.putExtra("ImageName", name);
						intent.setClass(ExchangeCardFiveLast.this, DialogList.class);
						startActivity(intent);
					}else{
						//调用系统相机
						Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// 下面这句指定调用相机拍照后的照片存储的路径
						Uri uri=Uri.fromFile(file);
						// tag must be set before startActivityForResult, because the result
						// callback depends on it to rebuild the path.
						tag = 0;
						intent.putExtra("orientation", 0);	
						intent.putExtra (android.provider.MediaStore.EXTRA_OUTPUT,uri);
						startActivityForResult(intent,REQUEST_CODE);
					}
					break;
				}
				case R.id.upLoad://反面扫描件
				{
					name=uInfo_new.getUserId() + "_image_opposite.jpg";
					File file = new File("/sdcard/JTXMS/" + name);
					if(file.exists()){
						Intent intent = new Intent();
						intent.putExtra("ImageName", name);
						intent.setClass(ExchangeCardFiveLast.this, DialogList.class);
						startActivity(intent);
					}else{
						//调用系统相机
						Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// 下面这句指定调用相机拍照后的照片存储的路径
						Uri uri=Uri.fromFile(file);
						tag = 1;
						intent.putExtra("orientation", 0);	
						intent.putExtra (android.provider.MediaStore.EXTRA_OUTPUT,uri);
						startActivityForResult(intent,REQUEST_CODE);
					}
					break;
				}
				// The signature case writes to /sdcard/sign.jpg and leaves tag unchanged, so
				// onActivityResult keeps the previous current_image_path.
				case R.id.exchange_one_image_three://自定义签名扫描件
				{
					name="sign.jpg";
					File file = new File("/sdcard/sign.jpg");
					if(file.exists()){
						Intent intent = new Intent();
						intent.putExtra("ImageName", name);
						intent.setClass(ExchangeCardFiveLast.this, DialogList.class);
						startActivity(intent);
					}else{
						Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// 下面这句指定调用相机拍照后的照片存储的路径
						Uri uri=Uri.fromFile(file);
						
						intent.putExtra("orientation", 0);	
						intent.putExtra (android.provider.MediaStore.EXTRA_OUTPUT,uri);
						startActivityForResult(intent,REQUEST_CODE);
					}
					break;
				}
			}
			
		}
			 			       
	}
	
	/**
	 * 初始化下拉列表
	 */ 
	private void initSpinner() 
	{
		buhuan_reason_spinner = (Spinner)findViewById(R.id.buhuan_reason_spinner);
		lingzheng_spinner = (Spinner)findViewById(R.id.lingzheng_spinner);
		chengbandanwei_spinner = (Spinner)findViewById(R.id.chengbandanwei_spinner);
		// Chooses the reason array with the same clickId split as initTextView, keeping the label
		// and the entries consistent.
		if(clickId==0||clickId==2){
			ArrayAdapter<CharSequence> adapter_reason = ArrayAdapter.createFromResource(
					this, R.array.change_one_tab_three_reason_one1, android.R.layout.simple_spinner_item);
			adapter_reason.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			buhuan_reason_spinner.setAdapter(adapter_reason);	
		}else{
			ArrayAdapter<CharSequence> adapter_reason = ArrayAdapter.createFromResource(
					this, R.array.change_one_tab_three_reason_one2, android.R.layout.simple_spinner_item);
			adapter_reason.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			buhuan_reason_spinner.setAdapter(adapter_reason);	
		}
				
	}
	
	class ExchangeFiveThread implements Runnable
	{
		public void run() 
		{
			
			// When the network check fails, "3" is posted instead of contacting the server, and
			// the handler shows the check-network toast for it.
			boolean bool = CheckUtil.checkNet(ExchangeCardFiveLast.this, 2);
			Message msg = new Message();
			Bundle bundle = new Bundle();
			if(bool){
			// submitExchangeFive blocks on this worker thread, and its reply string is forwarded
			// unchanged to the handler.
			bundle.putString("Result",ecu.submitExchangeFive(result));
			msg.setData(bundle);
			
			}
			else{
				bundle.putString("Result", "3");
				msg.setData(bundle);
			}
			// The handler is created when the activity is built on the main thread, so
			// handleMessage runs on the UI thread and can touch the views and dialog.
			exchangeFiveHandler.sendMessage(msg);
		}	
	}
		
	/**
	 * 处理后台返回的数据
	 */ 
	Handler exchangeFiveHandler=new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Setting eot to null re-enables the commit button for another attempt, whatever the
			// outcome.
			if(eot!=null){
				new Thread(eot).interrupt();
				eot=null;
			}
			mProgressDialog.dismiss();
			String temp=msg.getData().getString("Result");
			
			// "3" means no network and "1" means success. Any other text is treated as a server
			// message, so temp must be non-null.
			if(temp.equals("3"))
			{
				new ToastView(ExchangeCardFiveLast.this).initToast(R.string.pleasecheckNet, Toast.LENGTH_LONG);
			} 
			else if(temp.equals("1"))
			{
				// Records the submission in the "Users" preferences before starting UploadImage.
				// The success screen is then opened and this screen is closed.
				user_editor.putString("SubmitBuiness", "1");
				user_editor.commit();
				startService(new Intent(ExchangeCardFiveLast.this,UploadImage.class));
				Intent intent = new Intent();
				intent.putExtra("Title",getResources().getString(R.string.buiness_button_text_three));
				intent.setClass(ExchangeCardFiveLast.this, BuinessSuccess.class);
				startActivity(intent);
				finish();
			}
			else
			{
				// An empty reply is replaced with a generic failure text, while the literal "null"
				// shows nothing at all.
				if(temp.equals("")){
					temp = "数据上传失败";
				}
				
				if(!temp.equals("null")){
					new ToastView(ExchangeCardFiveLast.this).initToast(temp, Toast.LENGTH_SHORT);
				}
			}
		}	
	};

	//-----------------------------回调函数-----------------
	protected void onActivityResult(int requestCode,int resultCode,Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		UserFullInfo_new uInfo_new = InitPojo.getUserFullInfoNew(ExchangeCardFiveLast.this);
		// The same prefix the click listener built, so the path matches the file the camera was
		// asked to write.
		String path = "/sdcard/JTXMS/" + uInfo_new.getUserId() + "_";
		
		// A cancelled or failed capture skips all processing, so nothing is saved through fs.
		if(resultCode==RESULT_OK)
		{
			// A tag other than 0 or 1 leaves current_image_path from the previous capture.
			if(tag == 0)
				current_image_path = path + "image_positive.jpg";
			else if(tag == 1)
				current_image_path = path + "image_opposite.jpg";
			
			// Capture succeeded; tag picks the file just written. Scale the
			// width down to 480 keeping the aspect ratio, then crop to the top 640 rows. For
			// example, 960x1600 gives factor 2.0, then 480x800, then 480x640.
			Bitmap bitmap = BitmapFactory.decodeFile(current_image_path);
			int bitmapWidth = bitmap.getWidth(); 
			int bitmapHeight = bitmap.getHeight();  
			int width = bitmapWidth;  
			int height = bitmapHeight;
			int maxwidth = 480;
			int maxheight = 640;
			//压缩图片   
			if (bitmapWidth >= maxwidth || bitmapHeight >= maxheight) 
			{  
				if (bitmapWidth > maxwidth) {
					width = maxwidth;                             	   //将图片宽度设置为最大限度  
					double i = bitmapWidth * 1.0 / maxwidth;  //得出图片宽度的缩放倍数  
					height = (int) Math.floor(bitmapHeight / i);  //对应的高度也进行缩放  
					bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);  
				}
				// Cropping starts at pixel row 0, so any height beyond 640 is cut from the bottom
				// of the image.
				if(height > maxheight)
				{  
					height = maxheight;						  //将图片高度设置为最大限度  
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);  
					 
				}  
				// Hands the shrunk bitmap and the name chosen at click time to FileService.
				fs.makeDirectory(name, bitmap);
			}
		}
		
	}
	
	/**
	 * The header image closes this screen, the title comes from the "title" extra, and the
	 * settings button opens Config.
	 */
	private void initHeader() 
	{
		traffic_header_image = (ImageView)findViewById(R.id.traffic_header_image);
		traffic_header_image.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();
			}
		});
		traffic_header_title = (TextView)findViewById(R.id.traffic_header_title);
		traffic_header_title.setText(getIntent().getStringExtra("title"));
		
		traffic_header_set = (Button)findViewById(R.id.traffic_header_set);
		traffic_header_set.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				startActivity(new Intent(ExchangeCardFiveLast.this, Config.class));
			}
		});
	}
	
	//从onStop调用onResume或者从onPause调用onResume执行
	protected void onResume() {
		super.onResume();
		UserFullInfo_new uInfo_new = InitPojo.getUserFullInfoNew(ExchangeCardFiveLast.this);
		String path = "/sdcard/JTXMS/" + uInfo_new.getUserId() + "_";
		Bitmap positiveBitmap = null;
		Bitmap oppositeBitmap = null;
		
		Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
		
        //正面照
        BitmapFactory.Options option = new BitmapFactory.Options();
		// This first decode reads only the dimensions without allocating pixels, so the sample
		// size can be chosen before the real decode.
		option.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path + "image_positive.jpg",option);
		
		//设置图片的采样率
		option.inSampleSize = BitmapSize.computeSampleSize(option, -1, 1024 * 4);
		option.inJustDecodeBounds = false;

		try{
			positiveBitmap = BitmapFactory.decodeFile(path + "image_positive.jpg",option);
		}catch(OutOfMemoryError e){
			e.printStackTrace();
		}
		Bitmap bitmap1 = ScaleImage.scaleImage(positiveBitmap, screenWidth, screenHeight);
		// A null scaled result, as when no photo exists yet, shows the placeholder drawable scaled
		// to the screen instead.
		if(bitmap1 != null){
			upLoadPlus.setImageBitmap(bitmap1);
		}else{
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.photo);
			upLoadPlus.setImageBitmap(ScaleImage.scaleImage(bitmap, screenWidth, screenHeight));
		}
		
		//反面照
        BitmapFactory.Options option1 = new BitmapFactory.Options();
		option1.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path + "image_opposite.jpg",option1);
		
		//设置图片的采样率
		option1.inSampleSize = BitmapSize.computeSampleSize(option1, -1, 1024 * 4);
		option1.inJustDecodeBounds = false;

		try{
			oppositeBitmap = BitmapFactory.decodeFile(path + "image_opposite.jpg",option1);
		}catch(OutOfMemoryError e){
			e.printStackTrace();
		}
		bitmap1 = ScaleImage.scaleImage(oppositeBitmap, screenWidth, screenHeight);
		// Falls back to the same placeholder as the front button when the back photo is missing or
		// could not be decoded.
		if(bitmap1 != null)
		{
			upLoad.setImageBitmap(bitmap1);
		}
		else
		{
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.photo);
			upLoad.setImageBitmap(ScaleImage.scaleImage(bitmap, screenWidth, screenHeight));
		}
	}
}
