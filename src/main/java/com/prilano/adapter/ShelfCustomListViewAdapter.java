/*
 * Binds the shelf's book rows from a book-table cursor whose columns are 0 code, 1 title, 2 author
 * and 3 cover. The layout is chosen by display type. Each row shows progress from the app's shared
 * Downloader. A tap goes through onOpenBook, which asks to stop a running download, parses a book
 * whose pages.xml is on disk, downloads it when online, or else shows the no-connection dialog.
 */
package com.prilano.adapter;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ilovelibrary.v3.patch1.thaipbs01.R;
import com.prilano.globalvars.MyApp;
import com.prilano.loader.DownloadFile;
import com.prilano.loader.ShelfLoader;
import com.prilano.shelf.ShelfListView;
import com.prilano.thread.ParserPagesXMLThread;
import com.prilano.utils.Utils;

import java.io.File;

/**
 * The shelf's rows in the user's display type: 0 cover, 1 spine, 2 detail. A tap opens the book
 * (or asks to stop its download), a long tap asks to delete it.
 */
public class ShelfCustomListViewAdapter extends BaseAdapter {

    private final ShelfListView activity;
    private final Cursor cursor;
    private final int type;
    private final MyApp vMyApp;

    public ShelfCustomListViewAdapter(ShelfListView activity, Cursor cursor, int type) {
        this.activity = activity;
        this.cursor = cursor;
        this.type = type;
        vMyApp = (MyApp) activity.getApplication();
        // The cover loader lives on the application, so it is created once and reused by every
        // later adapter.
        if (vMyApp.shelfLoader == null) {
            vMyApp.shelfLoader = new ShelfLoader();
        }
    }

    // the rows' cursor, closed when the shelf reloads with a new one
    public void closeCursor() {
        cursor.close();
    }

    @Override
    public int getCount() {
        return cursor.getCount();
    }

    // the book code
    @Override
    public Object getItem(int position) {
        // getView moves the same cursor too, so the position is set again on each call rather than
        // assumed.
        cursor.moveToPosition(position);
        return cursor.getString(0);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Any type other than 0 or 1, not only 2, uses the detail row. Because type is fixed
            // per adapter, recycled views always have the matching layout.
            int layout = type == 0 ? R.layout.shelf_row_cover : type == 1 ? R.layout.shelf_row_spine : R.layout.item_row;
            view = LayoutInflater.from(activity).inflate(layout, parent, false);
        }
        cursor.moveToPosition(position);
        final String code = cursor.getString(0);
        ((TextView) view.findViewById(R.id.txt_title)).setText(cursor.getString(1));
        // The cover and spine layouts may lack a subtitle or image, hence these checks. txt_detail
        // is used without a check, so every one of the three layouts needs it.
        TextView author = view.findViewById(R.id.txt_subtitle);
        if (author != null) {
            author.setText(cursor.getString(2));
        }
        ImageView cover = view.findViewById(R.id.img_item);
        if (cover != null) {
            vMyApp.shelfLoader.onLoadCover(cursor.getString(3), cover);
        }
        TextView progress = view.findViewById(R.id.txt_detail);
        boolean downloading = vMyApp.vDownloader.isDownloading(code);
        // While downloading, the row shows the downloader's progress formatted into
        // shelf_downloading. Otherwise the view is removed from layout. The row is redrawn when
        // the shelf calls onNotifyDataSetChanged.
        progress.setText(downloading ? activity.getString(R.string.shelf_downloading, vMyApp.vDownloader.getProgress(code)) : "");
        progress.setVisibility(downloading ? View.VISIBLE : View.GONE);
        // code is captured when the row is bound, so both listeners act on that book even after
        // the cursor moves.
        view.setOnClickListener(v -> onOpenBook(code));
        view.setOnLongClickListener(v -> {
            // Returning true consumes the long press, so the plain click does not also fire.
            activity.showDialog(activity.DIALOG_DELETE_BOOK, bookCode(code));
            return true;
        });
        return view;
    }

    // as ShelfListView opens a book
    private void onOpenBook(String code) {
        if (vMyApp.vDownloader.isDownloading(code)) {
            activity.showDialog(activity.DIALOG_STOP_DOWNLOAD, bookCode(code));
        } else if (new File(vMyApp.getPathFileBMO() + "/" + code + "/pages.xml").exists()) {
            new ParserPagesXMLThread(activity, code).start();
        } else if (Utils.isOnline(activity)) {
            // The download address carries the book code, the stored login (index 0 of the user
            // list) and the device UUID. For example, code B12 gives
            // URL_ATTACH_FILE?pBook=B12&pUser=<login>&pDevice=<uuid>.
            String web = vMyApp.URL_ATTACH_FILE + "?pBook=" + code + "&pUser=" + vMyApp.getUserAndDDcode().get(0)
                    + "&pDevice=" + Utils.getUUID(activity);
            // The array's order, code then address, is the order DownloadFile reads its
            // parameters.
            new DownloadFile(activity, activity).execute(new String[]{code, web});
        } else {
            activity.showDialog(activity.DIALOG_NO_CONNECT_INTERNET);
        }
    }

    /**
     * The dialogs read the book from the "book_code" key.
     */
    private static Bundle bookCode(String code) {
        Bundle bundle = new Bundle();
        bundle.putString("book_code", code);
        return bundle;
    }
}
