package com.prilano.loader;

// TODO stub
public class Downloader {

    public void onCancelTask(String bookCode) {
    }
}
