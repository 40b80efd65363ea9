/*
 * Stand-in for the Baidu map SDK: the search service. It has no map data, so each search is
 * answered with a minimal result built from the request.
 */
package com.baidu.mapapi.search;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Place, suggestion, driving route and share-link searches. Each answers its listener later on
 * the calling thread's looper (the main looper if it has none), unless {@link #destory()} came
 * first:
 * <ul>
 * <li>a nearby place search: one place named by the keyword at the search centre;</li>
 * <li>a suggestion search: the typed text itself, in the given city;</li>
 * <li>a driving search: one plan of one route from the start point to the end point;</li>
 * <li>a share-link search: a {@code geo:} link to the point labelled with the name.</li>
 * </ul>
 */
public class MKSearch {

	private MKSearchListener listener;
	private int drivingPolicy;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	/** Drops the listener; answers still pending are not delivered. */
	public void destory() {
		listener = null;
	}

	public int setDrivingPolicy(int policy) {
		drivingPolicy = policy;
		return 0;
	}

	/** Searches places for key within radius metres of center. */
	public int poiSearchNearBy(String key, GeoPoint center, int radius) {
		MKPoiInfo poi = new MKPoiInfo();
		poi.name = key;
		poi.pt = center;
		poi.city = "";
		ArrayList<MKPoiInfo> pois = new ArrayList<MKPoiInfo>();
		pois.add(poi);
		final MKPoiResult result = new MKPoiResult(pois);
		post(new Answer() {
			@Override
			void to(MKSearchListener l) {
				l.onGetPoiResult(result, 0, 0);
			}
		});
		return 0;
	}

	/** Suggests keywords for the typed text in city. */
	public int suggestionSearch(String key, String city) {
		MKSuggestionInfo info = new MKSuggestionInfo();
		info.key = key;
		info.city = city;
		ArrayList<MKSuggestionInfo> list = new ArrayList<MKSuggestionInfo>();
		list.add(info);
		final MKSuggestionResult result = new MKSuggestionResult(list);
		post(new Answer() {
			@Override
			void to(MKSearchListener l) {
				l.onGetSuggestionResult(result, 0);
			}
		});
		return 0;
	}

	/** Searches a drive from start to end; the cities may be null. */
	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		MKRoute route = new MKRoute();
		route.start = start.pt;
		route.end = end.pt;
		MKRoutePlan plan = new MKRoutePlan();
		plan.routes.add(route);
		final MKDrivingRouteResult result = new MKDrivingRouteResult();
		result.plans.add(plan);
		post(new Answer() {
			@Override
			void to(MKSearchListener l) {
				l.onGetDrivingRouteResult(result, 0);
			}
		});
		return 0;
	}

	/** Makes a link that shares the point under the given name and address. */
	public int poiRGCShareURLSearch(GeoPoint point, String name, String address) {
		String lat = String.valueOf(point.getLatitudeE6() / 1e6);
		String lng = String.valueOf(point.getLongitudeE6() / 1e6);
		String label;
		try {
			label = URLEncoder.encode(name == null ? "" : name, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			label = "";
		}
		final MKShareUrlResult result = new MKShareUrlResult();
		result.url = "geo:" + lat + "," + lng + "?q=" + lat + "," + lng + "(" + label + ")";
		post(new Answer() {
			@Override
			void to(MKSearchListener l) {
				l.onGetShareUrlResult(result, 0, 0);
			}
		});
		return 0;
	}

	/** One delivery to the listener. */
	private abstract static class Answer {
		abstract void to(MKSearchListener l);
	}

	private void post(final Answer answer) {
		Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
		new Handler(looper).post(new Runnable() {
			@Override
			public void run() {
				MKSearchListener l = listener;
				if (l != null) {
					answer.to(l);
				}
			}
		});
	}
}
