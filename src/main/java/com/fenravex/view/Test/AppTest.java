/*
 * Test case with two log-only checks: one prints the current local time and its Greenwich
 * conversion, the other logs i/300 for i stepping from 100 to 1100.
 */
package com.fenravex.view.Test;

import android.test.AndroidTestCase;
import android.util.Log;

import com.fenravex.controller.DateFormat;

public class AppTest extends AndroidTestCase {
   

    public void testService() throws Throwable {
    	System.out.println("目前时间："+DateFormat.GetLocalTime());
    	String l2 = DateFormat.LocalTime2GreenwishTime();
    	System.out.println("本地时间转化为格林时间："+l2);
	   }

    public void testString(){
		
		for (int i=100;i<1200;) {
			int a= i/300;
			i=i+100;
			
			Log.i("TestRunner", "a:"+a);
			
		}
	}

}
