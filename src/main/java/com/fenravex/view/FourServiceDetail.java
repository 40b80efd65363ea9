/*
 * Shows the detail page for one company. onCreate reads the intent extras and binds the views,
 * then initData posts an "SD02" request through MHandler. When the reply has what == 1, it is
 * parsed into a CompanyDetailInfo, and showInfo fills in the summary, picture, address, phone and
 * content list. The map or dial button is greyed out when its data is missing. For an OrderFlag of
 * 4 or more, a long summary starts collapsed to maxlent characters; listener l switches between
 * the full and short text, using the full text stored in the summary's tag. The map intent is only
 * built in showInfo, so goToMap does nothing until data has arrived.
 */
package com.fenravex.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenravex.adapter.FourSShopADAdapter;
import com.fenravex.domain.DialogConfig;
import com.fenravex.domain.InitPojo;
import com.fenravex.pojo.CMSContent;
import com.fenravex.pojo.CompanyDetailInfo;
import com.fenravex.pojo.LocationEntity;
import com.fenravex.pojo.SendDataBasicInfo;
import com.fenravex.tools.MHandler;
import com.fenravex.tools.OnFunctionListener;
import com.fenravex.tools.ViewUtil;
import com.fenravex.view.map_gd.SearLocationActivity;
import com.fenravex.widget.MyListView;
import com.fenravex.widget.ToastView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FourServiceDetail extends Activity implements View.OnClickListener {

	private TextView tel, summary;
	private ImageView head;
	private DisplayImageOptions options;
	private LinearLayout lv_ly;
	private List<CMSContent> cmsContents;
	private FourSShopADAdapter adAdapter;
	private MyListView cmslistview;
	private Gson gson;
	private SharedPreferences sp;
	private Dialog progressDialog;
	private Intent intentToMap;
	private ScrollView myscorllview;
	private ImageLoader imgLoader;
	private String titlestring;
	private int orderFlag;

	/**
	 * Rebuilds the summary markup when messae.obj is set. A value of "1" (the href of the "more"
	 * link) shows the full text from the tag, followed by a collapse link whose href is "2". Any
	 * other value shows the first maxlent characters again, with the "more" link.
	 */
	OnFunctionListener l = new OnFunctionListener() {

		@Override
		public void processMessage(Message messae) {
			if (messae.obj != null) {
				String s;
				if (messae.obj.toString().equals("1")) {
					s = summary.getTag().toString()
							+ "  <a href=\"2\" ><u>"
							+ getString(R.string.closeinfos2)
							+ "</u></a>";
				} else {
					// substring(0, maxlent) is safe here because showInfo stores a tag only when
					// the summary is longer than maxlent.
					s = String.valueOf(summary.getTag())
							.substring(0, maxlent)
							+ "  <a href=\"1\" >"
							+ "<u>"
							+ getString(R.string.moreinfos) + "</u></a>";
				}
				ViewUtil.addMark(summary, s, l);
			}
		}

		@Override
		public void OnFunctionMethod() {

		}
	};
	/**
	 * Number of summary characters shown while collapsed. For example, a 40-character summary
	 * shows its first 25 characters plus the link. l reads this field only when it is called, so
	 * it does not matter that the field is declared after l.
	 */
	private int maxlent = 25;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.four_service_detail);
		
		titlestring = getIntent().getStringExtra("title");
		ViewUtil.modifyTitle(this, titlestring, this);
		
		initWidget();
		initData();
	}

	private void initWidget() {
		findViewById(R.id.goToMap).setOnClickListener(this);
		findViewById(R.id.totel).setOnClickListener(this);
		options = new DisplayImageOptions.Builder().cacheOnDisc(true).build();

		tel = (TextView) findViewById(R.id.tel);
		summary = (TextView) findViewById(R.id.summary);

		head = (ImageView) findViewById(R.id.head);

		lv_ly = (LinearLayout) findViewById(R.id.lv_ly);
		cmslistview = (MyListView) findViewById(R.id.lv);
		myscorllview = (ScrollView) findViewById(R.id.myscrollview);

		((TextView) findViewById(R.id.four_service_name)).setText(getIntent()
				.getStringExtra("CompanyName"));

		// A missing OrderFlag becomes 0. Any value below 4 hides the content list section from the
		// start.
		orderFlag = getIntent().getIntExtra("OrderFlag", 0);
		if (orderFlag < 4) {
			lv_ly.setVisibility(View.GONE);
		}

		// gson comes from the application instance, and sp is the "public_info" preferences file
		// that is handed to MHandler.
		gson = UILApplication.getInstance().gson;
		sp = getSharedPreferences("public_info", MODE_PRIVATE);

		imgLoader = ImageLoader.getInstance();
	}

	/**
	 * Builds the intent that a goToMap click starts, passing the company's latitude and longitude
	 * as extras to SearLocationActivity.
	 */
	private void prepareIntentForMap(CompanyDetailInfo info) {
		LocationEntity locEntity = info.getLocationInfo();

		intentToMap = new Intent(this, SearLocationActivity.class);
		intentToMap.putExtra("latitude", locEntity.getLatitude());
		intentToMap.putExtra("longitude", locEntity.getLongitude());
	}

	private void initData() {
		// The loading dialog is dismissed as the first step of returnMessage, whatever the
		// outcome.
		progressDialog = DialogConfig.loadingDialog(this, "");
		progressDialog.show();
		// A missing CompanyID becomes 0. The id is both the request data and part of the "SD02_"
		// key passed as MHandler's last argument.
		final int companyID = getIntent().getIntExtra("CompanyID", 0);
		SendDataBasicInfo<Integer> sendInfo = InitPojo.getBasicInfo(this);
		sendInfo.setMarker("SD02");
		sendInfo.setData(companyID);
		String js = gson.toJson(sendInfo);
		new MHandler(this, js, sp, new MHandler.DataCallBack() {
			@Override
			public void returnMessage(Message message) {

				progressDialog.dismiss();
				String re = null;
				String showinfo = null;

				Bundle bundle = message.getData();
				if (bundle != null) {
					// what == 1 is the success path. A null or empty "data" string, or a parse
					// that yields null, leaves the page unfilled without any message. Any other
					// what shows the server's "msg", or getdatafail when that is empty.
					switch (message.what) {
					case 1:

						re = bundle.getString("data");
						if (re != null && !re.equals("")) {

							CompanyDetailInfo info = gson.fromJson(re,
									CompanyDetailInfo.class);
							if (info != null) {
								showInfo(info);
							}
						}
						break;

					default:
						showinfo = bundle.getString("msg");
						if (showinfo == null || showinfo.equals("")) {
							showinfo = getString(R.string.getdatafail);
						}
						new ToastView(FourServiceDetail.this).initToast(
								showinfo, Toast.LENGTH_LONG);
						break;
					}
				}
			}

			@Override
			public void dataLoaded(String data) {

			}
		}, "SD02_" + companyID);

	}

	private void showInfo(CompanyDetailInfo info) {

		// Posting the scroll defers it until after the content below has been set, so the page
		// opens at its top.
		myscorllview.post(new Runnable() {
			public void run() {
				myscorllview.scrollTo(0, 0);
			}
		});

		prepareIntentForMap(info);

		String empty = getString(R.string.empty);

		String s = info.getSummary();

		// An OrderFlag of 3 or below always shows the plain summary. Otherwise, a summary longer
		// than maxlent is collapsed. For example, with OrderFlag 5 and a 60-character summary, the
		// tag keeps all 60 characters and the view shows 25 plus the "more" link.
		if (orderFlag <= 3) {
			summary.setText(s);
		} else {
			if (s.length() > maxlent) {
				// full text kept in the tag for the expand/collapse link
				summary.setTag(s);
				summary.setOnClickListener(this);

				s = s.substring(0, maxlent);
				s += "  <a href=\"1\" >" + "<u>" + getString(R.string.moreinfos)
						+ "</u></a>";
				ViewUtil.addMark(summary, s, l);
			} else {
				summary.setText(s);
			}
		}

		String pic = info.getPicUrl();
		imgLoader.displayImage(pic, head, new DisplayImageOptions.Builder()
				.cacheInMemory(true).build());

		// pic is reused for the address. Both null and the literal text "null" are replaced by the
		// empty placeholder string.
		pic = info.getAddress();
		if (pic == null || pic.equals("null")) {
			pic = empty;
		}
		((TextView) findViewById(R.id.address)).setText(pic);

		// The map button is made unclickable and grey when there is no address or when either
		// coordinate is exactly 0.
		if (pic.equals(empty)
				|| info.getLocationInfo().getLatitude() == 0.0f
				|| info.getLocationInfo().getLongitude() == 0.0f) {
			Button mapbutton = (Button) findViewById(R.id.goToMap);
			mapbutton.setClickable(false);
			mapbutton.setBackgroundColor(getResources().getColor(
					R.color.greyText));
		}

		pic = info.getPhone();
		if (pic == null || pic.equals("null")) {
			pic = empty;
		}
		tel.setText(pic);

		// The dial button is disabled the same way when no phone number is available.
		if (pic.equals(empty)) {
			Button mapbutton = (Button) findViewById(R.id.totel);
			mapbutton.setClickable(false);
			mapbutton.setBackgroundColor(getResources().getColor(
					R.color.greyText));
		}

		List<CMSContent> cmslist = info.getBInfo();
		if (cmslist != null && cmslist.size() > 0) {


			// The first reply wraps a separate list, cmsContents, in a new adapter. Later replies
			// refill that same list in place, so the adapter sees the new rows after
			// notifyDataSetChanged.
			if (adAdapter == null) {
				cmsContents = new ArrayList<CMSContent>();
				cmsContents.addAll(cmslist);
				adAdapter = new FourSShopADAdapter(FourServiceDetail.this,
						cmsContents);
				cmslistview.setAdapter(adAdapter);
			} else {
				cmsContents.clear();
				cmsContents.addAll(cmslist);


				adAdapter.notifyDataSetChanged();
			}

			// Items open FourServiceNews only when the intent carries "flag".
			// FourServiceListActivity adds that extra. The item's content id is passed as NewsID,
			// together with this page's title.
			if (getIntent().hasExtra("flag")) {
				cmslistview
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								CMSContent content = cmsContents.get(position);
								Intent intent = new Intent(
										FourServiceDetail.this,
										FourServiceNews.class);
								intent.putExtra("NewsID",
										content.getContentid());
								intent.putExtra("title", titlestring);
								startActivity(intent);

							}
						});
			}

		} else {
			// A null or empty content list hides the whole section.
			lv_ly.setVisibility(View.GONE);
		}
	}

	/**
	 * Clears the static record of fade-animated image URIs, so those images fade in again the next
	 * time they complete loading.
	 */
	public void onBackPressed() {
		AnimateFirstDisplayListener.displayedImages.clear();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_pointButton:
			finish();
			break;
		case R.id.goToMap:
			if (intentToMap != null) {
				startActivity(intentToMap);
			}
			break;
		case R.id.totel:
			// dial only the first number of a full-width comma separated list
			Uri uri = Uri.parse("tel:"
					+ tel.getText().toString().split("，")[0]);
			// ACTION_DIAL opens the dialer with the number filled in and does not place the call.
			Intent it = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(it);
			break;
		}
	}

	/**
	 * Inflates an item view and returns it, with id stored as its tag. If the HTML-decoded text
	 * parses as JSON with Title, Price and Remark, those are shown as three lines: the price in
	 * red and the remark small and grey. If parsing fails, the HTML is shown as it is.
	 */
	private View getItem(String html, String pic, int id) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.four_service_detail_item, null);

		TextView tv = (TextView) view.findViewById(R.id.text);
		ImageView iv = (ImageView) view.findViewById(R.id.img);

		try {
			JSONObject jObj = new JSONObject(Html.fromHtml(html).toString());

			String s = "<font>" + jObj.getString("Title") + "</font>" + "<br/>"
					+ "<font color='#ff0000'>" + jObj.getString("Price")
					+ "</font>" + "<br/>" + "<font color='grey' size='5px'>"
					+ jObj.getString("Remark") + "</font>";

			tv.setText(Html.fromHtml(s));
		} catch (JSONException e) {
			tv.setText(Html.fromHtml(html));
		}

		imgLoader.displayImage(pic, iv, options);
		iv.setImageResource(R.drawable.loading);

		view.setTag(id);

		return view;
	}

	/**
	 * Fades an image in over 500 ms only the first time its URI finishes loading with a bitmap.
	 * The static list is shared by every instance, and onBackPressed empties it.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
