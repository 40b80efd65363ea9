/*
 * Static helpers for connectivity, service and click checks. getNet and isNetWorkConnect only
 * query ConnectivityManager. checkNet makes a real, blocking HTTP GET to one of two service
 * addresses stored in the private ipaddress preferences and judges reachability from the status
 * code. isServiceRunning scans the running-services list, and isFastClick keeps one static
 * timestamp shared by every caller in the process.
 */
package com.fenravex.tools.comm;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenravex.controller.Logger;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

public class CheckUtil {
	static String tag = CheckUtil.class.getName();

	/**
	 * Returns "W" for Wi-Fi and "G" for mobile. It returns "" when there is no active network or
	 * when the type name matches neither string exactly, since the comparison is case-sensitive.
	 */
	public static String getNet(Context mContext) {
		String result = "";
		ConnectivityManager connectionManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
		if (networkInfo == null) {
			// 无可用网络，返回空字符串
		} else {
			String tname = networkInfo.getTypeName();
			if (tname.equals("WIFI")) {
				// wifi...
				result = "W";
			} else if (tname.equals("mobile")) {
				// mobile...
				result = "G";
			}
		}
		return result;
	}

	/**
	 * Blocks the calling thread for up to the 5 s connect plus 10 s read timeouts, so it must run
	 * off the main thread. whichip 1 reads key ip1, and any other value reads ip2, each with a
	 * built-in default.
	 */
	public static boolean checkNet(Context context, int whichip) {
		//如果网络不可用，返回false
		boolean result = true;
		SharedPreferences sp = context.getSharedPreferences("ipaddress", Context.MODE_PRIVATE);
		String ipurl = "";
		if (whichip == 1) {
			ipurl = sp.getString("ip1", "http://203.0.113.10:8012/WebService/AppService.svc");
		} else {
			ipurl = sp.getString("ip2", "http://203.0.113.10:8013/services/androidservice.asmx");
		}
	    try {
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
			HttpConnectionParams.setSoTimeout(httpParameters, 10000);
			
	        HttpGet request = new HttpGet(ipurl);
	        
	        DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
	    
	    	// A zero keep-alive duration means the connection is not held for reuse after this
	    	// single probe.
	    	httpClient.setKeepAliveStrategy(new ConnectionKeepAliveStrategy() {
	            public long getKeepAliveDuration(HttpResponse arg0, HttpContext arg1) {
	                // do not keep connected.
	                return 0;
	            }
	        });
	    	
	        HttpResponse response = httpClient.execute(request);
	        // Only status 200 counts as reachable, so 404 or 500 returns false.
	        if(response.getStatusLine().getStatusCode() != 200){
	            result = false;
	        }
	    } catch(Exception e) {
	    	// Any failure, such as a timeout, an unknown host or a malformed URL, is logged and
	    	// reported as unreachable.
	    	Logger.e("Exception", e.toString());
	    	return false;
	    }
	    return result;
	}
	
	/**
	 * 判断service是否已经启动
	 * 
	 * @param mContext
	 * @param className
	 * @return
	 */
	public static boolean isServiceRunning(Context mContext, String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 30 entries returned are checked, so a service beyond them reads as not
		// running. className must be the fully qualified name.
		List<ActivityManager.RunningServiceInfo>  mServiceList = activityManager.getRunningServices(30);//设置MAX
		for (int i = 0; i < mServiceList.size(); i++) {
			if (className.equals(mServiceList.get(i).service.getClassName())) {
				Logger.i(tag, " service is still running, no need to  start...");
				isRunning = true;
			}
		}
		return isRunning;
	}
	
	private static long lastClickTime;   
	  
    /**
     * Returns true when the previous call was 1 to 499 ms ago. The timestamp updates on every
     * call, so taps at 0, 300 and 600 ms return false, true, true. The very first call compares
     * against 0 and returns false.
     */
    public static boolean isFastClick() {   
        boolean result = false;
        long time = System.currentTimeMillis();      
        long timeD = time - lastClickTime;   
        if ( 0 < timeD && timeD < 500) {     
            result = true;
        }      
        lastClickTime = time;      
        return result;      
    }  
    
    /**
    	  * 判断是否有网络连接
    	  * @param context
    	  * @return
    	  */
    public static boolean isNetWorkConnect(Context context) {

    	// A null context or no active network both give false.
    	if (context != null) {
    		ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
    	    if (mNetworkInfo != null) {
    	       	return mNetworkInfo.isAvailable();
    	   	}
    	}
    	return false;
    }
	
}
