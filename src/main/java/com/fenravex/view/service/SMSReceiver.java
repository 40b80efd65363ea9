/*
 * Broadcast receiver whose onReceive leaves every delivered intent unhandled.
 */
package com.fenravex.view.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SMSReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
