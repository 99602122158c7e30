/*
 * Lists the shelf's books whose folder exists under the app's BMO folder, showing them by title.
 * The codes are kept in a parallel list, so a tap at position i opens ShelfListView with OPEN_NOW
 * and the i-th code.
 */
package com.prilano.download;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ilovelibrary.v3.patch1.thaipbs01.R;
import com.prilano.database.Database;
import com.prilano.globalvars.MyApp;
import com.prilano.shelf.ShelfListView;
import com.prilano.utils.Constants;

import java.io.File;
import java.util.ArrayList;

/** The shelf's books downloaded to this device (their folder exists); a tap opens one on the shelf. */
public class EbookDownloadActivity extends AppCompatActivity {

    /**
     * codes holds one entry per shown title at the same index, because both lists are filled
     * together below.
     */
    private final ArrayList<String> codes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shelf_books);
        ((TextView) findViewById(R.id.txt_header_appbar_back)).setText(R.string.download);
        findViewById(R.id.layout_back).setOnClickListener(v -> finish());

        String folder = ((MyApp) getApplication()).getPathFileBMO();
        ArrayList<String> titles = new ArrayList<>();
        Database db = new Database(this).open();
        // A null key fetches every shelf book ordered by title, with column 0 the code and column
        // 1 the title.
        Cursor c = (Cursor) db.onFetchBook(null, null)[1];
        while (c.moveToNext()) {
            if (new File(folder, c.getString(0)).isDirectory()) {
                codes.add(c.getString(0));
                titles.add(c.getString(1));
            }
        }
        // The cursor is closed here. db.close only drops this object's reference, and the shared
        // connection stays open.
        c.close();
        db.close();

        ListView list = findViewById(R.id.list_books);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(this, ShelfListView.class)
                .putExtra(Constants.OPEN_NOW, true).putExtra(Constants.BOOK_ID, codes.get(position))));
    }
}
