package com.prilano.globalvars;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;

import com.prilano.database.Database;
import com.prilano.loader.Downloader;
import com.prilano.loader.ShelfLoader;
import com.prilano.utils.Constants;
import com.prilano.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The application: keeps the stored user, the folder of the downloaded books, the running
 * downloads and the shelf's cover loader.
 */
public class MyApp extends Application implements Constants {

    private static MyApp instance;

    public String URL_ATTACH_FILE = BASE_URL + "attach_file";
    public ShelfLoader shelfLoader;
    public Downloader vDownloader = new Downloader();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyApp getInstance() {
        return instance;
    }

    /**
     * The stored user: 0 login, 1 user id, 2 shelf display type, 3 name, 4 e-mail. Without a
     * stored user the anonymous device user is stored first.
     */
    public synchronized List<String> getUserAndDDcode() {
        Database db = new Database(this).open();
        try {
            Object[] data = db.onFetchUser();
            if (!(Boolean) data[0]) {
                ((Cursor) data[1]).close();
                String login = Utils.getUUID(this) + "@ilovedrm";
                onStoreUser(db, login, "0", login, "");
                data = db.onFetchUser();
            }
            Cursor c = (Cursor) data[1];
            List<String> user = new ArrayList<>();
            user.add(c.getString(c.getColumnIndex("_login")));
            user.add(c.getString(c.getColumnIndex("_uid")));
            user.add(c.getString(c.getColumnIndex("_display")));
            user.add(c.getString(c.getColumnIndex("_name")));
            user.add(c.getString(c.getColumnIndex("_email")));
            c.close();
            return user;
        } finally {
            db.close();
        }
    }

    /** Stores the user in place of the one stored before, and the web address pages are built on. */
    public void onStoreUser(Database db, String login, String uid, String name, String email) {
        db.onDeleteUser();
        db.onInsertUser(login, uid, 0, name, email);
        getSharedPreferences(BUILD_URL, Context.MODE_PRIVATE).edit()
                .putString(BUILD_URL, URL_BASE_WEB.substring(0, URL_BASE_WEB.length() - 1)).commit();
    }

    public String getPathFileBMO() {
        File folder = new File(getFilesDir(), "BMO");
        folder.mkdirs();
        return folder.getAbsolutePath();
    }
}
