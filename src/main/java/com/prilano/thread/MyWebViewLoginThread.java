package com.prilano.thread;

import com.prilano.store.WebViewBuildUrl;

// TODO stub
public class MyWebViewLoginThread extends Thread {

    private final WebViewBuildUrl activity;

    public MyWebViewLoginThread(WebViewBuildUrl activity, String userId) {
        this.activity = activity;
    }

    @Override
    public void run() {
    }
}
