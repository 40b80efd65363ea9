/*
 * Displays a single remote image by its address and closes when tapped. onCreate writes the
 * address as text, then asks the image loader's shared instance to load it into the image view
 * with a placeholder and both caches on. The screen registers with ExitApp in onCreate and
 * unregisters in onDestroy.
 */
package com.fenravex.view.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenravex.domain.ExitApp;
import com.fenravex.view.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows one picture tapped in a web page: the address from the "image" extra is written above the
 * picture, which the image loader fetches. Tapping the picture closes the screen.
 */
public class ShowWebImageActivity extends Activity implements View.OnClickListener {
	private TextView imagePathTextView;
	private ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_webimage);
		ExitApp.getInstance().addActivity(this);
		String imagePath = getIntent().getStringExtra("image");
		imagePathTextView = (TextView) findViewById(R.id.show_webimage_imagepath_textview);
		imagePathTextView.setText(imagePath);
		imageView = (ImageView) findViewById(R.id.show_webimage_imageview);
		imageView.setOnClickListener(this);
		// One default picture is used while loading, for an empty address and on failure; loaded
		// images are kept in memory and on disk, so reopening the same address can be served from
		// cache.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.logo_defaultimage_big)
				.showImageForEmptyUri(R.drawable.logo_defaultimage_big)
				.showImageOnFail(R.drawable.logo_defaultimage_big)
				.cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().displayImage(imagePath, imageView, options);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The picture is the only view given this listener.
		case R.id.show_webimage_imageview:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		ExitApp.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
