/*
 * Runs a logout off the UI thread for SettingActivity. It calls myService.onUserLogout with an
 * entry from MyApp.getUserAndDDcode(), deletes the stored user from the local Database, and then
 * posts a Message to the activity's handlerLogout. The bundle carries status true and an empty
 * message on success, or status false and the exception text on any failure, and the message is
 * sent in both cases.
 */
package com.prilano.thread;

import android.os.Bundle;
import android.os.Message;

import com.prilano.database.Database;
import com.prilano.globalvars.MyApp;
import com.prilano.services.myService;
import com.prilano.setting.SettingActivity;
import com.prilano.utils.Logger;

public class LogoutSettingThread extends Thread {

    Bundle bundle;
    SettingActivity mSettingActivity;
    MyApp vMyApp;
    String TAG = com.prilano.thread.LogoutThread.class.getName();

    myService service;

    public LogoutSettingThread(SettingActivity vSettingActivity) {
        mSettingActivity = vSettingActivity;
        vMyApp = ((MyApp) mSettingActivity.getApplicationContext());
        bundle = new Bundle();

        service = new myService(mSettingActivity);

    }

    @Override
    public void run() {
        super.run();

        try {

            // Index 3 of the list is the value passed as the username.
            String username = vMyApp.getUserAndDDcode().get(3);
            service.onUserLogout(username);
            Database vDb = new Database(mSettingActivity).open();
            vDb.onDeleteUser();
            vDb.close();
            bundle.putBoolean("status", true);
            bundle.putString("message", "");

        } catch (Exception e) {
            Logger.appendLog(mSettingActivity.getApplicationContext(), TAG + " : " + e.toString());
            bundle.putBoolean("status", false);
            bundle.putString("message", e.toString());
        }

        Message msg = mSettingActivity.handlerLogout.obtainMessage();
        msg.setData(bundle);
        mSettingActivity.handlerLogout.sendMessage(msg);
    }
}
