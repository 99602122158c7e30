/*
 * Downloads the signed-in user's shelf in the background and writes each book into the local
 * database. It then tells the shelf screen through vSyncMyShelfHandler, with "status" and
 * "message".
 */
package com.prilano.thread;

import android.os.Bundle;
import android.os.Message;

import com.prilano.database.Database;
import com.prilano.globalvars.MyApp;
import com.prilano.model.Book;
import com.prilano.services.myService;
import com.prilano.shelf.ShelfListView;
import com.prilano.utils.Logger;

/** Fetches the user's shelf from the service and stores its books. */
public class ThreadSyncMyShelf extends Thread {

    private final ShelfListView activity;

    public ThreadSyncMyShelf(ShelfListView activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Bundle bundle = new Bundle();
        try {
            // Element 1 of the stored user list is the user id, the same element Utils.getUid
            // returns.
            String uid = ((MyApp) activity.getApplication()).getUserAndDDcode().get(1);
            Database db = new Database(activity).open();
            // The service is called before any insert, so if the fetch throws nothing is written
            // and status is false.
            for (Book b : new myService(activity).onFetchMyShelf(uid)) {
                // Each book is stored with its media value, title, author and cover address, in
                // that argument order.
                db.onInsertBook(b.getField_fmedia_value(), b.getNode_title(), b.getAuthor(), b.getCoverurl());
            }
            db.close();
            bundle.putBoolean("status", true);
            bundle.putString("message", "");
        } catch (Exception e) {
            Logger.appendLog(activity.getApplicationContext(), "ThreadSyncMyShelf : " + e);
            bundle.putBoolean("status", false);
            // On failure the message is the exception message, which may be null.
            bundle.putString("message", e.getMessage());
        }
        Message msg = activity.vSyncMyShelfHandler.obtainMessage();
        msg.setData(bundle);
        activity.vSyncMyShelfHandler.sendMessage(msg);
    }
}
