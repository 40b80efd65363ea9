package com.fenravex.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.fenravex.view.R;

/**
 * Weather icons by weather code (the national weather phenomenon codes: 0 sunny, 1 cloudy,
 * 2 overcast, 3 showers, 4-5 thunderstorm, 6 sleet, 7-12 rain by strength, 13-17 snow by
 * strength, 18 fog, 19 freezing rain, 20 and 29-31 dust, 21-25 rain, 26-28 snow, 53 haze).
 * The app has one icon per kind of weather, so day and night share it.
 */
public class WeatherPic {

	/** Icon side in dp: variant 0 is the trend chart, variant 1 the day list. */
	private static final int[] SIZE_DP = { 24, 40 };

	/**
	 * @param dayNight 0 for the day (high) icon, 1 for the night (low) icon
	 * @param variant 0 for the trend chart, 1 for the day list
	 */
	public static Bitmap getSmallPic(Context context, int weatherCode, int dayNight, int variant) {
		Drawable drawable = context.getResources().getDrawable(getPicId(weatherCode));
		int size = DP2PX.dip2px(context, SIZE_DP[variant]);
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, size, size);
		drawable.draw(new Canvas(bitmap));
		return bitmap;
	}

	private static int getPicId(int weatherCode) {
		switch (weatherCode) {
		case 0:
			return R.drawable.wip_sunny;
		case 1:
			return R.drawable.wip_cloudy;
		case 2:
			return R.drawable.wip_overcast;
		case 3:
			return R.drawable.wip_showers;
		case 4:
		case 5:
			return R.drawable.wip_thunderstorm;
		case 6:
			return R.drawable.wip_snow_rain;
		case 7:
			return R.drawable.wip_littlerain;
		case 8:
		case 21:
			return R.drawable.wip_rain;
		case 9:
		case 10:
		case 11:
		case 12:
		case 22:
		case 23:
		case 24:
		case 25:
			return R.drawable.wip_heavy_rain;
		case 13:
			return R.drawable.wip_chance_of_snow;
		case 14:
			return R.drawable.wip_light_snow;
		case 15:
		case 26:
			return R.drawable.wip_snow;
		case 16:
		case 17:
		case 27:
		case 28:
			return R.drawable.wip_heavy_snow;
		case 18:
		case 53:
			return R.drawable.wip_fog;
		case 19:
			return R.drawable.wip_sleet;
		case 20:
		case 29:
		case 30:
		case 31:
			return R.drawable.wip_dust;
		default:
			return R.drawable.weather;
		}
	}
}
