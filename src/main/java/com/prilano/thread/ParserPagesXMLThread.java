package com.prilano.thread;

import com.prilano.shelf.ShelfListView;

// TODO stub
public class ParserPagesXMLThread extends Thread {

    private final ShelfListView activity;

    public ParserPagesXMLThread(ShelfListView activity, String bookId) {
        this.activity = activity;
    }

    @Override
    public void run() {
    }
}
