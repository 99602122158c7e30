package com.prilano.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The device's store: the one user row and the books of the shelf (column 0 of a book row is its
 * code, the name of its folder).
 */
public class Database {

    private static final String NAME = "elibrary.db";
    private static final int VERSION = 1;

    // one connection for every thread and screen of the app
    private static Helper shared;

    private final Helper helper;
    private SQLiteDatabase db;

    private static class Helper extends SQLiteOpenHelper {
        final Context context;

        Helper(Context context) {
            super(context, NAME, null, VERSION);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE user (_id INTEGER PRIMARY KEY AUTOINCREMENT, _login TEXT, _uid TEXT,"
                    + " _display INTEGER, _name TEXT, _email TEXT)");
            db.execSQL("CREATE TABLE book (_code TEXT PRIMARY KEY, _title TEXT, _author TEXT, _cover TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public Database(Context context) {
        synchronized (Database.class) {
            if (shared == null || shared.context != context.getApplicationContext()) {
                shared = new Helper(context.getApplicationContext());
            }
            helper = shared;
        }
    }

    public Database open() {
        db = helper.getWritableDatabase();
        return this;
    }

    // the shared connection stays open for the other users of the store
    public void close() {
        db = null;
    }

    // {Boolean found, Cursor on the user row}
    public Object[] onFetchUser() {
        Cursor c = db.query("user", null, null, null, null, null, "_id DESC", "1");
        boolean found = c.moveToFirst();
        return new Object[]{found, c};
    }

    public void onInsertUser(String login, String uid, int display, String name, String email) {
        ContentValues values = new ContentValues();
        values.put("_login", login);
        values.put("_uid", uid);
        values.put("_display", display);
        values.put("_name", name);
        values.put("_email", email);
        db.insert("user", null, values);
    }

    public void onDeleteUser() {
        db.delete("user", null, null);
    }

    public void onUpdateUserTypeShelfDisplay(String userLogin, int type) {
        ContentValues values = new ContentValues();
        values.put("_display", type);
        db.update("user", values, "_login = ?", new String[]{userLogin});
    }

    /** {Boolean, Cursor} of the shelf's books, with key: those whose title or author holds it. */
    public Object[] onFetchBook(String type, String key) {
        Cursor c;
        if (key == null) {
            c = db.query("book", null, null, null, null, null, "_title");
        } else {
            c = db.query("book", null, "_title LIKE ? OR _author LIKE ?",
                    new String[]{"%" + key + "%", "%" + key + "%"}, null, null, "_title");
        }
        return new Object[]{true, c};
    }

    public void onInsertBook(String code, String title, String author, String cover) {
        ContentValues values = new ContentValues();
        values.put("_code", code);
        values.put("_title", title);
        values.put("_author", author);
        values.put("_cover", cover);
        db.insertWithOnConflict("book", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
