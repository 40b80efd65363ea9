/*
 * Polls a web service every hour for driver-licence violation records, using the JSON query passed
 * in the start intent, and posts a notification when records not seen before arrive. onStart
 * stores the query and restarts a handler loop. Each run of the loop launches an AsyncTask for the
 * network call and then reschedules itself. onPostExecute turns the response's Data field into
 * ViolationInfo objects and hands them to saveVioInfo2. That method asks checkVioInfo2 which
 * records are new against the "trafficmessageinfo" preferences file, posts one notification and
 * stores the new records on a background thread.
 */
package com.fenravex.view.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenravex.common.FinalVarible;
import com.fenravex.domain.InitPojo;
import com.fenravex.domain.WebConnectService;
import com.fenravex.pojo.ViolationInfo;
import com.fenravex.tools.ViewUtil;
import com.fenravex.view.R;
import com.fenravex.view.ui.IllegalJszProcessCommitNEW;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotifJSZService extends Service {
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private AsyncTask<String, Integer, String> task;
    /**
     * Request body sent to the web service, taken from the "json" extra in onStart. Each poll uses
     * whatever value is current when doInBackground runs.
     */
    private String json;
    /**
     * Polling interval in milliseconds: 60 * 60 * 1000 = 3,600,000, which is one hour between runs
     * of the runnable.
     */
    private long time = 60 * 60 * 1000;
    private Handler getWarnViolationInfoHandler = new Handler();
    /**
     * Each run starts one network fetch and then reposts itself, so after onStart the loop repeats
     * hourly until onDestroy removes it.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // A new AsyncTask is built on every run because an AsyncTask instance can execute only
            // once. The task field holds just the latest one.
            task = new AsyncTask<String, Integer, String>() {
                @Override
                protected String doInBackground(String... params) {
                    WebConnectService wcs = new WebConnectService(NotifJSZService.this);
                    // Runs off the main thread. The returned string reaches onPostExecute on the
                    // main thread.
                    return wcs.getDataFromService(json, "QueryViolationInfoByDsr");
                }

                @Override
                protected void onPostExecute(String s) {
                    // An empty response means there is nothing to process. Otherwise the body must
                    // be a JSON object whose "Data" field holds the record array as a string.
                    if (!s.equals("")) {
                        try {
                            JSONObject getRspjson = new JSONObject(s);
                            String result = getRspjson.getString("Data");
                            // Data that is empty or equals the literal text "nulll" is skipped.
                            // Any other value is parsed by the Gson instance from InitPojo into a
                            // list of ViolationInfo.
                            if (result != null && !result.equals("") && !result.equals("nulll")) {
                                Gson gson = InitPojo.getGson(NotifJSZService.this.getApplicationContext());
                                Type listType = new TypeToken<List<ViolationInfo>>() {
                                }.getType();
                                List<ViolationInfo> violationInfos = gson.fromJson(result, listType);
                                // An empty list never reaches saveVioInfo2, so an empty result
                                // posts no notification.
                                if (violationInfos != null && violationInfos.size() > 0) {
                                    saveVioInfo2(violationInfos);
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed body or a missing Data field is only logged. The next
                            // poll is still due, because run already reposted itself.
                            ViewUtil.showLogfoException(e);
                        }
                    }
                }
            };
            task.execute("");
            // The repost happens right after execute, before the result arrives, so a slow or
            // failed request never stops the next poll.
            getWarnViolationInfoHandler.postDelayed(this, time);
        }
    };

    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means clients cannot bind. The service is driven through startService
        // intents.
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // A start without extras leaves the current query and schedule as they are.
        if (intent != null && intent.getExtras() != null) {
            Bundle b = intent.getExtras();
            json = b.getString("json");
            // Removing pending callbacks before posting keeps a single polling loop when the
            // service is started again. The new query takes effect at once with an immediate poll.
            getWarnViolationInfoHandler.removeCallbacks(runnable);
            getWarnViolationInfoHandler.post(runnable);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops future polls. A task that is already running still finishes, and its onPostExecute
        // may still post a notification.
        getWarnViolationInfoHandler.removeCallbacks(runnable);
    }

    /**
     * Posts the notification under the fixed id FinalVarible.NOTIFY_JSZ_WEIFAINFO, so a newer
     * message replaces an older one instead of stacking. Tapping it opens the given intent.
     */
    private void addNotificaction(Intent intent, String remind_mess) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification notification = new Notification();
        notification.icon = R.drawable.icon40px;
        notification.tickerText = remind_mess;
        // The PendingIntent uses request code 0 and FLAG_ONE_SHOT, so it can be sent only once.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        notification.setLatestEventInfo(this, "", remind_mess, contentIntent);
        notificationManager.notify(FinalVarible.NOTIFY_JSZ_WEIFAINFO, notification);
    }

    @SuppressWarnings("unused")
    private void saveVioInfo(String s) {
        JSONArray lastJA = checkVioInfo(s);
        if (lastJA == null || lastJA.length() == 0) {
        } else {
            Intent intent = new Intent(NotifJSZService.this, IllegalJszProcessCommitNEW.class);
            addNotificaction(intent, "您有新的信息提醒,请注意查看(驾驶证)。");
            editor = sp.edit();
            try {
                int lastCount = lastJA.length();
                if (lastCount > 0) {
                    for (int i = 0; i < lastCount; i++) {
                        String wfbh = lastJA.getJSONObject(i).getString("WFBH");
                        String rjzt = lastJA.getJSONObject(i).getString("RJZT");
                        editor.putString(wfbh, wfbh);
                        editor.putString(wfbh + "_rjzt", rjzt);
                    }
                    editor.commit();
                }
            } catch (JSONException e) {
                ViewUtil.showLogfoException(e);
            }
        }
    }

    /**
     * Posts a single notification for the whole batch of unseen records, then persists them so the
     * next poll treats them as known.
     */
    private void saveVioInfo2(List<ViolationInfo> violationInfos) {
        // checkVioInfo2 also assigns sp, and the background thread below writes through it.
        // Calling checkVioInfo2 first is therefore required.
        final List<ViolationInfo> result = checkVioInfo2(violationInfos);
        if (result != null && result.size() > 0) {
            Intent intent = new Intent(NotifJSZService.this, IllegalJszProcessCommitNEW.class);
            addNotificaction(intent, "您有新的信息提醒,请注意查看。");
            // Writes each new record as two keys: the WFBH mapped to itself, which marks it as
            // seen, and WFBH + "_rjzt" holding its RJZT. For WFBH "A1" with RJZT "2", that gives
            // "A1"->"A1" and "A1_rjzt"->"2".
            new Thread(new Runnable() {
                @Override
                public void run() {
                    editor = sp.edit();
                    for (ViolationInfo info : result) {
                        String wfbh = info.getWFBH();
                        String rjzt = info.getRJZT();
                        editor.putString(wfbh, wfbh);
                        editor.putString(wfbh + "_rjzt", rjzt);
                    }
                    editor.commit();
                }
            }).start();
        }
    }

    private JSONArray checkVioInfo(String remoteList) {
        sp = getSharedPreferences("trafficmessageinfo", MODE_PRIVATE);
        JSONArray lastJA = new JSONArray();
        try {
            JSONArray remoteJA = new JSONArray(remoteList);
            int remoteJAL = remoteJA.length();
            for (int i = 0; i < remoteJAL; i++) {
                String wfbh = remoteJA.getJSONObject(i).getString("WFBH");
                String rjzt = remoteJA.getJSONObject(i).getString("RJZT");
                if (!sp.contains(wfbh)) {
                    JSONObject obj = new JSONObject();
                    obj.put("WFBH", wfbh);
                    obj.put("RJZT", rjzt);
                    lastJA.put(obj);
                } else {
                    String current_rjzt = sp.getString(wfbh + "_rjzt", "");
                    if (!current_rjzt.equals(rjzt)) {
                        Intent intent = new Intent(NotifJSZService.this, IllegalJszProcessCommitNEW.class);
                        addNotificaction(intent, getString(R.string.newRFstatus));
                        sp.edit().remove(wfbh + "_rjzt").putString(wfbh + "_rjzt", rjzt).commit();
                    }
                }
            }
            return lastJA;
        } catch (JSONException e) {
            ViewUtil.showLogfoException(e);
        }
        return lastJA;
    }

    /**
     * Compares the fetched list against "trafficmessageinfo". A record whose WFBH key is absent is
     * returned as new. A known record only has its stored RJZT refreshed, with no notification. An
     * empty input gives an empty list.
     */
    private List<ViolationInfo> checkVioInfo2(List<ViolationInfo> remoteList) {
        sp = getSharedPreferences("trafficmessageinfo", MODE_PRIVATE);
        List<ViolationInfo> nosaveInfo = new ArrayList<ViolationInfo>();
        for (ViolationInfo violationInfo : remoteList) {
            String wfbh = violationInfo.getWFBH();
            String rjzt = violationInfo.getRJZT();
            if (!sp.contains(wfbh)) {
                nosaveInfo.add(violationInfo);
            } else {
                // A missing status key reads as "", so for a known record with a non-empty RJZT
                // the status gets written.
                String current_rjzt = sp.getString(wfbh + "_rjzt", "");
                if (!current_rjzt.equals(rjzt)) {
                    sp.edit().remove(wfbh + "_rjzt").putString(wfbh + "_rjzt", rjzt).commit();
                }
            }
        }
        return nosaveInfo;
    }
}
