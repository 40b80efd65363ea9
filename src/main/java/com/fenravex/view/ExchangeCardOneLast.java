/*
 * Collects the last step of a plate or licence replacement request: contact fields prefilled from
 * the stored user profile, a reason spinner, a pickup-method spinner, an optional mailing address
 * and two photo slots filled from the camera. On commit, uploadData builds a JSON request from the
 * spinners, the edit fields and the stored profile. ExchangeOneThread then sends that request off
 * the main thread and posts a result code back to exchangeOneHandler. Photos live under
 * /sdcard/JTXMS/ with the user id as prefix; onActivityResult shrinks a new capture and onResume
 * redraws both slots from those files. The eot field keeps a second submit from starting while one
 * is running, and the handler clears it again.
 */
package com.fenravex.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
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
import com.fenravex.view.service.UploadImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeCardOneLast  extends Activity implements OnClickListener{
	 
	/**
	 * User id plus an underscore, set in onCreate and used as the file-name prefix for both
	 * photos.
	 */
	private String ids;
	/**
	 * Directory plus user prefix; appending "image_positive.jpg" or "image_opposite.jpg" gives the
	 * front or back photo file.
	 */
	private String path;
	SharedPreferences sp;
	int status;
	/**
	 * Static, so it is shared by every instance; holds the file name of the photo slot tapped
	 * last, which getPicture and onActivityResult both read.
	 */
	public static String name = "";
	FileService fs;
	ExchangeCardUtil ecu;
	public String current_image_path;
	Button traffic_header_set;
	TextView traffic_header_title;
	ImageView traffic_header_image;
	LinearLayout temp_Layout;
	SharedPreferences bussinessSp;
	Editor bussinessEditor;
	TextView reason;
	Spinner buhuan_reason_spinner;     //补（换）牌证原因
	Spinner lingzheng_spinner;   //领证方式
	TextView lianxigeren;  //联系人：
	TextView lianxidianhua;   //联系电话：
	EditText lianxigeren_edit;
	EditText lianxidianhua_edit;
	EditText youji_address_edit;
	EditText bianma_edit;
	EditText chengbandanwei_edit;
	EditText lingzheng_fangshi_edit;
	EditText buling_reason_edit;
	LinearLayout rl_ly;
	LinearLayout youji_Layout;
	ImageButton upLoad;
	ImageButton upLoadPlus;
	int screenWidth;
	int screenHeight;
	ImageView uploadplus_bj;
	Button commit;
	/**
	 * Comes from the intent extra "value", defaulting to 0; values 0 to 3 choose the reason key in
	 * uploadData, and 0 or 2 versus any other value choose the label in initTextView.
	 */
	int clickId;
	/**
	 * Written by uploadData on the main thread before the worker starts, then read by
	 * ExchangeOneThread.
	 */
	JSONObject result;
	/**
	 * 0 for the front photo and 1 for the back; set by the click listener before the camera opens
	 * so onActivityResult knows which file to shrink.
	 */
	int tag;
	/**
	 * Non-null while a submit is in flight; the commit button starts a thread only when it is
	 * null.
	 */
	ExchangeOneThread eot;
	/**
	 * Keys into the reason map, one per clickId: 0 and 1 map to the first and third strings, 2 and
	 * 3 to the second and fourth.
	 */
	private String  buling_haopai = "补领号牌证";
	private String  huanling_haopai = "换领号牌证";
	private String  buling_xsz = "补领行驶证";
	private String  huanling_xsz = "换领行驶证";
	/**
	 * Keys for the business category and type maps; uploadData declares locals with the same names
	 * and reaches these through this.
	 */
	private String  ywfl = "机动车" ;
	private String  ywlx = "补换领牌证";
	SharedPreferences user;
	Editor user_editor; 
	public  static final int REQUEST_CODE = 1 ;
	Dialog mProgressDialog;
	/**
	 * The order matters: clickId must be read before initTextView and initSpinner because both
	 * branch on it, and initSpinner must run before the pickup spinner gets its listener.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {   
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.exchangecardonelast);
		ExitApp.getInstance().addActivity(this);
		sp=getSharedPreferences("EachInfo", Context.MODE_PRIVATE);
		status=sp.getInt("Status", 1);
		bussinessSp=getSharedPreferences("Buiness", Context.MODE_PRIVATE);
		fs=new FileService(this);
		UserFullInfo_new uInfo_new=InitPojo.getUserFullInfoNew(this);
		// With user id 42, ids becomes "42_" and path becomes "/sdcard/JTXMS/42_".
		ids=uInfo_new.getUserId()+"_";
		path="/sdcard/JTXMS/"+uInfo_new.getUserId()+"_";
		mProgressDialog=DialogConfig.loadingDialog(this, "");
		rl_ly = (LinearLayout) this.findViewById(R.id.rl_tempLy);
		youji_Layout = (LinearLayout) this.findViewById(R.id.rl_three);
		user = getSharedPreferences("Users", Context.MODE_PRIVATE);
		user_editor = user.edit();
		ecu = new ExchangeCardUtil(this); 
		
		clickId = getIntent().getIntExtra("value", 0);
		//initHeader
		initHeader();
		//initTextView
		initTextView();
		//initSpinner
		initSpinner();
		// Shows or hides the mailing-address block. A selection other than item id 1 stores the
		// block in temp_Layout and re-adds it when rl_ly is empty; a later selection of id 1 takes
		// that stored block and removes it from rl_ly.
		lingzheng_spinner.setOnItemSelectedListener(new OnItemSelectedListener(){   
			  public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
					if(lingzheng_spinner.getSelectedItemId() == 1){
						youji_Layout = (LinearLayout) findViewById(R.id.rl_three);
						youji_Layout = temp_Layout;
						rl_ly.removeView(youji_Layout);
					}else{
						temp_Layout = youji_Layout;	
						// The child count check stops the same block from being added twice when
						// two non-1 items are picked in a row.
						if(rl_ly.getChildCount() == 0){
							rl_ly.addView(youji_Layout);	
						}
					}
			  }  
			  public void onNothingSelected(AdapterView<?> arg0) {  
			  }			
		}); 
		//initImageButton
		initImageButton();
		initTextview_Edit();
		uploadplus_bj = (ImageView) this.findViewById(R.id.upLoadPlus_bj);
		
	}
	
	/**
	 * Picks the reason label: clickId 0 and 2 get the first string, 1, 3 and any other value get
	 * the second.
	 */
	private void initTextView() {
		reason=(TextView)this.findViewById(R.id.buhuan);
		if(clickId==0 || clickId==2){
			reason.setText(R.string.change_one_tab_getCardReason);
		}
		else{
			reason.setText(R.string.change_one_tab_ChangegetCardReason);
		}
	}

	/**
	 * Binds the contact fields and, when the EachInfo preference "UserInfo" is not empty, fills
	 * phone, zip and contact name from the stored profile; with no stored info the fields keep
	 * their layout defaults. Both status branches run the same steps.
	 */
	private void initTextview_Edit(){
		lianxigeren = (TextView)this.findViewById(R.id.lianxiren);
		lianxidianhua = (TextView)this.findViewById(R.id.lianxidianhua);
		lianxigeren_edit = (EditText) this.findViewById(R.id.lianxi_geren_edit);
		lianxidianhua_edit = (EditText) this.findViewById(R.id.lianxi_dianhua_edit);
		youji_address_edit = (EditText) this.findViewById(R.id.youji_address_edit);
		bianma_edit = (EditText) this.findViewById(R.id.bianma_edit);
		if(status==2)
		{	
			if(!sp.getString("UserInfo", "").equals(""))
			{
				UserFullInfo ufi=InitPojo.getUserFullInfo(this);
				String temp=ufi.getPhoneNO();
				// Without a phone number, the zip field gets the prompt text as a hint rather than a stored
				// zip code.
				if(temp!=null&&!temp.equals(null))
				{
					lianxidianhua_edit.setText(temp);
					bianma_edit.setText(ufi.getZipCode());
				}
				else
				{
					lianxidianhua_edit.setText("");
					bianma_edit.setHint("请输入邮政编码");
				}
				temp=ufi.getRealName();
				// The name is filled independently of the phone, so a profile with a name but no
				// phone still prefills the contact person.
				if(temp!=null&&!temp.equals(null))
				{
					lianxigeren_edit.setText(temp);
				}
				else
				{
					lianxigeren_edit.setText("");
				}
			}
		}
		else
		{	
			if(!sp.getString("UserInfo", "").equals(""))
			{
				UserFullInfo ufi=InitPojo.getUserFullInfo(this);
				String temp=ufi.getPhoneNO();
				if(temp!=null&&!temp.equals(null))
				{
					lianxidianhua_edit.setText(temp);
					bianma_edit.setText(ufi.getZipCode());
				}
				else
				{
					lianxidianhua_edit.setText("");
					bianma_edit.setHint("请输入邮政编码");
				}
				temp=ufi.getRealName();
				if(temp!=null&&!temp.equals(null))
				{
					lianxigeren_edit.setText(temp);
				}
				else
				{
					lianxigeren_edit.setText("");
				}
			}
		}
	}
	private void initImageButton() {
		upLoadPlus = (ImageButton) this.findViewById(R.id.upLoadPlus);
		upLoadPlus.setOnClickListener(new ImageOnClickListener("image_positive.jpg"));	
		uploadplus_bj = (ImageView) this.findViewById(R.id.upLoadPlus_bj);
		upLoad = (ImageButton) this.findViewById(R.id.upLoad);
		upLoad.setOnClickListener(new ImageOnClickListener("image_opposite.jpg"));
		ImageView uploadplus_bj = (ImageView) this.findViewById(R.id.upLoadPlus_bj);
		ImageView upload_bj = (ImageView) this.findViewById(R.id.upLoad_bj);
		// The two preview images are routed to the activity's own onClick, which opens the zoom
		// screen, while the image buttons themselves start the camera.
		uploadplus_bj.setOnClickListener(this);
		upload_bj.setOnClickListener(this);
		commit = (Button) this.findViewById(R.id.commit);
		// Pickup item id 1 submits without asking for an address; any other pickup method requires
		// a non-empty mailing address first. A null request means the build failed and nothing is
		// sent.
		commit.setOnClickListener(new OnClickListener(){ 
			public void onClick(View v) {
				
				if(lingzheng_spinner.getSelectedItemId() == 1){
					result = uploadData();
					if(result==null){
						Toast.makeText(ExchangeCardOneLast.this, "数据上传失败", Toast.LENGTH_SHORT).show();
						return;
					}
					//上传按钮
					if(eot==null)
					{
						mProgressDialog.show();
						eot=new ExchangeOneThread();
						new Thread(eot).start();	
					}
						
				}else{
					/*填邮寄地址部分*/
					if(youji_address_edit.getText().toString().equals("")){
						Toast.makeText( ExchangeCardOneLast.this, "请输入邮寄地址", Toast.LENGTH_SHORT).show();
					}else{
						result = uploadData();
						if(result==null){
							Toast.makeText(ExchangeCardOneLast.this, "数据上传失败", Toast.LENGTH_SHORT).show();
							return;
						}
						if(eot==null)
						{
							mProgressDialog.show();
							eot=new ExchangeOneThread();
							new Thread(eot).start();	
						}
					}	
				}
			}
		});
	}
	
	/**
	 * Wraps a Data object inside a general JSON object from InitData; Data mixes codes looked up
	 * through ReasonMapUtil, codes cut from both spinners, stored profile fields and the on-screen
	 * contact fields. It also saves YWFL and YWLX to the "Buiness" preferences as a side effect,
	 * and returns null when JSON building fails or the ID number is too short for a birth date.
	 */
	public JSONObject uploadData(){
		
		//封装开始：
		String ywfl=null,ywlx=null,ywyy=null;
		ReasonMapUtil reasonMapUtil=ReasonMapUtil.getInstance(this);
		Map<String,String> map1=reasonMapUtil.getMapForYWFL();
		ywfl=map1.get(this.ywfl);
		Map<String, String> map2=reasonMapUtil.getMapForYWLX();
		ywlx=map2.get(this.ywlx);
		// A clickId outside 0 to 3 leaves ywyy null, and JSONObject.put with a null value removes
		// the key instead of storing it.
		if(clickId==0){
			Map<String,String> map=reasonMapUtil.getMapForReason();
			ywyy=map.get(buling_haopai);
		}else if(clickId==1){
			Map<String,String> map=reasonMapUtil.getMapForReason();
			ywyy=map.get(buling_xsz);
		}
		else if(clickId==2){
			Map<String,String> map=reasonMapUtil.getMapForReason();
			ywyy=map.get(huanling_haopai);
		}
		else if(clickId==3){
			Map<String,String> map=reasonMapUtil.getMapForReason();
			ywyy=map.get(huanling_xsz);
		}
		
		String temp=buhuan_reason_spinner.getSelectedItem().toString();
		// Spinner entries carry a code before the first colon, so an entry such as "A:lost" yields
		// "A".
		String sqyy=temp.substring(0, temp.indexOf(':'));
		//封装JSON-data内容  Result和Data
		JSONObject jsonObject=InitData.getInstance().getGeneralJSON(this);//Result
		//Data
		try {
				JSONObject dataJson=InitData.getInstance().getGeneralJSON(this);
				dataJson.put("LSH", "");//生成的流水号
				dataJson.put("YWFL", ywfl);//业务分类
				dataJson.put("YWLX", ywlx);//业务类型 
				dataJson.put("YWYY", ywyy);//业务原因
				dataJson.put("SQYY", sqyy);//申请原因
				if(bussinessSp==null){
					bussinessSp=getSharedPreferences("Buiness", Context.MODE_PRIVATE);
				}
				//保存业务分类与业务类型
				bussinessEditor=bussinessSp.edit();
				bussinessEditor.putString("YWFL", ywfl);
				bussinessEditor.putString("YWLX", ywlx);
				bussinessEditor.commit();
				dataJson.put("SQSJ", "");//申请时间
				dataJson.put("LCZT", "A");//流程状态
				String lqfs = this.lingzheng_spinner.getSelectedItem().toString();
				lqfs=lqfs.substring(0, lqfs.indexOf(':'));
				dataJson.put("LQFS", lqfs);//领取方式
				UserFullInfo ufi = InitPojo.getUserFullInfo(this);
				dataJson.put("LXDZ", ufi.getAddress());//联系地址
				// LXDH and SJHM both take the profile's mobile number; the phone typed on screen
				// is sent only as SJRLXDH.
				dataJson.put("LXDH", ufi.getMobilePhone());//联系电话
				dataJson.put("YZBM", ufi.getZipCode());//邮政编码
				dataJson.put("SJHM", ufi.getMobilePhone());//手机号码
				dataJson.put("SYR", ufi.getRealName());//使用人
				dataJson.put("DZYX", ufi.getEmail());//电子邮箱
				/**根据身份证号码获得用户的出生日期**/
				
				String csrq = ExchangeCardUtil.birthDate(ufi.getSfzmhm());
				// Expects birthDate to return at least eight digits as yyyyMMdd, so "19850312"
				// becomes "1985-03-12"; a shorter string throws and is caught below.
				csrq = csrq.substring(0, 4) + "-" + csrq.substring(4, 6) + "-" + csrq.substring(6, 8);
				dataJson.put("CSRQ", csrq);//出生日期 yyyy-mm-dd 8
				dataJson.put("SQYH", ufi.getRealName());//申请用户
				
				//收件人信息
				dataJson.put("SJRXM", this.lianxigeren_edit.getText().toString().trim());//联系人
				dataJson.put("SJRDZ", this.youji_address_edit.getText().toString().trim());//收件人地址
				dataJson.put("SJRLXDH", this.lianxidianhua_edit.getText().toString().trim());//联系电话
				dataJson.put("SJRYZBM", this.bianma_edit.getText().toString().trim());//收件人邮政编码
				dataJson.put("SJRXZQH", "");//收件人行政区划
							
				dataJson.put("GLBM", "");//管理部门
				dataJson.put("XZQH", "");//行政区号
				dataJson.put("HPZL", ufi.getHpzl());//号牌种类
				dataJson.put("HPHM", ufi.getHphm());//号牌号码
				dataJson.put("CLSBDH", ufi.getClsbdh());//车辆识别代号
				dataJson.put("SFZMMC", ufi.getSfzmmc());//证明名称
				dataJson.put("SFZMHM", ufi.getSfzmhm());//证明号码
				
				dataJson.put("CGXH", "");
				dataJson.put("FDJH", "");//发动机号
				dataJson.put("EMS", "");//EMS号码
				dataJson.put("LY", "4");//来源
				dataJson.put("LXGLBM", "");
				dataJson.put("YDGLBM", "");//异地管理部门
				dataJson.put("FZJG", "");//发证机关
				dataJson.put("GXSJ", "");//更新时间
				dataJson.put("DABH", "");//档案编号
				dataJson.put("ZXBH", "");
				dataJson.put("DJZSBH", "");//登记证书编号
				dataJson.put("XSZBH", "");//行驶证编号
				dataJson.put("photo", "");//照片
				jsonObject.put("Data", dataJson);
		} catch (JSONException | StringIndexOutOfBoundsException e1) {
			// A number too short for the birth date, or a JSONException, gives no request.
			e1.printStackTrace();
			return null;
		}
		return jsonObject;
	}
	
	
	/**
	 * An existing photo opens DialogList for that file name; otherwise the camera is told to write
	 * straight to the file, and the result comes back to onActivityResult with REQUEST_CODE. The
	 * caller must set name and tag first.
	 */
	public void getPicture(File file){
		if(file.exists()){
			Intent intent=new Intent();
			intent.putExtra("ImageName",name);
			intent.setClass(this,DialogList.class);
			this.startActivity(intent);
		}else{
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//调用相机拍照
			Uri uri=Uri.fromFile(file);
			intent.putExtra("orientation", 0);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			this.startActivityForResult(intent, REQUEST_CODE);
		}
	}
	
	/**
	 * On RESULT_OK, decodes the capture chosen by tag at the given sample size, scales it down to
	 * 480 wide keeping its ratio, crops it from the top to 640 high and hands it to
	 * fs.makeDirectory under the current name. Any exception is printed and the image is left as
	 * the camera wrote it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//先判断resultCode==RESULT_OK，再进行后续处理
		try
		{
			int inSampleSize = 3;//图片的缩放倍数
			int maxheight=640;
			int maxwidth=480;
			if(resultCode==RESULT_OK)
			{
				/*图片压缩*/
				if(tag == 0){
					current_image_path = path + "image_positive.jpg";
				}else if(tag == 1){
					current_image_path = path + "image_opposite.jpg";
				}
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = inSampleSize;
				InputStream is = null;
				try {
					is = new FileInputStream(new File(current_image_path));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				
				Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
				if (is != null) {
					is.close();
				}
				int bitmapWidth = bitmap.getWidth();
				int bitmapHeight = bitmap.getHeight();
				
				// A capture below both limits is not saved again, so the camera's file stays as it
				// is.
				if (bitmapWidth >= maxwidth || bitmapHeight >= maxheight) {
					int width = bitmapWidth;
					int height = bitmapHeight;
					if (bitmapWidth > maxwidth) {
						// 缩放图片的尺寸
						width = maxwidth;
						double scale = ((double) bitmapWidth * 1.0)
								/ ((double) maxwidth);
						// For a decoded 1224x1632 portrait, scale is 1224/480 = 2.55, so the
						// height becomes floor(1632/2.55) = 640 and no crop follows.
						height = (int) Math.floor(bitmapHeight / scale);
						bitmap = Bitmap.createScaledBitmap(bitmap, width, height,
								false);
					}
					// Height here is either the scaled height or, when the width was already
					// within 480, the decoded height, so the crop keeps the top 640 rows.
					if (height > maxheight) {
						// 超出最大高度时截取上部
						height = maxheight;
						
						bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);

					}
					fs.makeDirectory(name, bitmap);
					if (bitmap != null && !bitmap.isRecycled()) { // 回收
						bitmap.recycle();
					}
					// The bitmap is recycled after saving, so it must not be used after this
					// point.
					System.gc();	
				}
			}	
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Picks the target file by the clicked view's id: the front and back slots use the user prefix
	 * under /sdcard/JTXMS and set tag to 0 or 1, while the signature slot uses sign.jpg under
	 * /sdcard and runs the show-or-capture steps inline.
	 */
	class ImageOnClickListener implements OnClickListener{
		public ImageOnClickListener(String imageName){
		}
		public void onClick(View view) {
			switch(view.getId()){
			case R.id.upLoadPlus:
				//图片逻辑处理
				name=ids+"image_positive.jpg";
				File file_image_one= new File("/sdcard/JTXMS/"+name);
				tag = 0;
				getPicture(file_image_one);
				break;
			case R.id.exchange_one_image_three:
				//图片逻辑处理
				name="sign.jpg";
				File file_image_three = new  File("/sdcard/"+name);
				if(file_image_three.exists()){
					Intent intent1=new Intent();
					intent1.putExtra("ImageName",name);
					intent1.setClass(ExchangeCardOneLast.this, DialogList.class);
					startActivity(intent1);
				}else{	
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//调用相机拍照
					Uri uri=Uri.fromFile(file_image_three);//转换
					intent.putExtra("orientation", 0);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					ExchangeCardOneLast.this.startActivityForResult(intent, REQUEST_CODE);
				}
				break;
			case R.id.upLoad:
				//图片逻辑处理
				name=ids+"image_opposite.jpg";
				File file_image_two = new  File("/sdcard/JTXMS/"+name);
				tag = 1;
				getPicture(file_image_two);
				break;
				default: break;
			}				
		}	
	}
	// 初始化下拉列表
		private void initSpinner(){
			buhuan_reason_spinner = (Spinner) this.findViewById(R.id.buhuan_reason_spinner);
			lingzheng_spinner = (Spinner) this.findViewById(R.id.lingzheng_spinner);
			// change_one_tab_three_reason_one1
			if (clickId == 0 || clickId == 2) {
				ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter.createFromResource(this,R.array.change_one_tab_three_reason_one1, android.R.layout.simple_spinner_item);
				arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				buhuan_reason_spinner.setAdapter(arrayAdapter);
			} else {
				ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter.createFromResource(this,R.array.change_one_tab_three_reason_one1, android.R.layout.simple_spinner_item);
				arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				buhuan_reason_spinner.setAdapter(arrayAdapter);
			}
		}
		
		//初始化头部信息
		private void initHeader() {
			traffic_header_image=(ImageView)this.findViewById(R.id.back_pointButton);
			traffic_header_image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					finish();
				}
			});
			traffic_header_title=(TextView)this.findViewById(R.id.main_header_title);
			traffic_header_title.setText(this.getIntent().getStringExtra("title"));
		}
	/**
	 * Runs each time the screen returns to the front, so a photo just taken or replaced shows at
	 * once. Each photo is decoded twice: first for its bounds only, then at the sample size from
	 * BitmapSize.computeSampleSize, and scaled to the screen.
	 */
	@Override
		protected void onResume() {
			super.onResume();
			 Bitmap bitMap=null;
			 Bitmap Bmp = null;
			Display display=this.getWindowManager().getDefaultDisplay();
			screenWidth=display.getWidth();
			screenHeight=display.getHeight();
			  BitmapFactory.Options option = new BitmapFactory.Options();
			  option.inJustDecodeBounds = true;

			   BitmapFactory.decodeFile(path+"image_positive.jpg", option);

			   // The sample size is computed from the bounds the first pass filled in, so decoding
			   // a large capture does not load it at full size.
			   option.inSampleSize = BitmapSize.computeSampleSize(option, -1, 4096);
			   option.inJustDecodeBounds = false;
			   try {
			    bitMap = null;
			    bitMap = BitmapFactory.decodeFile(path+"image_positive.jpg", option);
			   } catch (OutOfMemoryError e) {
			    e.printStackTrace();
			   }
			   bitMap=ScaleImage.scaleImage(bitMap, screenWidth, screenHeight);
		      // A missing file or an out-of-memory decode leaves bitMap null, and the slot then
		      // shows the default photo drawable instead.
		      if(bitMap!=null)
		       {//显示文件保存的图片
		    	  upLoadPlus.setImageBitmap(bitMap);
		       }
		      else 
		       {//显示默认照片
		    	  Bmp=BitmapFactory.decodeResource(getResources(), R.drawable.photo);
		    	  upLoadPlus.setImageBitmap(ScaleImage.scaleImage(Bmp, screenWidth, screenHeight));
		       }
		      
		      BitmapFactory.Options option1 = new BitmapFactory.Options();
			  option1.inJustDecodeBounds = true;

			   BitmapFactory.decodeFile(path+"image_opposite.jpg", option1);

			   option1.inSampleSize = BitmapSize.computeSampleSize(option1, -1, 4096);
			   option1.inJustDecodeBounds = false;
			   try {
			    bitMap = null;
			    bitMap = BitmapFactory.decodeFile(path+"image_opposite.jpg", option1);
			   } catch (OutOfMemoryError e) {
			    e.printStackTrace();
			   }
			   bitMap=ScaleImage.scaleImage(bitMap, screenWidth, screenHeight);
		      if(bitMap!=null)
		       {//显示文件保存的图片
		    	  upLoad.setImageBitmap(bitMap);
		       }
		      else 
		       {//显示默认照片
		    	  Bmp=BitmapFactory.decodeResource(getResources(), R.drawable.photo);
		    	  upLoad.setImageBitmap(ScaleImage.scaleImage(Bmp, screenWidth, screenHeight));
		       }
		}	
		/**
		 * The front preview opens ImageZoom with PHOTO_ONE and the back preview with PHOTO_TWO.
		 */
		public void onClick(View v){
			switch(v.getId()){
			case R.id.upLoadPlus_bj:
				Intent intentPlus = new Intent(this, ImageZoom.class);
				intentPlus.putExtra("IMAGE_NAME","PHOTO_ONE");
				startActivity(intentPlus);
			break;
			case R.id.upLoad_bj:
				Intent intentUpload = new Intent(this, ImageZoom.class);
				intentUpload.putExtra("IMAGE_NAME","PHOTO_TWO");
				this.startActivity(intentUpload);
					break;
			default: break;
			}
		}	
		/**
		 * Runs on a worker thread so the network check and submit stay off the main thread. It
		 * always posts one message whose "Result" is the string from submitExchangeOne, or "3"
		 * when the network check fails.
		 */
		class ExchangeOneThread implements Runnable
		{
			public void run() {
				boolean bool=CheckUtil.checkNet(ExchangeCardOneLast.this, 2);
				Message msg=new Message();
				Bundle bundle=new Bundle();
				if(bool)
				{
					bundle.putString("Result",ecu.submitExchangeOne(result));
					msg.setData(bundle);
				}else
				{
					bundle.putString("Result","3");
					msg.setData(bundle);
					
				}
				exchangeOneHandler.sendMessage(msg);
			}
			
		}
		/**
		 * Handles the worker's message on the main thread. Clearing eot lets the commit button
		 * start a new submit, and the progress dialog is closed whatever the result.
		 */
		Handler exchangeOneHandler=new Handler()
		{   
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(eot!=null)
				{
					new Thread(eot).interrupt();
					eot=null;
				}
				mProgressDialog.dismiss();
				String temp=msg.getData().getString("Result");
				// "3" is the code ExchangeOneThread posts itself when the network check fails.
				if(temp.equals("3"))
				{
					Toast.makeText(ExchangeCardOneLast.this, "请检查网络", Toast.LENGTH_LONG).show();
				}
				else if(temp.equals("1"))
				{
					// On success the Users preference "SubmitBuiness" is set to "1", the
					// UploadImage service is started and the success screen replaces this one.
					user_editor.putString("SubmitBuiness", "1");
					user_editor.commit();
					startService(new Intent(ExchangeCardOneLast.this,UploadImage.class));
					Intent intent=new Intent();
					intent.putExtra("Title",getResources().getString(R.string.buiness_button_text_two));
					intent.setClass(ExchangeCardOneLast.this, BuinessSuccess.class);
					startActivity(intent);//提交信息后转入补换领客服提示界面
					finish();
				}
				else
				{
					// Any other non-empty result is shown as the toast text; an empty one falls
					// back to the generic upload-failed message.
					if(temp.equals(""))
						temp="数据上传失败";
					Toast.makeText(ExchangeCardOneLast.this,temp,Toast.LENGTH_SHORT).show();
				}	
			}
		};
}
