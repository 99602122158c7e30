package com.prilano.loader;

import android.content.Context;
import android.os.AsyncTask;

import com.prilano.shelf.ShelfListView;

// TODO stub
public class DownloadFileShelf extends AsyncTask<String, Integer, String> {

    public DownloadFileShelf(Context context, ShelfListView activity) {
    }

    @Override
    protected String doInBackground(String... params) {
        return null;
    }
}
