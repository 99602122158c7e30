/*
 * Handles a logout result for ShelfListView on the main looper. The static onLogout holds the
 * shared logic that HandlerLogoutHome and HandlerLogoutSetting also call. The message Bundle
 * carries the boolean "status" and, on failure, the text "message".
 */
package com.prilano.handler;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.ilovelibrary.v3.patch1.thaipbs01.R;
import com.prilano.home.HomeActivity;
import com.prilano.shelf.ShelfListView;

public class HandlerLogout extends Handler {

    private final ShelfListView activity;

    public HandlerLogout(ShelfListView activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        onLogout(activity, msg);
    }

    // Success: back to the start in a new task; failure: the thread's message.
    static void onLogout(Activity activity, Message msg) {
        // Some screens have no progress bar, so it is hidden only when present.
        View progressBar = activity.findViewById(R.id.progressBar);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (msg.getData().getBoolean("status")) {
            activity.startActivity(new Intent(activity, HomeActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            activity.finish();
        } else {
            Toast.makeText(activity, msg.getData().getString("message"), Toast.LENGTH_LONG).show();
        }
    }
}
