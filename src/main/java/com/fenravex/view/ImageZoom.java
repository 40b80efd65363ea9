package com.fenravex.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.fenravex.domain.BitmapSize;
import com.fenravex.domain.ExitApp;
import com.fenravex.domain.InitPojo;

/**
 * Full-screen view of one of the two form photos, chosen by the "IMAGE_NAME" extra: "PHOTO_ONE" is
 * the front photo (&lt;userId&gt;_image_positive.jpg) and "PHOTO_TWO" the back photo
 * (&lt;userId&gt;_image_opposite.jpg) under /sdcard/JTXMS/. A missing photo shows the placeholder.
 * Two fingers zoom, one finger moves the picture, a double tap fits it again and a single tap
 * closes the screen.
 */
public class ImageZoom extends Activity {
	private ImageView imageView;
	private Bitmap bitmap;
	private final Matrix matrix = new Matrix();
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_zoom);
		ExitApp.getInstance().addActivity(this);
		imageView = (ImageView) findViewById(R.id.myImage);
		imageView.setScaleType(ImageView.ScaleType.MATRIX);

		String name = "PHOTO_TWO".equals(getIntent().getStringExtra("IMAGE_NAME"))
				? "image_opposite.jpg" : "image_positive.jpg";
		String path = "/sdcard/JTXMS/" + InitPojo.getUserFullInfoNew(this).getUserId() + "_" + name;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, option);
		option.inSampleSize = BitmapSize.computeSampleSize(option, -1, dm.widthPixels * dm.heightPixels);
		option.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(path, option);
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.photo);
		}
		imageView.setImageBitmap(bitmap);
		// The view has its size only after layout, so the first fit waits for it.
		imageView.post(new Runnable() {
			@Override
			public void run() {
				fitImage();
			}
		});

		scaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
						detector.getFocusX(), detector.getFocusY());
				imageView.setImageMatrix(matrix);
				return true;
			}
		});
		gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				matrix.postTranslate(-distanceX, -distanceY);
				imageView.setImageMatrix(matrix);
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				fitImage();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				finish();
				return true;
			}
		});
		imageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				scaleDetector.onTouchEvent(event);
				if (!scaleDetector.isInProgress()) {
					gestureDetector.onTouchEvent(event);
				}
				return true;
			}
		});
	}

	/**
	 * Scales the picture to fit the view and centres it.
	 */
	private void fitImage() {
		// Without a decodable photo or placeholder there is nothing to fit.
		if (bitmap == null) {
			return;
		}
		RectF src = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF dst = new RectF(0, 0, imageView.getWidth(), imageView.getHeight());
		matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		imageView.setImageMatrix(matrix);
	}

	@Override
	protected void onDestroy() {
		ExitApp.getInstance().removeActivity(this);
		imageView.setImageBitmap(null);
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		super.onDestroy();
	}
}
