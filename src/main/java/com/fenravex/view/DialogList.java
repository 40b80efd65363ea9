/*
 * Shows a full-width panel at the bottom of the screen offering one of three groups of image
 * actions, selected by the "mark" extra. Some actions only hand the clicked view's id back as the
 * result code and close. Others act on the image named by the "ImageName" extra: they can retake
 * it with the system camera and save it through FileService, delete it, or open it in
 * GalleryActivity.
 */
package com.fenravex.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.fenravex.controller.Logger;
import com.fenravex.domain.BitmapSize;
import com.fenravex.domain.DialogConfig;
import com.fenravex.domain.ExitApp;
import com.fenravex.domain.FileService;

import java.io.File;

public class DialogList extends Activity {

	private FileService fs;
	private String infor;
	public static final int REQUEST_CODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_selete);
		ExitApp.getInstance().addActivity(this);
		infor = getIntent().getStringExtra("ImageName");
		fs = new FileService(this);
		// 得到条目父容器的对象
		RelativeLayout relativeLayout1 = (RelativeLayout) findViewById(R.id.seletelist_one);
		RelativeLayout relativeLayout2 = (RelativeLayout) findViewById(R.id.seletelist_two);
		RelativeLayout relativeLayout3 = (RelativeLayout) findViewById(R.id.seletelist_three);
		// Defaults to 1 when absent; 1 and any unlisted value leave the layout as inflated, while
		// 2 and 3 swap the first group for the second or third.
		int mark = getIntent().getIntExtra("mark", 1);
		switch (mark) {
		case 1:// 显示第一组条目
			break;
		case 2:// 显示第二组条目
			relativeLayout1.setVisibility(View.GONE);
			relativeLayout2.setVisibility(View.VISIBLE);
			break;
		case 3:// 显示第三组条目
			relativeLayout1.setVisibility(View.GONE);
			relativeLayout3.setVisibility(View.VISIBLE);
			break;
		}

		// 设置显示的位置
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Full width and bottom gravity make the window sit along the screen's bottom edge.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.BOTTOM;
		getWindow().setAttributes(lp);
	}

	public void OnButtonClick(View view) {
		switch (view.getId()) {
		// 取消
		case R.id.cancelhandl:
			this.setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.takepic:
			// 重新拍照
			String showmessge = this.getString(R.string.arayousuretodeletetheoldpictuer);
			DialogConfig dialog = new DialogConfig(DialogList.this);
			// Confirming clears SetSignActivity's path when the "isSign" extra is true and
			// launches the system camera; declining just closes the panel.
			dialog.TwoSorCButtonDialog(showmessge, new DialogConfig.DialogCallBack() {

				@Override
				public void resulthandler(boolean issure) {
					if (issure) {
						if (getIntent().getBooleanExtra("isSign", false)) {
							SetSignActivity.current_image_path = "";
						}
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						startActivityForResult(intent, REQUEST_CODE);
					} else {
						finish();
					}
				}
			}).show();
			break;
		case R.id.deletepic:
			// 删除图片
			if (getIntent().getBooleanExtra("isSign", false)) {
				SetSignActivity.current_image_path = "";
			}
			// The file path is built from a fixed directory plus the image name; a file that does
			// not exist is skipped, and the panel closes either way.
			File file = new File("/sdcard/JTXMS/" + infor);
			if (file.exists()) {
				file.delete();
			}
			finish();
			break;
		case R.id.scanpic:
			// 查看大图
			Intent mintent = new Intent();
			mintent.putExtra("ImageName", infor);
			mintent.setClass(this, GalleryActivity.class);
			startActivity(mintent);
			finish();
			break;
		case R.id.getpic_fromcamer:
			// 拍照
			this.setResult(R.id.getpic_fromcamer);
			finish();
			break;
		case R.id.getpic_fromsdcard:
			// 读取本地相册
			this.setResult(R.id.getpic_fromsdcard);
			finish();
			break;
		case R.id.shareto_weixinfriend:
			// 分享给微信好友
			this.setResult(R.id.shareto_weixinfriend);
			finish();
			break;
		case R.id.shareto_weixingroup:
			// 分享到微信朋友圈
			this.setResult(R.id.shareto_weixingroup);
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; a cancelled capture leaves the panel open.
		if (resultCode == Activity.RESULT_OK) {
			Bitmap bitmap = null;
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				// When the camera returns extras, the bitmap is read from the "data" extra;
				// otherwise it is decoded from the returned Uri's path.
				bitmap = (Bitmap) bundle.get("data");
			} else {
				Uri imguri = data.getData();// 获得图片的Uri
				if (imguri != null) {
					BitmapFactory.Options option = new BitmapFactory.Options();
					// First pass reads only the image bounds so a sample size can be chosen before
					// the second pass allocates pixels.
					option.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(imguri.getPath(), option);
					option.inSampleSize = BitmapSize.computeSampleSize(option, -1, 128 * 128);
					option.inJustDecodeBounds = false;
					try {
						bitmap = BitmapFactory.decodeFile(imguri.getPath(), option);
					} catch (OutOfMemoryError e) {
						// On OutOfMemoryError the bitmap stays null and is still passed to
						// makeDirectory.
						Logger.e("OutOfMemoryError", e.toString());
					}
				}
			}
			fs.makeDirectory(infor, bitmap);// 把照片存入相应的文件夹
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {

		// Pairs with addActivity in onCreate so ExitApp no longer tracks this instance.
		ExitApp.getInstance().removeActivity(this);
		super.onDestroy();

	}

}
