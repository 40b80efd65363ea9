/*
 * Resets locally stored user data. Building one sets HomeActivity.isupdate; running it clears the
 * Users, EachInfo, UserVioInfo and Lsh preference files, each with its own commit.
 */
package com.fenravex.view.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenravex.controller.Logger;
import com.fenravex.view.ui.HomeActivity;

public class ClearDataThread implements Runnable
{
        private Context context;

        public ClearDataThread(Context context) {
                this.context = context;
                // The flag is set when the object is built, before run is ever called.
                HomeActivity.isupdate = true;
        }

        public void run()
        {
                Logger.i("ClearDataThread", "ClearDataThread run");
                
                SharedPreferences.Editor edit = context.getSharedPreferences("EachInfo", Context.MODE_PRIVATE).edit();
                edit.putInt("Status", 1);
                edit.commit();
                
                // Each file is cleared with a synchronous commit, so all four are empty on disk
                // when run returns.
                context.getSharedPreferences("Users", Context.MODE_PRIVATE).edit()
                                .clear().commit();
                context.getSharedPreferences("EachInfo", Context.MODE_PRIVATE)
                                .edit().clear().commit();
                context.getSharedPreferences("UserVioInfo",Context.MODE_PRIVATE)
                .edit().clear().commit();
                context.getSharedPreferences("Lsh", Context.MODE_PRIVATE).edit()
                .clear().commit();
        }
}
