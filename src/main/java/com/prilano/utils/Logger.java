/*
 * Writes each log line to logcat at error level and to log.txt in the app's private files
 * directory, prefixed with the current date and time.
 */
package com.prilano.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.util.Date;

public class Logger {

    // appends the line to the app's log file
    public static void appendLog(Context context, String text) {
        Log.e("Logger", text);
        // The file is opened in append mode and closed on every call. A write failure is only
        // reported to logcat, so callers logging from catch blocks never get a second exception.
        try (FileWriter writer = new FileWriter(new File(context.getFilesDir(), "log.txt"), true)) {
            writer.write(new Date() + " " + text + "\n");
        } catch (Exception e) {
            Log.e("Logger", e.toString());
        }
    }
}
