/*
 * Keeps two concurrent maps keyed by book code, one to the running task for cancelling and one to
 * its last percent; the download thread writes progress while the main thread reads it.
 */
package com.prilano.loader;

import android.os.AsyncTask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The running book downloads by book code, with their progress in percent. */
public class Downloader {

    private final Map<String, AsyncTask<?, ?, ?>> tasks = new ConcurrentHashMap<>();
    /**
     * ConcurrentHashMap throws NullPointerException on a null key, so book codes must not be null.
     */
    private final Map<String, Integer> progress = new ConcurrentHashMap<>();

    public void onAddTask(String bookCode, AsyncTask<?, ?, ?> task) {
        tasks.put(bookCode, task);
        progress.put(bookCode, 0);
    }

    public void onRemoveTask(String bookCode) {
        tasks.remove(bookCode);
        progress.remove(bookCode);
    }

    public void onProgress(String bookCode, int percent) {
        // Ignores codes that have no task, so a late update after onRemoveTask does not recreate
        // an entry.
        if (tasks.containsKey(bookCode)) progress.put(bookCode, percent);
    }

    public boolean isDownloading(String bookCode) {
        return tasks.containsKey(bookCode);
    }

    public int getProgress(String bookCode) {
        // Codes that were never added or are already removed read as 0.
        return progress.getOrDefault(bookCode, 0);
    }

    // the task removes its partial book in onCancelled
    public void onCancelTask(String bookCode) {
        AsyncTask<?, ?, ?> task = tasks.get(bookCode);
        if (task != null) task.cancel(true);
    }
}
