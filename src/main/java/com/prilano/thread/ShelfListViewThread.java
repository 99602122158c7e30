/*
 * Runs two MyApp lookups on a background thread and tells the shelf screen's vHandlerShelfListView
 * whether they succeeded. "status" comes with an empty "message" on success, or the exception text
 * on failure.
 */
package com.prilano.thread;

import android.os.Bundle;
import android.os.Message;

import com.prilano.globalvars.MyApp;
import com.prilano.shelf.ShelfListView;
import com.prilano.utils.Logger;

/** Loads the stored user and the books folder off the main thread. */
public class ShelfListViewThread extends Thread {

    private final ShelfListView activity;

    public ShelfListViewThread(ShelfListView activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Bundle bundle = new Bundle();
        try {
            MyApp vMyApp = (MyApp) activity.getApplication();
            // Both return values are discarded; only whether either call throws decides the
            // status.
            vMyApp.getUserAndDDcode();
            vMyApp.getPathFileBMO();
            bundle.putBoolean("status", true);
            bundle.putString("message", "");
        } catch (Exception e) {
            // The exception goes to the log file and into the bundle, so the screen can show why
            // it failed.
            Logger.appendLog(activity.getApplicationContext(), "ShelfListViewThread : " + e);
            bundle.putBoolean("status", false);
            bundle.putString("message", e.toString());
        }
        Message msg = activity.vHandlerShelfListView.obtainMessage();
        msg.setData(bundle);
        activity.vHandlerShelfListView.sendMessage(msg);
    }
}
