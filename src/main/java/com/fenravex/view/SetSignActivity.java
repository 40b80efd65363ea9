/*
 * Lets the user set a signature seal by querying the server for an existing one, photographing a
 * new image and submitting it with a password. onCreate builds the user-id prefix ids and a
 * ConnectService. checkSigned then runs QuerySignet on a worker thread and hands the JSON reply to
 * a main-thread Handler that either prompts for setup or shows the returned image and status. The
 * photo is a file named from ids: onActivityResult re-encodes the captured file, onResume reloads
 * it into upLoadPlus and sets current_image_path, and onClick checks both before posting
 * SubmitSignet on another thread. onDestroy deletes the positive photo.
 */
package com.fenravex.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenravex.controller.ScaleImage;
import com.fenravex.domain.BitmapSize;
import com.fenravex.domain.ConnectService;
import com.fenravex.domain.FetchSystemInfo;
import com.fenravex.domain.FileService;
import com.fenravex.domain.ImageTools;
import com.fenravex.domain.InitData;
import com.fenravex.domain.InitPojo;
import com.fenravex.pojo.UserFullInfo_new;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置签章的功能页面
 */
public class SetSignActivity extends Activity implements View.OnClickListener  {

	int screenWidth, screenHeight;
	/**
	 * Sent with every camera intent; onActivityResult checks only resultCode, not this code.
	 */
	public final static int REQUEST_CODE = 1;
	public static String name="";
	/**
	 * Static, so its value outlives this activity instance until onresumtForImg or
	 * onActivityResult reassigns it.
	 */
	public static String current_image_path = "";
	ImageButton upLoadPlus;
	EditText pwd1,pwd2;
	
	/**
	 * Set to 0 or 1 just before a camera launch so onActivityResult knows whether the positive or
	 * the opposite image file was written.
	 */
	int tag;
	/**
	 * The user id followed by an underscore, prefixed to photo file names; for user 42 the
	 * positive photo is 42_image_positive.jpg.
	 */
	private String ids;
	
	ConnectService cs;
	ProgressDialog pd;
	FileService fs;
	/**
	 * Assigned by both onresumtForImg and onActivityResult; the commit branch Base64-encodes
	 * whatever it holds at that moment.
	 */
	Bitmap bitmap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setsign);
		
		UserFullInfo_new uInfo_new = InitPojo
				.getUserFullInfoNew(SetSignActivity.this);
		ids = uInfo_new.getUserId() + "_";
		cs = new ConnectService(SetSignActivity.this);
		
		// Shown by checkSigned and cancelled in the handler's finally block, so it closes for
		// every reply the handler receives, whether success, server message or unparsable text.
		pd = new ProgressDialog(SetSignActivity.this);
		pd.setMessage("正在检查签章信息...");
		pd.setCanceledOnTouchOutside(false);
		
		//调用查询用户已有的签章信息
		checkSigned();
		
		initImgBtn();
	}
	
	/**
	 * 发请求，查询当前签章信息
	 */
	private void checkSigned(){

		pd.show();
		
		// Created on the main thread, so handleMessage runs there and may touch views, while the
		// worker thread only performs the network call.
		final Handler handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				try {
					JSONObject jObj = new JSONObject(String.valueOf(msg.obj));
					// Result 1 means the query succeeded; Data.Status "0" means no seal exists
					// yet, and any other status shows the stored picture.
					if (jObj.getInt("Result") == 1) {
						//这里可能有两种返回，一种是没有对应账户提示，要求设置签章
						if(jObj.getJSONObject("Data").getString("Status").equals("0")){
							Toast.makeText(SetSignActivity.this, "请设置签章图片和签章密码", Toast.LENGTH_SHORT).show();
						}
						//可以显示现有签章图片状态和图片
						else{
							// Replaces the contents of sign_ly with the decoded SignetPic image
							// followed by a red line showing the raw status value.
							LinearLayout s_ly = (LinearLayout) findViewById(R.id.sign_ly);
							s_ly.removeAllViews();
							
							TextView tv = new TextView(getBaseContext());
							tv.setPadding(0, 10, 0, 0);
							tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT) );
							tv.setGravity(Gravity.CENTER );
				        	tv.setTextColor(getResources().getColor(R.color.red));
							tv.setText("签章状态：" + jObj.getJSONObject("Data").getString("Status") );
							
							ImageView iv = new ImageView(getBaseContext());
							iv.setPadding(0, 10, 0, 0);
							iv.setImageBitmap(
									ImageTools.Base64ToBitmap(jObj.getJSONObject("Data").getString("SignetPic")) );
							
							s_ly.addView(iv);
							s_ly.addView(tv);
						}
					} else {
						Toast.makeText(SetSignActivity.this, jObj.getString("Msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					pd.cancel();
				}
				
			};
		};

		// Builds the general envelope from InitData, puts Account inside Data, and posts the
		// service reply as msg.obj; a null reply becomes the text "null" through String.valueOf,
		// fails JSON parsing and is caught.
		Thread threadTemp = new Thread() {
			@Override
			public void run() {
				JSONObject json = InitData.getInstance().getGeneralJSON(
						SetSignActivity.this);
				JSONObject dataObj = new JSONObject();
				try {
					dataObj.put("Account",
							FetchSystemInfo.getAccount(SetSignActivity.this));

					json.put("Data", dataObj);
					// ==========返回整体数据信封==================
					Message msg = handler.obtainMessage();
					// Blocking network call, which is why it runs on this thread and not on the
					// main thread.
					String result = cs.getDataFromService(json.toString(),
							"QuerySignet");
					msg.obj = result;
					handler.sendMessage(msg);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		threadTemp.start();
	}
	
	/**
	 * 初始化对象并设置点击
	 */
	private void initImgBtn() {
		upLoadPlus = (ImageButton) findViewById(R.id.upLoadPlus);
		// The constructor argument is not stored, so the clicked view's id alone decides which
		// file the listener uses.
		upLoadPlus.setOnClickListener(new ImageOnClickListener("image_positive.jpg"));
		findViewById(R.id.commit).setOnClickListener(this);
		
		pwd1 = (EditText) findViewById(R.id.pwd1);
		pwd2 = (EditText) findViewById(R.id.pwd2);
		fs = new FileService(this);
	}

	/**
	 * 加载图片
	 */
	private void onresumtForImg() {
		super.onResume();
		bitmap = null;

		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		BitmapFactory.Options option = new BitmapFactory.Options();
		// The first decode only reads the image bounds into option; computeSampleSize derives
		// inSampleSize from them, and the second decode loads the subsampled pixels.
		option.inJustDecodeBounds = true;
		BitmapFactory.decodeFile("/sdcard/JTXMS/" + ids + "image_positive.jpg", option); 
		int size = BitmapSize.computeSampleSize(option, -1, 4096);
		option.inSampleSize = size;
		option.inJustDecodeBounds = false;
		try {
			bitmap = BitmapFactory.decodeFile("/sdcard/JTXMS/" + ids
					+ "image_positive.jpg", option);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		Bitmap bitmap1 = ScaleImage.scaleImage(bitmap, screenWidth,
				screenHeight);
		// current_image_path is set here when the saved photo loads and cleared otherwise. The
		// commit check relies on it being non-empty.
		if (null != bitmap1) {
			current_image_path = "/sdcard/JTXMS/" + ids + "image_positive.jpg";
			upLoadPlus.setImageBitmap(bitmap1);
			
		}else{
			current_image_path = "";
			// Without a usable photo the button shows the photo drawable, and the cleared path
			// makes the commit check fail.
			Bitmap bitmap2 = BitmapFactory.decodeResource(
					getResources(), R.drawable.photo);
			upLoadPlus.setImageBitmap(ScaleImage.scaleImage(bitmap2, screenWidth,
					screenHeight));
			
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, so a cancelled capture leaves current_image_path and the file
		// untouched.
		if (resultCode == Activity.RESULT_OK) {
			try {
				//保存置current_iamge_path这个全局静态变量以保证后面压缩方便
				if(tag == 0){
					current_image_path = "/sdcard/JTXMS/" + ids
							+ "image_positive.jpg";
				}else if(tag == 1){
					
					current_image_path = "/sdcard/JTXMS/" + ids
							+ "image_opposite.jpg";
				}
				// Bounds are read first so getBitmapByPath can decode the photo scaled against the
				// screen's width and height.
				BitmapFactory.Options options = new  BitmapFactory.Options();
				options.inJustDecodeBounds=true;
				BitmapFactory.decodeFile(current_image_path, options);
				
				bitmap = BitmapSize.getBitmapByPath(current_image_path, options,getWindowManager().getDefaultDisplay().getWidth(),getWindowManager().getDefaultDisplay().getHeight());
				
					FileOutputStream m_fileOutPutStream;
					try {
						// Overwrites the captured file in place with the decoded bitmap as PNG
						// while keeping the .jpg name; onResume runs after this and reloads that
						// file.
						m_fileOutPutStream = new FileOutputStream(current_image_path);
						try {
							bitmap.compress(Bitmap.CompressFormat.PNG, 100, m_fileOutPutStream);
							m_fileOutPutStream.flush();
						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							try {
								m_fileOutPutStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commit:
			
			// This local dialog shadows the field; each validation failure cancels it before break
			// so it never stays open.
			final ProgressDialog pd = new ProgressDialog(SetSignActivity.this);
			pd.setCanceledOnTouchOutside(false);
			pd.setMessage("签章信息提交中...");
			pd.show();

			
			//提交前做简单提示
			if(pwd1.getText().toString().trim().equals("") || !pwd1.getText().toString().equals(pwd2.getText().toString())){
				pd.cancel();
				Toast.makeText(SetSignActivity.this, "密码填写有误", Toast.LENGTH_SHORT).show();
				break;
			}
			
			// An empty current_image_path means onresumtForImg found no saved photo.
			if(upLoadPlus.getDrawable() == null ||  current_image_path.equals("") ){
				pd.cancel();
				Toast.makeText(SetSignActivity.this, "请拍摄签章图片", Toast.LENGTH_SHORT).show();
				break;
			}
			
			// Encoded on the main thread before the worker starts; final so the anonymous thread
			// can read it.
			final String imgBase64 = ImageTools.bitmapToBase64(bitmap);
			
			final Handler h = new Handler() {
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					pd.cancel();
					try {
						JSONObject jObj = new JSONObject(String.valueOf(msg.obj));
						// Any Result other than 1 shows the server's Msg; success shows a toast
						// and closes the activity.
						if (jObj.getInt("Result") != 1) {
							Toast.makeText(SetSignActivity.this, jObj.getString("Msg"), Toast.LENGTH_SHORT).show();
		
						} else {
							Toast.makeText(SetSignActivity.this, "签章信息提交成功", Toast.LENGTH_SHORT).show();
							SetSignActivity.this.finish();
						}
		
					} catch (JSONException e) {
						e.printStackTrace();
					}
				};
			};

			// If building Data throws, the envelope is still sent, only without a complete Data
			// object.
			Thread threadTemp = new Thread() {
				public void run() {
					super.run();
					JSONObject json = InitData.getInstance().getGeneralJSON(
							SetSignActivity.this);
					JSONObject jData = new JSONObject();
					try {
						jData.put("Account",
								FetchSystemInfo.getAccount(SetSignActivity.this));
						jData.put("Password", pwd1.getText().toString());
						jData.put("SignetPic", imgBase64);
		
						json.put("Data", jData);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Message msg = h.obtainMessage();
					msg.obj = cs.getDataFromService(json.toString(),"SubmitSignet");
					h.sendMessage(msg);
				}
			};
			threadTemp.start();
			
			break;
		
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		onresumtForImg();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the positive photo is deleted, so the next visit starts without a stored image.
		File file = new File("/sdcard/JTXMS/" + ids + "image_positive.jpg");
		if(file.exists()){
			file.delete();
		}
	}
	
	/**
	 * Each case chooses a file name: when the file exists it opens DialogList with that name,
	 * otherwise it starts a camera capture that writes to that file; only upLoadPlus is given this
	 * listener in this class.
	 */
	class ImageOnClickListener implements View.OnClickListener {

		public ImageOnClickListener(String imageName) {
		}

		public void onClick(View v) {
			File file;
			switch (v.getId()) {
			case R.id.upLoadPlus:

				name = ids + "image_positive.jpg";
				file = new File("/sdcard/JTXMS/" + name);
				if (file.exists()) {
					Intent intent = new Intent();
					intent.putExtra("ImageName", name);
					// isSign is added only for the seal photo.
					intent.putExtra("isSign", true);
					intent.setClass(SetSignActivity.this, DialogList.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					Uri uri = Uri.fromFile(file);
					tag = 0;// 拍照返回后据此选择保存路径
					intent.putExtra("orientation", 0);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					startActivityForResult(intent, REQUEST_CODE);
				}

				break;
			case R.id.exchange_one_image_three:

				// This case uses a file directly under /sdcard and sets no tag, so
				// onActivityResult keeps whichever tag was last set.
				name =  "sign.jpg";
				file = new File("/sdcard/" + name);
				if (file.exists()) {
					Intent intent = new Intent();
					intent.putExtra("ImageName", name);
					intent.setClass(SetSignActivity.this, DialogList.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					Uri uri = Uri.fromFile(file);
					intent.putExtra("orientation", 0);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					startActivityForResult(intent, REQUEST_CODE);
				}
				break;
			case R.id.upLoad:

				name = ids + "image_opposite.jpg";
				file = new File("/sdcard/JTXMS/" + name);
				if (file.exists()) {
					Intent intent = new Intent();
					intent.putExtra("ImageName", name);
					intent.setClass(SetSignActivity.this, DialogList.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE);
					Uri uri = Uri.fromFile(file);
					tag = 1;// 拍照返回后据此选择保存路径
					intent.putExtra("orientation", 0);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					startActivityForResult(intent, REQUEST_CODE);
				}
				break;
			default:
				break;

			}
		}
	}

}
