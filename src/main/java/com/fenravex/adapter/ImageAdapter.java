/*
 * Shows one local photo in a Gallery. The item count comes from the list FileService returns, but
 * every position displays the same file. That file is picked by matching imageName against the
 * current user's ID plus "image_positive.jpg" or "image_opposite.jpg" under /sdcard/JTXMS/.
 * getItem, getItemId and getView each record the position they receive in ownposition.
 */
package com.fenravex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.fenravex.domain.FileService;
import com.fenravex.domain.InitPojo;
import com.fenravex.pojo.UserFullInfo_new;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ImageAdapter extends BaseAdapter {
	/**
	 * Holds whichever position getItem, getItemId or getView saw last, which is not necessarily
	 * the selected one.
	 */
	private int ownposition;//保持自己的位置 用于画布选择

	public int getOwnposition() {
		return ownposition;
	}

	public void setOwnposition(int ownposition) {
		this.ownposition = ownposition;
	}

	private Context mContext;
	FileService fs; // 获取图片路径的操作类

	List<String> list; // 存放获取到的图片路径
	
	private String imageName; // 表示对面或者正面
	ImageLoader imgLoader = ImageLoader.getInstance();
	public ImageAdapter(Context c, String imageName) {
		mContext = c;
		fs = new FileService(mContext);
		// The list is read once here, and only its size is used.
		list = fs.getYWImageAddress();
		this.imageName = imageName;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		ownposition = position;
		return position;
	}

	public long getItemId(int position) {
		ownposition = position;
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ownposition = position;
		// A new ImageView is built on every call; convertView is not reused.
		ImageView imageview = new ImageView(mContext);
		imageview.setBackgroundColor(0xFF000000);
		imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageview.setLayoutParams(new Gallery.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		String current_image_path = null;
		String path = "/sdcard/JTXMS/";
		UserFullInfo_new uInfo_new = InitPojo.getUserFullInfoNew(mContext);
		// For user ID 42 this gives "42_", so the expected names are "42_image_positive.jpg" and
		// "42_image_opposite.jpg".
		String ids = uInfo_new.getUserId() + "_";
		if (imageName.equals(ids + "image_positive" + ".jpg")) { // 上传正面照片时
			current_image_path = path + imageName;
		} else if (imageName.equals(ids + "image_opposite" + ".jpg")) { // 上传对面照片时
			current_image_path = path + imageName;
		} 
		imgLoader.displayImage("file:///"+current_image_path, imageview);
		return imageview;
	}

}
