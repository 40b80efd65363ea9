/*
 * Downloads a file from the URL in the start intent into a fixed folder on external storage and
 * shows its progress in a custom notification. When the file name ends in .apk, it then opens the
 * package installer on it. onStart hands the extras to toUpdate, which sets up a handler and
 * starts a task that builds the notification and launches DownloadThread. That thread starts a
 * once-a-second timer (myTask) and then runs startDownload; the timer turns the sizes the download
 * writes into a percentage in len and posts it to the handler, which redraws the notification and
 * finishes up at 100. The size, percentage, file and timer fields are shared by the main thread,
 * the download thread and the timer thread.
 */
package com.fenravex.view.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.fenravex.controller.Logger;
import com.fenravex.tools.ViewUtil;
import com.fenravex.view.R;
import com.fenravex.widget.ToastView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class AppUpdateService extends Service{
        private Handler handler;
        /**
         * Last computed percentage, 0 to 100; DownloadThread and the timer task write it, and the
         * handler reads it when it redraws the notification.
         */
        private int len = 0;
        private Timer timer;
        /**
         * Expected size in bytes from the response's content length; a value of 0 or below makes
         * the timer skip its percentage calculation.
         */
        private long maxSize = 0l;
        /**
         * Bytes on disk so far, refreshed from file.length() after each buffer is written.
         */
        private long currentSize = 0l;
        private NotificationManager nManager = null;
        private Notification notf = null;
        /**
         * Holds the download folder first, then the target file once its path has passed the
         * folder check in startDownload; the handler logs and installs from it.
         */
        private File file = null;
        private String address;
        private String fileName;
        private ToastView toastView;

        /**
         * Returns null, so the service can only be started, not bound.
         */
        @Override
        public IBinder onBind(Intent arg0)
        {
                return null;
        }

        @Override 
        public void onStart(Intent intent, int startId) 
        { 
                super.onStart(intent, startId);
                toastView = new ToastView(this);
                // With a null intent or no extras nothing is downloaded; otherwise the url and
                // fileName extras drive the download.
                Bundle bundle = intent != null ? intent.getExtras() : null;
                if(bundle!=null){
                        toUpdate(bundle.getString("url"), bundle.getString("fileName"));
                }
        }

        @SuppressWarnings("deprecation")
        private void toUpdate(final String url,final String fileName)
        {
                 // The task only builds the progress notification and starts DownloadThread, so
                 // the download itself runs on that thread rather than inside the task.
                 AsyncTask<String, Integer, String> task=new AsyncTask<String, Integer, String>(){
                        @Override
                        protected String doInBackground(String... params) {
                                Intent intent = new Intent();
                                //新版本当作通知下载的提示信息
                                PendingIntent pI = PendingIntent.getActivity(AppUpdateService.this, 0,intent,0);
                                nManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                                notf = new Notification();
                                notf.icon = R.drawable.icon40px;
                                notf.tickerText=getString(R.string.newversiondownloding);
                                // The custom layout holds the percentage text and progress bar
                                // that handler case 0 updates by id.
                                notf.contentView=new RemoteViews(getPackageName(),R.layout.notifupdate);
                                notf.contentIntent=pI;
                                new DownloadThread().start();
                                return null;
                        }
                };
                address=url;
                this.fileName=fileName;
                // Created in toUpdate, which runs from onStart, so the handler processes messages
                // on the thread that calls onStart; what 0 redraws progress and what 1 finishes
                // the download.
                handler = new Handler(){
                        @Override
                        public void handleMessage(Message msg) {
                                switch(msg.what){
                                case 0:
                                        notf.contentView.setTextViewText(R.id.content_view_text1,len+"%");
                                        notf.contentView.setProgressBar(R.id.content_view_progress, 100, len, false);
                                        // Reusing id 0 replaces the same notification on every
                                        // tick instead of stacking new ones.
                                        nManager.notify(0, notf);
                                        break;
                                case 1:
                                        //通知用户下载完成的提示
                                        toastView.initToast(R.string.downloadok, 1000);
                                        Logger.e("AppUpdateService",String.format(getString(R.string.downloaddetailInfo),file.getAbsolutePath(),file.length()+""));
                                        // The extension is taken from the last dot: "app.v2.apk"
                                        // gives ".apk" and opens the installer, while "data.zip"
                                        // gives ".zip" and only prints a message.
                                        String fileType=fileName.substring(fileName.lastIndexOf("."),fileName.length());
                                        if(fileType.equals(".apk")){
                                                Intent intent = new Intent();
                                                // The flag is needed because the activity is started
                                                // from a service context, which has no task of its
                                                // own.
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent.setAction(android.content.Intent.ACTION_VIEW);
                                                intent.setDataAndType(Uri.fromFile(file),
                                                        "application/vnd.android.package-archive");
                                                startActivity(intent);
                                        }else{
                                                System.out.println(getString(R.string.notApkfile));
                                        }
                                        // Removes the progress notification once the file has been
                                        // handled, whatever its type.
                                        nManager.cancel(0);
                                        break;
                                }
                        }
                };
                // Started last: the download thread reads address and fileName and posts to handler.
                task.execute("");
        }
        /**
         * Runs on DownloadThread and opens the connection with a 10 second connect timeout. It
         * creates the download folder if needed, streams the body into the file in 1 KB chunks and
         * keeps maxSize and currentSize up to date for the timer. Any exception stops the timer,
         * removes the notification and shows a toast.
         */
        private void startDownload() {
                try {
                        URL url = new URL(address);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.setConnectTimeout(10000);
                        conn.connect();
                        InputStream is = conn.getInputStream();
                        // getContentLength returns -1 when the server sends no length, which keeps
                        // the timer at 0 until the fallback after the loop.
                        maxSize = conn.getContentLength();
                        System.out.println("responseCode:"+conn.getResponseCode());
                        file = new File(Environment.getExternalStorageDirectory()+"/"+"PalmtopVehManager5/");
                        if(!file.exists()){
                                file.mkdirs();
                        }
                        File target = new File(Environment.getExternalStorageDirectory()+"/"+"PalmtopVehManager5/"+fileName);
                        // Canonical paths resolve any .. in fileName; a name such as "../x.apk"
                        // resolves outside the folder and is rejected with an IOException, which
                        // the catch below handles.
                        if(!target.getCanonicalPath().startsWith(file.getCanonicalPath()+File.separator))
                        {
                                throw new IOException("Invalid file name: "+fileName);
                        }
                        file = target;
                        if(!file.exists())
                        {
                                file.createNewFile();
                        }
                        FileOutputStream fos = new FileOutputStream(file);
                        byte[] buffer = new byte[1024];
                        int flag = 0;
                        // Shows the notification at 0 before the first byte arrives.
                        nManager.notify(0, notf);
                        try
                        {
                                while((flag=is.read(buffer))!=-1)
                                {
                                        fos.write(buffer, 0, flag);
                                        currentSize = file.length();
                                }
                        }
                        finally
                        {
                                // Closes the output file even when a read or write fails; the
                                // exception still reaches the outer catch.
                                fos.close();
                        }
                        is.close();
                        // Without a content length the progress ends at the size downloaded.
                        if(maxSize<=0)
                        {
                                maxSize = currentSize;
                        }
                } catch (Exception e) {
                        ViewUtil.showLogfoException(e);
                        timer.cancel();
                        nManager.cancel(0);
                        // The toast is posted to the handler because this code runs on the
                        // download thread.
                        handler.post(new Runnable() {
                                public void run() {
                                        toastView.initToast(R.string.updateServiceAndnoreaction, 1000);
                                }
                        });
                }
        }

                class DownloadThread extends Thread{
                        public void run()
                        {
                                super.run();
                                // The timer starts before the download so progress ticks begin at
                                // once, with delay 0 and then every 1000 ms.
                                timer = new Timer();
                                timer.schedule(new myTask(), 0, 1000);
                                len = 0;
                                try {
                                        startDownload();
                                } catch (Exception e) {
                                        ViewUtil.showLogfoException(e);
                                }
                        }
                }

                /**
                 * Each tick, when maxSize is known, sets len to the truncated percentage: 512000
                 * of 1024000 bytes gives 50. It then posts len as a what 0 message, and once len
                 * is 100 it stops the timer and posts what 1, so no later tick fires. With no
                 * content length, len stays 0 until startDownload sets maxSize to currentSize, and
                 * the next tick then reads 100.
                 */
                class myTask extends TimerTask{
                        @Override
                        public void run() {
                                Message msg = new Message();
                                if(maxSize>0)
                                {
                                        len = (int)(((double)currentSize/(double)maxSize)*100);
                                        System.out.println("currentSize:"+currentSize+",maxSize:"+maxSize);
                                }
                                msg.what=0;
                                msg.obj=len;
                                handler.sendMessage(msg);
                                if(len==100)
                                {
                                        timer.cancel();
                                        handler.sendEmptyMessage(1);
                                }
                        }
                }
}
