/*
 * A main-looper Handler for SettingActivity that passes each logout result to HandlerLogout's
 * shared onLogout.
 */
package com.prilano.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.prilano.setting.SettingActivity;

public class HandlerLogoutSetting extends Handler {

    private final SettingActivity activity;

    public HandlerLogoutSetting(SettingActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        HandlerLogout.onLogout(activity, msg);
    }
}
