/*
 * Receives the page parser's result on the main looper. When status is true, the whole result
 * Bundle becomes ReaderActivity's extras, so every key the thread put in reaches the reader. When
 * it is false, the same Bundle goes to DIALOG_SHOWMESSAGE.
 */
package com.prilano.handler;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.prilano.shelf.ReaderActivity;
import com.prilano.shelf.ShelfListView;

/** Opens the parsed book's pages in the reader; a failure shows its message. */
public class HandlerParserPagesXML extends Handler {

    private final ShelfListView activity;

    public HandlerParserPagesXML(ShelfListView activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.getData().getBoolean("status")) {
            activity.startActivity(new Intent(activity, ReaderActivity.class).putExtras(msg.getData()));
        } else {
            activity.showDialog(activity.DIALOG_SHOWMESSAGE, msg.getData());
        }
    }
}
