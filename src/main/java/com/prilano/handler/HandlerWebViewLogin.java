/*
 * Runs on the main looper so the activity can be touched. A true "status" commits "message" under
 * the key BUILD_URL in the private preferences file of the same name, then passes it to onViewWeb.
 * A false or missing status shows "message" as a long toast.
 */
package com.prilano.handler;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.prilano.store.WebViewBuildUrl;
import com.prilano.utils.Constants;

// keeps the user's web address as BUILD_URL and loads the page on it; a refusal is shown
public class HandlerWebViewLogin extends Handler implements Constants {

    private final WebViewBuildUrl activity;

    public HandlerWebViewLogin(WebViewBuildUrl activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle b = msg.getData();
        String message = b.getString("message");
        if (b.getBoolean("status")) {
            // commit writes synchronously, so the value is stored before onViewWeb runs.
            activity.getSharedPreferences(BUILD_URL, Context.MODE_PRIVATE).edit()
                    .putString(BUILD_URL, message).commit();
            activity.onViewWeb(message);
        } else {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
    }
}
