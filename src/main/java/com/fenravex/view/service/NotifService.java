/*
 * Polls a web service every hour for vehicle violation records, using the JSON query passed in the
 * start intent, and notifies when records not seen before show up. It follows the same path as the
 * licence variant: onStart restarts a handler loop, each run fetches with an AsyncTask and reposts
 * itself, and onPostExecute parses Data into ViolationInfo objects for saveVioInfo2. Known records
 * are kept in a separate "trafficmessageinfocar" preferences file, and notifications open
 * IllegalProcessCommitCar under their own id. The two services therefore do not overwrite each
 * other's state or alerts.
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
import com.fenravex.view.ui.IllegalProcessCommitCar;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotifService extends Service {
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private AsyncTask<String, Integer, String> task;
    /**
     * Query text from the start intent's "json" extra. It is sent as-is with the
     * "QueryViolationInfoByCar" request on every poll.
     */
    private String json;
    /**
     * 60 * 60 * 1000 ms = 3,600,000 ms, so one poll per hour.
     */
    private long time = 60 * 60 * 1000;
    /**
     * This handler is created with the service, so the runnable and its reposts run on the
     * service's main looper.
     */
    private Handler getWarnViolationInfoHandler = new Handler();
    /**
     * Fires one fetch, then reschedules itself one interval later, whatever the fetch's outcome.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Needs a fresh instance each time, since an AsyncTask cannot be executed twice.
            task = new AsyncTask<String, Integer, String>() {
                @Override
                protected String doInBackground(String... params) {
                    WebConnectService wcs = new WebConnectService(NotifService.this);
                    return wcs.getDataFromService(json, "QueryViolationInfoByCar");
                }

                @Override
                protected void onPostExecute(String s) {
                    // An empty string from the service skips parsing entirely.
                    if (!s.equals("")) {
                        try {
                            JSONObject getRspjson = new JSONObject(s);
                            String result = getRspjson.getString("Data");
                            // Parsing proceeds only when Data is non-empty and not the literal
                            // "nulll". The text must then be a JSON array that Gson maps to
                            // ViolationInfo.
                            if (result != null && !result.equals("") && !result.equals("nulll")) {
                                Gson gson = InitPojo.getGson(getApplicationContext());
                                Type listType = new TypeToken<List<ViolationInfo>>() {
                                }.getType();
                                List<ViolationInfo> violationInfos = gson.fromJson(result, listType);
                                // A null or empty list stops here, so no notification is posted
                                // and nothing is stored.
                                if (violationInfos != null && violationInfos.size() > 0) {
                                    saveVioInfo2(violationInfos);
                                }
                            }
                        } catch (JSONException e) {
                            // A JSON error in the outer object is logged and the poll ends. The
                            // hourly schedule is unaffected.
                            ViewUtil.showLogfoException(e);
                        }
                    }
                }
            };
            task.execute("");
            // Reposting before the result arrives keeps the hourly cadence even when a request
            // hangs or fails.
            getWarnViolationInfoHandler.postDelayed(this, time);
        }
    };

    @Override
    public IBinder onBind(Intent arg0) {
        // Binding is refused. Callers start the service with an intent carrying the "json" extra.
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Without extras, the existing query and any running loop stay as they are.
        if (intent != null && intent.getExtras() != null) {
            Bundle b = intent.getExtras();
            json = b.getString("json");
            // Cancelling the queued run first ensures a restart polls once right away instead of
            // adding a second hourly loop.
            getWarnViolationInfoHandler.removeCallbacks(runnable);
            getWarnViolationInfoHandler.post(runnable);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the queued runnable is removed. A fetch already in progress can still deliver its
        // result and notify.
        getWarnViolationInfoHandler.removeCallbacks(runnable);
    }

    /**
     * All alerts share the id FinalVarible.NOTIFY_WEIFAINFO, so each new one replaces the previous
     * one in the status bar.
     */
    private void addNotificaction(Intent intent, String remind_mess) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification notification = new Notification();
        notification.icon = R.drawable.icon40px;
        notification.tickerText = remind_mess;
        // Request code 0 with FLAG_ONE_SHOT lets the tap intent fire a single time.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        notification.setLatestEventInfo(this, "", remind_mess, contentIntent);
        notificationManager.notify(FinalVarible.NOTIFY_WEIFAINFO, notification);
    }

    @SuppressWarnings("unused")
    private void saveVioInfo(String s) {
        JSONArray lastJA = checkVioInfo(s);
        if (lastJA == null || lastJA.length() == 0) {
        } else {
            Intent intent = new Intent(NotifService.this, IllegalProcessCommitCar.class);
            addNotificaction(intent, "您有新的信息提醒,请注意查看。");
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
     * One notification for all unseen records, then a background commit. Like the other branches
     * here, the intent carries no "flag", so the list opens on the user's own car, the one polled.
     */
    private void saveVioInfo2(List<ViolationInfo> violationInfos) {
        // checkVioInfo2 sets sp as a side effect. The thread started below relies on that
        // assignment having happened.
        final List<ViolationInfo> result = checkVioInfo2(violationInfos);
        if (result != null && result.size() > 0) {
            Intent intent = new Intent(NotifService.this, IllegalProcessCommitCar.class);
            addNotificaction(intent, "您有新的信息提醒,请注意查看。");
            // 使用子线程进行保存操作
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // For each new record this stores WFBH -> WFBH as the "seen" marker and WFBH +
                    // "_rjzt" -> RJZT. For example, "B7" with status "1" becomes "B7"->"B7" and
                    // "B7_rjzt"->"1".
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

    /**
     * Collects entries not yet stored. Known entries with a changed RJZT notify immediately and
     * get their stored value replaced.
     */
    private JSONArray checkVioInfo(String remoteList) {
        sp = getSharedPreferences("trafficmessageinfocar", MODE_PRIVATE);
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
                        Intent intent = new Intent(NotifService.this, IllegalProcessCommitCar.class);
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
     * Returns the records whose WFBH is not yet a key in "trafficmessageinfocar". For records
     * already stored, a differing RJZT replaces the saved one silently. Such records are not
     * returned, so they raise no notification here.
     */
    private List<ViolationInfo> checkVioInfo2(List<ViolationInfo> remoteList) {
        sp = getSharedPreferences("trafficmessageinfocar", MODE_PRIVATE);
        List<ViolationInfo> nosaveInfo = new ArrayList<ViolationInfo>();
        for (ViolationInfo violationInfo : remoteList) {
            String wfbh = violationInfo.getWFBH();
            String rjzt = violationInfo.getRJZT();
            if (!sp.contains(wfbh)) {
                nosaveInfo.add(violationInfo);
            } else {
                // An absent status key defaults to "", and the comparison then decides whether to
                // overwrite it.
                String current_rjzt = sp.getString(wfbh + "_rjzt", "");
                if (!current_rjzt.equals(rjzt)) {
                    sp.edit().remove(wfbh + "_rjzt").putString(wfbh + "_rjzt", rjzt).commit();
                }
            }
        }
        return nosaveInfo;
    }
}
