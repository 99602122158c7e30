/*
 * Runs on AsyncTask's background thread, first registering itself in the app's Downloader so the
 * shelf can read its progress and cancel it. Each change of whole percent is stored there and
 * announced through vNotifyDataSetChangedHandler. After a full, uncancelled transfer the
 * onDownloaded hook runs, still in the background. Then onPostExecute unregisters and posts
 * status, message, code and path to vUnZipHandler, while a cancel leads to onCancelled instead.
 */
package com.prilano.loader;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;

import com.prilano.globalvars.MyApp;
import com.prilano.shelf.ShelfListView;
import com.prilano.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a book's zip (params: book code, url) to a temporary file, then hands it to the
 * UnZipHandler. Answers null when downloaded, else the failure message.
 */
public class DownloadFile extends AsyncTask<String, Integer, String> {

    protected final ShelfListView activity;
    protected final MyApp vMyApp;
    protected String bookId;
    private File zip;

    public DownloadFile(Context context, ShelfListView activity) {
        this.activity = activity;
        vMyApp = (MyApp) activity.getApplication();
    }

    @Override
    protected String doInBackground(String... params) {
        bookId = params[0];
        vMyApp.vDownloader.onAddTask(bookId, this);
        // The zip is written beside the book folders, named by the code plus .zip; UnZipHandler
        // deletes it after extraction or failure.
        zip = new File(vMyApp.getPathFileBMO(), bookId + ".zip");
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(params[1]).openConnection();
            try {
                if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Download failed: HTTP " + c.getResponseCode();
                }
                // getContentLength is -1 when the server sends no length, and then the percent
                // stays 0.
                int length = c.getContentLength();
                long total = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(zip)) {
                    // isCancelled is checked before each read, so a cancel stops the copy at the
                    // next chunk.
                    for (int n; !isCancelled() && (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        total += n;
                        // total is a long, so total * 100 cannot overflow; for example, 1,500,000
                        // of 3,000,000 bytes gives 150,000,000 / 3,000,000 = 50.
                        int percent = length > 0 ? (int) (total * 100 / length) : 0;
                        // Only a new percent notifies the list, so a download sends one message
                        // per percent step instead of one per chunk.
                        if (percent != vMyApp.vDownloader.getProgress(bookId)) {
                            vMyApp.vDownloader.onProgress(bookId, percent);
                            activity.vNotifyDataSetChangedHandler.sendEmptyMessage(0);
                        }
                    }
                }
            } finally {
                c.disconnect();
            }
            // A cancelled task returns without onDownloaded; AsyncTask then calls onCancelled
            // rather than onPostExecute.
            if (!isCancelled()) onDownloaded();
            return null;
        } catch (Exception e) {
            // Any exception, including one thrown from onDownloaded, becomes the failure text,
            // which holds the exception's class name and message.
            return e.toString();
        }
    }

    /** Runs in the background once the zip is complete. */
    protected void onDownloaded() {
    }

    @Override
    protected void onPostExecute(String error) {
        vMyApp.vDownloader.onRemoveTask(bookId);
        Bundle bundle = new Bundle();
        // status is true only when doInBackground returned null.
        bundle.putBoolean("status", error == null);
        bundle.putString("message", error);
        bundle.putString("book_code", bookId);
        bundle.putString("file", zip.getAbsolutePath());
        Message msg = activity.vUnZipHandler.obtainMessage();
        msg.setData(bundle);
        activity.vUnZipHandler.sendMessage(msg);
    }

    // runs after the download has stopped: no partial book stays
    @Override
    protected void onCancelled(String result) {
        vMyApp.vDownloader.onRemoveTask(bookId);
        zip.delete();
        Utils.deleteDirectory(new File(vMyApp.getPathFileBMO(), bookId));
        activity.onNotifyDataSetChanged();
    }
}
