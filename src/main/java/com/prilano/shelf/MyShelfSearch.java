/*
 * Searches the local shelf database for books matching the search key passed in the intent and
 * lists their titles. A tap on a row returns that book's code to the caller and closes the screen.
 * The cursor is read fully into two parallel lists and closed before the list is built, so the
 * adapter never touches the database.
 */
package com.prilano.shelf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ilovelibrary.v3.patch1.thaipbs01.R;
import com.prilano.database.Database;

import java.util.ArrayList;

/** The shelf's books whose title or author holds "key_search"; a tap returns the book's code as "result". */
public class MyShelfSearch extends AppCompatActivity {

    /**
     * Book codes in the same order as the titles shown, so one list position indexes both; for
     * example, tapping the third row returns codes.get(2). It is a field because the click
     * listener reads it after onCreate returns.
     */
    private final ArrayList<String> codes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shelf_books);
        String key = getIntent().getStringExtra("key_search");
        ((TextView) findViewById(R.id.txt_header_appbar_back)).setText(getString(R.string.search) + ": " + key);
        findViewById(R.id.layout_back).setOnClickListener(v -> finish());

        ArrayList<String> titles = new ArrayList<>();
        Database db = new Database(this).open();
        // Element 1 of the fetch result is the cursor. In each row, column 0 holds the book code
        // and column 1 the title.
        Cursor c = (Cursor) db.onFetchBook(null, key)[1];
        while (c.moveToNext()) {
            codes.add(c.getString(0));
            titles.add(c.getString(1));
        }
        c.close();
        db.close();

        ListView list = findViewById(R.id.list_books);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("result", codes.get(position)));
            finish();
        });
    }
}
