/*
 * Shows a title-less, swipeable gallery of images that opens on the image named in the launching
 * intent's "ImageName" extra. That name goes both to the adapter and to FileService, which turns
 * it into the position selected first. A scale animation loaded from resources is then attached to
 * the gallery.
 */
package com.fenravex.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.fenravex.adapter.ImageAdapter;
import com.fenravex.domain.FileService;
import com.fenravex.widget.GalleryExt;

//for pictures displaying with sliding

public class GalleryActivity extends Activity {

	public String imageName = "";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No Title
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The no-title feature is requested before this call because Android refuses window
		// features requested after the content view is set.
		setContentView(R.layout.gallery);
		
		DisplayMetrics dm = new DisplayMetrics();
		
		FileService fs = new FileService(this);
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		GalleryExt gallery = (GalleryExt) this.findViewById(R.id.gallery);
		
		Intent it = getIntent();
		imageName = it.getStringExtra("ImageName");
		ImageAdapter ia = new ImageAdapter(this,imageName);
		gallery.setAdapter(ia);
		
		int location = fs.judgeImagePosition(imageName);
		gallery.setSelection(location);
		
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.scale);
		gallery.setAnimation(anim);

	}
}
