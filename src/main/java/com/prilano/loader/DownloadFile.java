package com.prilano.loader;

import android.content.Context;
import android.os.AsyncTask;

import com.prilano.shelf.ShelfListView;

// TODO stub
public class DownloadFile extends AsyncTask<String, Integer, String> {

    public DownloadFile(Context context, ShelfListView activity) {
    }

    @Override
    protected String doInBackground(String... params) {
        return null;
    }
}
