/*
 * Home screen combining an auto-rotating image gallery, a list of latest offers and four shortcut
 * buttons to service screens. Creation builds the widgets and fires two requests through MHandler:
 * marker SN01 for gallery items and SN03 for offers. Each callback replaces the contents of a list
 * that its adapter already holds and then notifies the adapter. While the activity is resumed, a
 * Timer posts the next position every three seconds to galleryHandler. The handler moves the
 * selection, caption, counter and indicator dots, wrapping to the first item after the last.
 */
package com.fenravex.view.index;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenravex.adapter.FHNewContentsAdapter;
import com.fenravex.adapter.GalleryAdapter;
import com.fenravex.domain.DialogConfig;
import com.fenravex.domain.InitPojo;
import com.fenravex.pojo.FHomeNewsContentInfo;
import com.fenravex.pojo.FHomeNewsInfo;
import com.fenravex.pojo.SendDataBasicInfo;
import com.fenravex.tools.MHandler;
import com.fenravex.tools.ViewUtil;
import com.fenravex.view.FourServiceListActivity;
import com.fenravex.view.NewFourService;
import com.fenravex.view.R;
import com.fenravex.view.UILApplication;
import com.fenravex.widget.ToastView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FriendsHome extends Activity implements View.OnClickListener {
	private Gallery gallery;
	/**
	 * One indicator dot per gallery item. initImage rebuilds the array and galleryHandler indexes
	 * it with gallery positions, so its length must match list.
	 */
	private ImageView[] imageViews;
	private GalleryAdapter ga;
	private ViewGroup viewPoints;
	private TextView gallery_num, gallery_text;
	/**
	 * Shared by reference with GalleryAdapter; update it in place rather than reassigning it, so
	 * the adapter sees the changes.
	 */
	private List<FHomeNewsInfo> list = new ArrayList<FHomeNewsInfo>();
	/**
	 * 最新优惠的所以线路
	 */
	private List<FHomeNewsContentInfo> contentlist = new ArrayList<FHomeNewsContentInfo>();
	private FHNewContentsAdapter newContentsAdapter;
	private LinearLayout sale_ly;
	private Gson gson;
	private SharedPreferences sp;
	private Dialog progressDialog;
	
	private ToastView toastView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_friends_home);
		ViewUtil.modifyTitle(this,
				getString(R.string.tab_text_assistant), this);
		gson = UILApplication.getInstance().gson;
		sp = getSharedPreferences("public_info", MODE_PRIVATE);
		toastView = new ToastView(this);
		initWidget();
	}

	private void initWidget() {
		gallery = (Gallery) findViewById(R.id.gallery);
		ListView newsListview = (ListView) findViewById(R.id.news_lv);
		gallery_num = (TextView) findViewById(R.id.gallery_num);
		gallery_text = (TextView) findViewById(R.id.gallery_text);
		sale_ly = (LinearLayout) findViewById(R.id.sale_ly);
		viewPoints = (ViewGroup) findViewById(R.id.circle_images);
		ga = new GalleryAdapter(this, list);
		gallery.setAdapter(ga);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// 当Gallery中的对象发生改变的时候，回调此方法

				// 加载动画效果
				Animation animation_in = AnimationUtils.loadAnimation(
						FriendsHome.this, R.anim.transalte_right_in);
				if (animation_in != null) {
					view.startAnimation(animation_in);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		newContentsAdapter = new FHNewContentsAdapter(this, contentlist);
		newsListview.setAdapter(newContentsAdapter);
		findViewById(R.id.to_new_fourservice).setOnClickListener(this);
		findViewById(R.id.to_maintain).setOnClickListener(this);
		findViewById(R.id.to_drivingschool).setOnClickListener(this);
		findViewById(R.id.to_rentcar).setOnClickListener(this);

		// Both requests start here, so they run once per activity creation, not on each resume.
		initGallery();
		initSale();
	}

	/**
	 * 初始化底部图片
	 */
	public void initImage() {

		// Rebuilt after each successful gallery load; removeAllViews keeps old dots from piling
		// up.
		imageViews = new ImageView[list.size()];
		viewPoints.removeAllViews();
		// 动态布局图片
		for (int i = 0; i < list.size(); i++) {
			ImageView imageView = new ImageView(this);
			// 手动设置图片大小
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					12, 12);
			layoutParams.setMargins(5, 0, 5, 0);
			imageView.setLayoutParams(layoutParams);

			imageViews[i] = imageView;

			if (i == 0) {
				imageViews[i].setBackgroundResource(R.drawable.circle_white);
			} else {
				imageViews[i].setBackgroundResource(R.drawable.circle_grey);
			}

			viewPoints.addView(imageViews[i]);
		}

	}

	private void initGallery() {
		progressDialog = DialogConfig
				.loadingDialog(FriendsHome.this, null);
		// The dialog is dismissed in returnMessage for success and failure alike, since dismiss
		// runs before the switch.
		progressDialog.show();
		SendDataBasicInfo<?> sendInfo = InitPojo.getBasicInfo(this);
		sendInfo.setMarker("SN01");
		String json = gson.toJson(sendInfo);
		
		new MHandler(FriendsHome.this, json, sp,
				new MHandler.DataCallBack() {

					@Override
					public void dataLoaded(String data) {
					}

					@Override
					public void returnMessage(Message message) {
						progressDialog.dismiss();
						Bundle bundle = message.getData();

						// A what value of 1 means success, with the JSON list under 'data'; any
						// other value shows the 'msg' text or a default failure string.
						switch (message.what) {
						case 1:
							if (bundle != null) {
								String re = bundle.getString("data");
								if (re != null && !re.equals("")) {
									List<FHomeNewsInfo> newlist = gson
											.fromJson(re,
													new TypeToken<List<FHomeNewsInfo>>() {
													}.getType());

									// Cleared and refilled rather than replaced, so ga keeps
									// pointing at the same list.
									list.clear();
									list.addAll(newlist);

									if (ga == null) {
										ga = new GalleryAdapter(
												FriendsHome.this, list);
										gallery.setAdapter(ga);
									} else {
										ga.notifyDataSetChanged();
									}

									initImage();
									if (!list.isEmpty()) {
										gallery_text
												.setText(list.get(0).getTitle());
										// The counter starts at the first item, matching the white
										// first dot set by initImage.
										gallery_num.setText("1/" + list.size());
									}
								}
							}
							break;
						default:
							if (bundle != null) {
								String showinfo = bundle.getString("msg");
								if (showinfo == null||showinfo.equals("")) {
									showinfo = getString(R.string.getNewsFail);
								}
								toastView.initToast(showinfo, Toast.LENGTH_SHORT);
							}
						}
					}
				}, "SN01");
	}

	@Override
	protected void onResume() {
		// A cancelled Timer cannot schedule again, so a fresh one is made on each resume; the
		// first tick comes after 3000 ms, then one every 3000 ms.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timer.schedule(new mytask(), 3000, 3000);
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		Intent ittService = null;
		// The three service shortcuts open the same list screen and differ only in the 'data'
		// extra ('2', '3', '4') and the title.
		switch (v.getId()) {
		case R.id.back_pointButton:
			finish();
			break;
		case R.id.to_new_fourservice:
			startActivity(new Intent(this, NewFourService.class));
			break;
		case R.id.to_maintain:
			ittService = new Intent(this, FourServiceListActivity.class)
					.putExtra("data", "2").putExtra("title",
							getResources().getString(R.string.tab_text_maintain));

			startActivity(ittService);
			break;
		case R.id.to_drivingschool:
			ittService = new Intent(this, FourServiceListActivity.class)
					.putExtra("data", "3").putExtra("title",
							getResources().getString(R.string.tab_text_drivingschool));
			startActivity(ittService);
			break;
		case R.id.to_rentcar:
			ittService = new Intent(this, FourServiceListActivity.class)
					.putExtra("data", "4").putExtra("title",
							getResources().getString(R.string.tab_text_rentcar));
			startActivity(ittService);
			break;
		}
	}

	private void initSale() {
		SendDataBasicInfo<Integer> sendInfo = InitPojo.getBasicInfo(
				FriendsHome.this);
		sendInfo.setMarker("SN03");
		// The offers request carries the integer 2 as its data payload under marker SN03.
		sendInfo.setData(2);
		String js = gson.toJson(sendInfo);
		
		new MHandler(FriendsHome.this, js, sp,
				new MHandler.DataCallBack() {

					@Override
					public void dataLoaded(String data) {

					}

					@Override
					public void returnMessage(Message message) {
						// Unlike initGallery, this request shows no loading dialog.
						Bundle bundle = message.getData();
						switch (message.what) {
						case 1:
							if (bundle != null) {

								String re = bundle.getString("data");
								if (re != null && !re.equals("")) {
									List<FHomeNewsContentInfo> list = gson
											.fromJson(
													re,
													new TypeToken<List<FHomeNewsContentInfo>>() {
													}.getType());
									// An empty or null reply keeps the previous offers on screen
									// instead of blanking the list.
									if (list != null && list.size() > 0) {
										contentlist.clear();
										contentlist.addAll(list);
										newContentsAdapter
												.notifyDataSetChanged();
									}
								}
							}

							break;

						default:
							if (bundle != null) {
								String showinfo = bundle.getString("msg");
								if (showinfo == null||showinfo.equals("")) {
									showinfo = getString(R.string.getdatafail);
								}
								toastView.initToast(showinfo, Toast.LENGTH_SHORT);
							}
							break;
						}
					}

				}, "SN03");
	}

	Timer timer;

	@Override
	public void finish() {
		super.finish();
		// The timer is cancelled here as well as in onPause, so no tick is posted while the
		// activity is closing.
		if (timer != null) {
			timer.cancel();
		}
		ViewUtil.recover_startRotateBig(this);
	}

	@Override
	protected void onPause() {
		if (timer != null) {
			timer.cancel();
		}
		super.onPause();
	}

	/**
	 * Created on the main thread, so messages sent from the Timer thread are handled on the main
	 * thread, where views may be touched.
	 */
	Handler galleryHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// msg.what carries the target gallery position, already wrapped by mytask.
			int postion = msg.what;
			// 先加载动画效果
			View v = gallery.getSelectedView(); // 获取移除前所在选中的View
			final Animation animation_out = AnimationUtils.loadAnimation(
					FriendsHome.this, R.anim.transalte_out_left);
			if (v != null && animation_out != null) {
				v.startAnimation(animation_out);
			}

			gallery.setSelection(postion);
			gallery_text.setText(list.get(postion).getTitle());
			// Numeric addition runs before concatenation: what 2 with three items shows '3/3'.
			gallery_num.setText(msg.what + 1 + "/" + list.size());
			// Exactly the dot at postion turns white and every other dot turns grey.
			for (int i = 0; i < imageViews.length; i++) {
				if (postion != i) {
					imageViews[i].setBackgroundResource(R.drawable.circle_grey);
				} else {
					imageViews[postion]
							.setBackgroundResource(R.drawable.circle_white);
				}
			}

		}

	};

	class mytask extends TimerTask {
		@Override
		public void run() {

			// Skips ticks while the gallery is empty, for example before the SN01 reply arrives.
			if (gallery.getCount() > 0) {
				int position = gallery.getSelectedItemPosition() + 1;
				// Wraps to the start: with three items, selection 2 gives 3, which equals the
				// size, so 0 is sent; selection 0 sends 1.
				galleryHandler.sendEmptyMessage(position == list.size() ? 0
						: position);
			}

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer is already cancelled in onPause, so only the data and dot references are
		// released here.
		list.clear();
		contentlist.clear();
		imageViews = null;
	}

}
