package com.prilano.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.prilano.store.WebViewBuildUrl;

// TODO stub
public class HandlerWebViewLogin extends Handler {

    private final WebViewBuildUrl activity;

    public HandlerWebViewLogin(WebViewBuildUrl activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
