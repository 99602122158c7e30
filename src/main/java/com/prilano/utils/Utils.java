/*
 * Static helpers used across the app. They read fields of the stored user, size the book grid,
 * check connectivity, keep a per-install device id, delete folders recursively and read the
 * version name.
 */
package com.prilano.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import com.prilano.globalvars.MyApp;

import java.io.File;
import java.util.UUID;

public class Utils implements Constants {

    public static String getUid() {
        // The stored user list holds the id at index 1, the name at 3 and the email at 4.
        return MyApp.getInstance().getUserAndDDcode().get(1);
    }

    public static String getUserName() {
        return MyApp.getInstance().getUserAndDDcode().get(3);
    }

    public static String getUserEmail() {
        return MyApp.getInstance().getUserAndDDcode().get(4);
    }

    // columns of the book grid: one per 120dp of screen width, at least two
    public static int getSpanGrid() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // For example, 1080 px at density 3 is 360 dp, which gives 3 columns. 480 px at density 3
        // is 160 dp, which gives 1 and is raised to 2.
        return Math.max(2, (int) (metrics.widthPixels / metrics.density / 120));
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getUUID(Context context) {
        // Created once and kept in private preferences. commit writes synchronously, so any later
        // call reads the same id.
        SharedPreferences preferences = context.getSharedPreferences(PREF_UUID, Context.MODE_PRIVATE);
        String uuid = preferences.getString(UUID_DEVICE, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString(UUID_DEVICE, uuid).commit();
        }
        return uuid;
    }

    public static boolean deleteDirectory(File path) {
        // Deletes depth first. listFiles is null for a plain file or an unreadable folder, so the
        // loop is skipped and the path itself is deleted. Only the top path's result is returned;
        // a child that fails to delete leaves the top folder non-empty, so the result is false.
        File[] files = path.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDirectory(file);
                } else {
                    file.delete();
                }
            }
        }
        return path.delete();
    }

    public static String getApplicationVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // Any lookup failure gives an empty string rather than an exception.
            return "";
        }
    }
}
