/*
 * Runs one warning check per start. A worker thread first checks the network, fetches warning data
 * through RemindServiceUtil when online, and then hands the outcome to a main-thread handler five
 * minutes later. A result of "3" shows a toast asking the user to check the network, and "1" shows
 * a notification through NotificationExtrends. The doPeriodicTask field is shared by onStart, the
 * handler and onDestroy: while it is set, further starts do nothing. Once it is cleared, the next
 * start begins another check.
 */
package com.fenravex.view.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.fenravex.controller.RemindServiceUtil;
import com.fenravex.tools.comm.CheckUtil;
import com.fenravex.view.NotificationExtrends;
import com.fenravex.view.R;

/**
 * 处理通知热点
 */
public class TimingRemindService extends Service {
    private RemindServiceUtil rsu;
    private DoPeriodicTask doPeriodicTask;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created in onCreate, which runs before onStart, so the worker thread always finds it
        // set.
        rsu = new RemindServiceUtil(this);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // One check per start; the handler clears the task when its result has been shown.
        if (doPeriodicTask == null) {
            doPeriodicTask = new DoPeriodicTask();
            new Thread(doPeriodicTask).start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the delayed result message, so nothing is shown after the service stops.
        mPeriodicEventHandler.removeCallbacksAndMessages(null);
        if (doPeriodicTask != null) {
            new Thread(doPeriodicTask).interrupt();
            doPeriodicTask = null;
        }
    }

    class DoPeriodicTask implements Runnable {
        @Override
        public void run() {
            // Offline is encoded as "3", the code the handler turns into the network toast.
            boolean bool = CheckUtil.checkNet(getApplicationContext(), 1);
            Message msg = new Message();
            Bundle bundle = new Bundle();
            if (bool) {
                String result = rsu.getWarningData();
                bundle.putString("Result", result);
                msg.setData(bundle);
            } else {
                bundle.putString("Result", "3");
                msg.setData(bundle);
            }
            // The result is delivered after 5 * 60 * 1000 = 300,000 ms, that is, five minutes
            // after the check finishes.
            mPeriodicEventHandler.sendMessageDelayed(msg, 5 * 60 * 1000);
        }
    }

    private Handler mPeriodicEventHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A cleared field means the service was destroyed or the result was already handled,
            // so a late message is dropped.
            if (doPeriodicTask == null) {
                return;
            }
            String result = msg.getData().getString("Result");
            // Results other than "3" and "1" show nothing but still clear the task below.
            if (result.equals("3")) {
                Toast.makeText(TimingRemindService.this, R.string.pleasecheckNet, Toast.LENGTH_LONG).show();
            } else if (result.equals("1")) {
                // 有新信息，显示通知
                NotificationExtrends ne = new NotificationExtrends(TimingRemindService.this);
                ne.showNotification();
            }
            if (doPeriodicTask != null) {
                new Thread(doPeriodicTask).interrupt();
                doPeriodicTask = null;
            }
        }
    };
}
