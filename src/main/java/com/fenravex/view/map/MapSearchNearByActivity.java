/*
 * A map screen that searches for places around the device's position, shows them as markers and
 * plots a driving route to a tapped marker. onCreate builds the views, starts a background network
 * check whose result returns through a Handler, then sets up the map, the category grid, the
 * location client, search and route state. Location callbacks write the shared currentLocData,
 * which nearby searches read as their centre and marker taps read as the route start. All search
 * results arrive in one MKSearchListener, which swaps overlays and redraws through
 * refreshOverlays.
 */
package com.fenravex.view.map;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PoiOverlay;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionInfo;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.fenravex.controller.Logger;
import com.fenravex.domain.DialogConfig;
import com.fenravex.tools.ViewUtil;
import com.fenravex.tools.comm.CheckUtil;
import com.fenravex.view.R;
import com.fenravex.view.UILApplication;
import com.fenravex.widget.ToastView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapSearchNearByActivity extends Activity {
	private static final String TAG = "MapSearchNearByActivity";

	/**
	 * State of the locate button; the click handler reads it to choose between requesting a fix
	 * and changing the overlay's location mode.
	 */
	private enum E_BUTTON_TYPE {
		LOC, COMPASS, FOLLOW
	}

	private Button ZoomIn;
	private Button ZoomOut;
	/**
	 * Runs checkNetThread; the retry button replaces it with a fresh thread.
	 */
	private Thread checknet;
	private Dialog dialog;
	private E_BUTTON_TYPE mCurBtnType;
	/**
	 * Read once in initMap and compared against in refreshZoomButtonStatus.
	 */
	private int maxZoomLevel;
	private int minZoomLevel;
	private RelativeLayout netLayout;
	private LinearLayout showarea;
	private ToastView toastView;
	private MapView mMapView = null;

	private MapController mMapController = null;
	private PopupOverlay mPopOverlay = null;
	private View viewCache = null;
	private locationOverlay mLocationOverlay = null;
	private LocationClient mLocClient = null;
	/**
	 * Shared position record: MyLocationListenner writes it, the location overlay displays the
	 * same object, and every nearby search and route start reads it.
	 */
	private LocationData currentLocData = new LocationData();
	public MyLocationListenner myListener = new MyLocationListenner();
	private Button requestLocButton = null;
	/**
	 * When true, the next location callback pans the map to the fix and then clears the flag.
	 */
	boolean isRequest = false;
	/**
	 * Makes the very first location callback pan the map; cleared after any non-null fix.
	 */
	boolean isFirstLoc = true;
	private MyPoiOverlay mPoiOverlay = null;
	private MKSearch mSearch = null;

	private ArrayList<MKPoiInfo> poiInfos = new ArrayList<MKPoiInfo>();

	private AutoCompleteTextView searchEditText = null;
	/**
	 * Empty until a POI result arrives; it then scopes suggestion searches.
	 */
	private String city = "";
	private ArrayAdapter<String> sugArrayAdapter = null;
	private MKRoute mRoute = null;
	private RouteOverlay mRouteOverlay = null;
	private MKPlanNode startNode = null;
	private MKPlanNode endNode = null;
	private MKDrivingRouteResult routeResult = new MKDrivingRouteResult();
	/**
	 * Set when the address marker is tapped, because the share-URL callback needs the address text
	 * to build its message.
	 */
	private String currentAddr = null;

	/**
	 * Cleared in onDestroy.
	 */
	private Context mContext = MapSearchNearByActivity.this;

	/**
	 * 
	 * initLayout
	 * 
	 */
	private void initLayout() {
		// Must run before checkNet and initMap: the network Handler uses dialog and netLayout, and
		// refreshZoomButtonStatus uses ZoomIn and ZoomOut.
		dialog = DialogConfig.loadingDialog(mContext, null);
		netLayout = (RelativeLayout) findViewById(R.id.netNotWorkLayout);
		ImageButton backbutton = (ImageButton) findViewById(R.id.back_pointButton);
		Button retry = (Button) findViewById(R.id.retry);
		requestLocButton = (Button) findViewById(R.id.requstLoc);
		// The button starts in request-a-fix mode.
		mCurBtnType = E_BUTTON_TYPE.LOC;
		requestLocButton.setOnClickListener(listener);
		retry.setOnClickListener(listener);
		ZoomIn = (Button) findViewById(R.id.zoomin);
		ZoomOut = (Button) findViewById(R.id.zoomout);
		ZoomIn.setOnClickListener(listener);
		ZoomOut.setOnClickListener(listener);

		backbutton.setOnClickListener(listener);
		Button showNearByItem = (Button) findViewById(R.id.shownearbyitem);
		showNearByItem.setOnClickListener(listener);

		showarea = (LinearLayout) findViewById(R.id.showarea);
		toastView = new ToastView(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.e(TAG, "oncreate");
		setContentView(R.layout.mapactivity_searchnearby);
		// The order matters: initMap needs the zoom buttons, initLocateLayer needs mMapView, and
		// initRouteLayer needs the mSearch that initPOILayer creates.
		initLayout();
		checkNet();
		initMap();
		initSearchNearByNew();

		initLocateLayer();
		initPOILayer();
		initRouteLayer();
		createPaopao();

	}

	/**
	 * One listener serves every button, dispatching on the view id.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_pointButton:
				MapSearchNearByActivity.this.finish();
				break;

			case R.id.shownearbyitem:
				// Toggles the category panel.
				if (!showarea.isShown()) {
					showarea.setVisibility(View.VISIBLE);
				}else {
					showarea.setVisibility(View.GONE);
				}
				break;

			case R.id.zoomin:
				mMapController.zoomIn();
				// The float zoom level is rounded before comparing it with the integer bounds, so
				// 15.6 counts as 16.
				refreshZoomButtonStatus(Math.round(mMapView.getZoomLevel()));
				break;

			case R.id.zoomout:
				mMapController.zoomOut();
				refreshZoomButtonStatus(Math.round(mMapView.getZoomLevel()));
				break;

			case R.id.retry:

				// handleDialog dismisses this loading dialog when the new check posts its result
				// about three seconds later.
				dialog.show();
				if (checknet.isAlive()) {
					checknet.interrupt();
					checknet = null;
				}
				checknet = new Thread(new checkNetThread());
				checknet.start();

				break;

			case R.id.requstLoc:
				// LOC requests a fix; COMPASS returns the overlay to normal mode and the button to
				// LOC; FOLLOW switches to compass mode.
				switch (mCurBtnType) {
				case LOC:
					requestLocClick();
					break;
				case COMPASS:
					mLocationOverlay
							.setLocationMode(MyLocationOverlay.LocationMode.NORMAL);
					requestLocButton.setText(MapSearchNearByActivity.this
							.getString(R.string.fixedPosition));
					mCurBtnType = E_BUTTON_TYPE.LOC;
					break;
				case FOLLOW:
					mLocationOverlay
							.setLocationMode(MyLocationOverlay.LocationMode.COMPASS);
					requestLocButton.setText(R.string.compass);
					mCurBtnType = E_BUTTON_TYPE.COMPASS;
					break;
				}

				break;

			}
		}

	};

	public void nearBySearch() {
		Logger.e(TAG, "nearBySearch");
		// The toast and keyboard hiding happen even when the box is empty and no search is sent.
		toastView.initToast(R.string.startsearch, Toast.LENGTH_SHORT);
		ViewUtil.hiddenKeyBord(this);

		String searchcontent = "" + searchEditText.getText();
		if (!searchcontent.equals("")) {
			// Degrees are scaled to integer microdegrees, truncating: latitude 39.9151234 becomes
			// 39915123, searched within radius 5000.
			mSearch.poiSearchNearBy(searchcontent.trim(), new GeoPoint(
					(int) (currentLocData.latitude * 1e6),
					(int) (currentLocData.longitude * 1e6)), 5000);
		}
	}

	/**
	 * 
	 * refreshZoomButtonStatus
	 * 
	 * @param level
	 */
	public void refreshZoomButtonStatus(int level) {

		// mMapView is assigned in initMap before its own call here.
		if (mMapView == null) {
			throw new NullPointerException(
					"you can call setMapView(MapView mapView) at first");
		}
		// Strictly inside the range both buttons are enabled; at a bound only the button that
		// would go past it is disabled. With min 3 and max 19, level 3 disables zoom-out and
		// leaves zoom-in unchanged; a level outside the range changes nothing.
		if (level > minZoomLevel && level < maxZoomLevel) {
			if (!ZoomOut.isEnabled()) {
				ZoomOut.setEnabled(true);
			}
			if (!ZoomIn.isEnabled()) {
				ZoomIn.setEnabled(true);
			}
		} else if (level == minZoomLevel) {
			ZoomOut.setEnabled(false);
		} else if (level == maxZoomLevel) {
			ZoomIn.setEnabled(false);
		}
	}

	/**
	 * 
	 * check network status
	 */
	private void checkNet() {
		// The result reaches handleDialog, which runs on the thread that created the activity, so
		// views are touched on the UI thread.
		checknet = new Thread(new checkNetThread());
		checknet.start();
	}

	public class checkNetThread implements Runnable {
		@Override
		public void run() {
			Message msg = new Message();
			// An empty string from CheckUtil.getNet means no connection and yields -1; anything
			// else yields 0.
			if (CheckUtil.getNet(mContext).equals("")) {
				msg.what = -1;
			} else
				msg.what = 0;
			// The three-second delay keeps the retry's loading dialog visible at least that long.
			handleDialog.sendMessageDelayed(msg, 3000);
		}
	} 

	private Handler handleDialog = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Dismissed on every result, including the first check from onCreate, where the dialog
			// was never shown.
			dialog.dismiss();
			switch (msg.what) {
			case -1:
				if (netLayout != null)
					netLayout.setVisibility(View.VISIBLE);
				break;
			default:
				if (netLayout != null)
					netLayout.setVisibility(View.GONE);
			}
		};
	}; 


	private void initSearchNearByNew() {
		// Each category name is also the keyword sent to the nearby search.
		final String[] drawerList = getResources().getStringArray(
				R.array.drawer_list);
		int drawablelist[] = { R.drawable.map_gasstation_96,
				R.drawable.map_dmv_96, R.drawable.map_stop_96,
				R.drawable.map_insurance_96, R.drawable.map_4s_96,
				R.drawable.map_repair_96, R.drawable.map_drivingschool_96,
				R.drawable.map_rentcar_96 };

		List<Map<String, Object>> contents = new ArrayList<Map<String, Object>>();
		// The loop is bounded by the eight icons, so drawer_list needs at least eight entries,
		// paired by index.
		for (int i = 0; i < drawablelist.length; i++) {
			Map<String, Object> tem = new HashMap<String, Object>();
			tem.put("name", drawerList[i]);
			tem.put("pic", drawablelist[i]);
			contents.add(tem);
		}

		SimpleAdapter simpleAdapter = new SimpleAdapter(this, contents,
				R.layout.map_searchnearby_item, new String[] { "name", "pic" },
				new int[] { R.id.search_txt, R.id.search_img });

		GridView gridView = (GridView) findViewById(R.id.searchnearbyarea);
		gridView.setAdapter(simpleAdapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				toastView.initToast(R.string.startsearch, Toast.LENGTH_SHORT);
				// Same centre and radius as nearBySearch, using the tapped category name as the
				// keyword.
				mSearch.poiSearchNearBy(drawerList[position], new GeoPoint(
						(int) (currentLocData.latitude * 1e6),
						(int) (currentLocData.longitude * 1e6)), 5000);
				// Clearing the box fires the TextWatcher with an empty string, which sends no
				// suggestion request.
				searchEditText.setText("");
				if (showarea.isShown()) {
					showarea.setVisibility(View.GONE);
				} 
			}
		});

	}

	/**
	 * initMap
	 * 
	 */
	private void initMap() { 
		mMapView = (MapView) findViewById(R.id.bmapView);
		maxZoomLevel = mMapView.getMaxZoomLevel();
		minZoomLevel = mMapView.getMinZoomLevel();
		mMapController = mMapView.getController();
		// The zoom is set before the button states are computed below.
		mMapView.getController().setZoom(16);
		mMapView.getController().enableClick(true);
		refreshZoomButtonStatus(Math.round(mMapView.getZoomLevel()));
	}

	/**
	 * 
	 * initLocateLayer
	 */
	private void initLocateLayer() {
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// A 1000 ms scan span keeps location callbacks arriving repeatedly, not just once.
		option.setScanSpan(1000);
		option.setPriority(1);
		mLocClient.setLocOption(option);
		mLocClient.start();
		mLocClient.requestLocation();
		// The overlay gets the same LocationData object that the listener updates in place.
		mLocationOverlay = new locationOverlay(mMapView);
		mLocationOverlay.setData(currentLocData);
		mLocationOverlay.enableCompass();
		mMapView.getOverlays().add(mLocationOverlay);
		mMapView.refresh();
	}

	/**
	 * 
	 * initPOILayer
	 */
	private void initPOILayer() {
		mSearch = new MKSearch();
		BMapManager mBMapManager = UILApplication.getInstance().mBMapManager;
		// The shared map manager is started before MKSearch.init; every search result is then
		// delivered to mkSearchListener.
		mBMapManager.start();
		mSearch.init(mBMapManager, mkSearchListener);

		searchEditText = (AutoCompleteTextView) findViewById(R.id.editSearch);

		sugArrayAdapter = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_dropdown_item_1line);
		searchEditText.setAdapter(sugArrayAdapter);

		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each non-empty edit sends a suggestion request; its results refill
				// sugArrayAdapter in onGetSuggestionResult.
				if (s.length() > 0) {
					mSearch.suggestionSearch(s.toString(), city);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		searchEditText
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							nearBySearch();
						}
						// Returning false leaves the editor's default action handling in place.
						return false;
					}
				});
		searchEditText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The chosen suggestion has already replaced the box text, so the search uses it.
				nearBySearch();
			}
		});
	}

	private void initRouteLayer() {
		mRoute = new MKRoute();
		// Reused on every marker tap; only their pt fields are overwritten.
		startNode = new MKPlanNode();
		endNode = new MKPlanNode();
		mSearch.setDrivingPolicy(0);
	}

	private void refreshOverlays() {

		// Clearing and re-adding drops any replaced overlay and keeps each current one in the list
		// once, in a fixed order: location, POI, route, address.
		mMapView.getOverlays().clear();

		if (mLocationOverlay != null) {
			mMapView.getOverlays().add(mLocationOverlay);
		}
		if (mPoiOverlay != null) {
			mMapView.getOverlays().add(mPoiOverlay);
		}
		if (mRouteOverlay != null) {
			mMapView.getOverlays().add(mRouteOverlay);
		}
		if (addrOverlay != null) {
			mMapView.getOverlays().add(addrOverlay);
		}

		mMapView.refresh();
	}

	public void requestLocClick() {
		// Makes the next location callback pan to the fix.
		isRequest = true;
		mLocClient.requestLocation();
		toastView.initToast(R.string.fixedPositoning, Toast.LENGTH_SHORT);
	}

	public void createPaopao() {
		// Inflated once and reused as the popup for every tapped marker.
		viewCache = getLayoutInflater().inflate(R.layout.map_paopao_view, null);
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {

		if (mSearch != null) {
			// The search is destroyed and the location listener unregistered before the map, so
			// later fixes no longer reach this activity.
			mSearch.destory();
		}
		if (mLocClient != null) {
			mLocClient.unRegisterLocationListener(myListener);
			mLocClient.stop();
		}

		mMapView.destroy();

		// A pending network-check result is dropped, and the retry's loading dialog goes with the
		// screen.
		handleDialog.removeCallbacksAndMessages(null);
		dialog.dismiss();
		if (checknet != null) {
			checknet = null;
		}
		mContext = null;
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		// Only a switch to landscape rebuilds the overlays.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			refreshOverlays();
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish, so it runs on every close, including the back button.
		ViewUtil.recover_startRotateBig(this);
	}

	/**
	 * Tapping a POI marker requests a driving route from the current position to that POI and
	 * opens the popup at it; the route arrives in onGetDrivingRouteResult.
	 */
	class MyPoiOverlay extends PoiOverlay {

		MKSearch mSearch;

		public MyPoiOverlay(Activity activity, MapView mapView, MKSearch search) {
			super(activity, mapView);
			this.mSearch = search;
		}

		@Override
		protected boolean onTap(int i) {
			super.onTap(i);

			MKPoiInfo info = getPoi(i);

			// Overwrites the shared start and end nodes, so only the latest tap's route is
			// requested.
			endNode.pt = info.pt;
			startNode.pt = new GeoPoint(
					(int) (currentLocData.latitude * 1e6),
					(int) (currentLocData.longitude * 1e6));
			mSearch.drivingSearch(null, startNode, null, endNode);

			mPopOverlay = new PopupOverlay(mMapView,
					new PopupClickListener() {
						@Override
						public void onClickedPopup(int index) {
							// Closing the popup redraws the overlays, which also adds a route
							// overlay if one has arrived.
							mPopOverlay.hidePop();
							refreshOverlays();
						}
					});
			mPopOverlay.showPopup(viewCache, info.pt, 50);

			return true;
		}
	}

	/**
	 * Holds a single marker at a looked-up address; tapping it requests a share URL, answered in
	 * onGetShareUrlResult.
	 */
	private class AddrShareOverlay extends ItemizedOverlay {
		MKAddrInfo addrInfo = null;

		public AddrShareOverlay(Drawable defaultMarker, MapView mapView,
				MKAddrInfo addrInfo) {
			super(defaultMarker, mapView);
			this.addrInfo = addrInfo;

			addItem(new OverlayItem(this.addrInfo.geoPt, this.addrInfo.strAddr,
					this.addrInfo.strAddr));
		}

		@Override
		public boolean onTap(int index) {

			// Stored for the share message, since the URL callback does not carry the address
			// text.
			currentAddr = addrInfo.strAddr;
			mSearch.poiRGCShareURLSearch(
					addrInfo.geoPt,
					MapSearchNearByActivity.this
							.getString(R.string.sharelocation),
					addrInfo.strAddr);
			return true;
		}

	}

	AddrShareOverlay addrOverlay = null;

	MKSearchListener mkSearchListener = new MKSearchListener() {
		@Override
		public void onGetPoiResult(MKPoiResult res, int type, int error) {
			Logger.e(TAG, "onGetPoiResult");

			if (error != 0 || res == null) {
				toastView.initToast(R.string.searchwrong, Toast.LENGTH_SHORT);
				return;
			}

			if (error == 100) {
				toastView.initToast(R.string.searchlocationfail,
						Toast.LENGTH_SHORT);
				return;
			}

			// A result with zero POIs leaves the map unchanged and shows no toast.
			if (res.getCurrentNumPois() > 0) {
				mPoiOverlay = new MyPoiOverlay(MapSearchNearByActivity.this,
						mMapView, mSearch);
				mPoiOverlay.setData(res.getAllPoi());

				// The first POI's city scopes later suggestion searches.
				city = res.getPoi(0).city;

				refreshOverlays();
				// refreshOverlays re-added the previous route, so it is taken off again and the
				// map shows only the new markers.
				if (mRouteOverlay != null)
					mMapView.getOverlays().remove(mRouteOverlay);

				// Each POI is animated to in turn, so the map ends centred on the last one that
				// has a point.
				for (MKPoiInfo pi : res.getAllPoi()) {
					if (pi.pt != null)
						mMapView.getController().animateTo(pi.pt);

				}

			}

		}

		@Override
		public void onGetPoiDetailSearchResult(int type, int error) {
			if (error != 0) {
				toastView.initToast(R.string.searchpositonfail,
						Toast.LENGTH_SHORT);
			} 
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult res, int error) {
			Logger.e(TAG, "onGetSuggestionResult");

			if (error != 0 || res == null) {
				toastView.initToast(R.string.searchSuggestionWrong,
						Toast.LENGTH_SHORT);
				return;
			}

			if (res.getSuggestionNum() == 0) {
				toastView.initToast(R.string.noSuggestionFound,
						Toast.LENGTH_SHORT);
				return;
			} else {
				// The old suggestions are cleared before the new keys are added; null keys are
				// skipped.
				sugArrayAdapter.clear();
				for (MKSuggestionInfo info : res.getAllSuggestions()) {
					if (info.key != null)
						sugArrayAdapter.add(info.key);
					sugArrayAdapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
			if (error == 0 && res != null) {

				if (error == 100) {
					toastView.initToast(R.string.searchLineForDriverFail,
							Toast.LENGTH_SHORT);
					return;
				} else {
					mRouteOverlay = new RouteOverlay(MapSearchNearByActivity.this,
							mMapView);

					routeResult = res;
					// Only the first route of the first plan is kept; the overlay is not added
					// here, so it appears when refreshOverlays next runs, such as after a popup
					// click.
					mRouteOverlay.setData(res.getPlan(0).getRoute(0));
				}
			} else {
				Toast.makeText(mContext, R.string.searchwrong, Toast.LENGTH_SHORT).show();
				toastView.initToast(R.string.searchwrong, Toast.LENGTH_SHORT);
			}
			
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult result, int error) {
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int iError) {
		}

		@Override
		public void onGetAddrResult(MKAddrInfo res, int error) {

			Logger.i(TAG, "onGetAddrResult");

			if (error != 0 || res == null) {
				toastView.initToast(R.string.searchNoResult,
						Toast.LENGTH_LONG);
				return;
			}

			// Replaces any earlier address marker, and refreshOverlays puts it on the map.
			addrOverlay = new AddrShareOverlay(getResources().getDrawable(
					R.drawable.icon_gcoding), mMapView, res);
			refreshOverlays();
		}

		@Override
		public void onGetShareUrlResult(MKShareUrlResult result, int type,
				int error) {
			/**
			 * 将短串分享到朋友
			 */
			Intent it = new Intent(Intent.ACTION_SEND);
			// The message combines the tapped address and the returned short URL; a chooser lets
			// the user pick the app to send it with.
			it.putExtra(Intent.EXTRA_TEXT, "您的朋友通过百度地图SDK与您分享一个位置: "
					+ currentAddr + " -- " + result.url);
			it.setType("text/plain");

			startActivity(Intent.createChooser(it, "将短串分享到"));

		}

	};

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;
			// The fields are written into the shared object in place, so the overlay and later
			// searches see the new fix.
			currentLocData.latitude = location.getLatitude();
			currentLocData.longitude = location.getLongitude();
			currentLocData.accuracy = location.getRadius();
			currentLocData.direction = location.getDerect();

			mLocationOverlay.setData(currentLocData);
			mMapView.refresh();

			// Only the first fix or one after a locate request pans the map; later periodic fixes
			// move the marker alone.
			if (isRequest || isFirstLoc) {
				Logger.d("LocationOverlay", "receive location, animate to it");
				mMapController.animateTo(new GeoPoint(
						(int) (currentLocData.latitude * 1e6),
						(int) (currentLocData.longitude * 1e6)));
				isRequest = false;
				mLocationOverlay
						.setLocationMode(MyLocationOverlay.LocationMode.NORMAL);
				mCurBtnType = E_BUTTON_TYPE.LOC;
			}

			isFirstLoc = false;

		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}

	}

	public class locationOverlay extends MyLocationOverlay {

		public locationOverlay(MapView mapView) {
			super(mapView);
		}

		@Override
		protected boolean dispatchTap() {
			// Reports a tap on the location marker as handled, with no further action.
			return true;
		}
	}
}
