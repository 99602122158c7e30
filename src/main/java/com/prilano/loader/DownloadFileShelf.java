package com.prilano.loader;

import android.content.Context;
import android.content.Intent;

import com.prilano.database.Database;
import com.prilano.shelf.ShelfListView;
import com.prilano.utils.Constants;

/**
 * DownloadFile for a book from outside the shelf (the OPEN_NOW intent of ShelfListView): stores
 * the book row from that intent and reloads the list.
 */
public class DownloadFileShelf extends DownloadFile {

    public DownloadFileShelf(Context context, ShelfListView activity) {
        super(context, activity);
    }

    @Override
    protected void onDownloaded() {
        Intent intent = activity.getIntent();
        Database db = new Database(activity).open();
        db.onInsertBook(bookId, intent.getStringExtra(Constants.BOOK_NAME),
                intent.getStringExtra(Constants.BOOK_AUTHOR), intent.getStringExtra(Constants.BOOK_URL));
        db.close();
    }

    @Override
    protected void onPostExecute(String error) {
        super.onPostExecute(error);
        activity.onRefreshShelf();
    }
}
