/*
 * Shows one book's details from the extras of its intent and offers two ways on. Read opens
 * ShelfListView with OPEN_NOW and the book's id, name, author and URL. Related opens
 * ViewAllActivity with topic BOOKRELATED for the node and its category.
 */
package com.prilano.book;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ilovelibrary.v3.patch1.thaipbs01.R;
import com.prilano.shelf.ShelfListView;
import com.prilano.utils.Constants;
import com.prilano.viewall.ViewAllActivity;

public class BookActivity extends AppCompatActivity implements Constants {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book);
        // Every value comes from b, so this screen must be started with extras. The detail string
        // takes seven arguments in the order author, year, publisher, category, BOOK_QTY, rating,
        // type.
        Bundle b = getIntent().getExtras();
        ((TextView) findViewById(R.id.txt_header_appbar_back)).setText(b.getString(BOOK_NAME));
        ((TextView) findViewById(R.id.txt_book_detail)).setText(getString(R.string.book_detail,
                b.getString(BOOK_AUTHOR), b.getString(BOOK_YEAR), b.getString(BOOK_PUBLISHER),
                b.getString(BOOK_CATEGORY), b.getString(BOOK_QTY), b.getString(BOOK_RATING), b.getString(BOOK_TYPE)));
        ((TextView) findViewById(R.id.txt_book_description)).setText(b.getString(BOOK_DESCRIPTION));

        findViewById(R.id.layout_back).setOnClickListener(v -> onBackPressed());
        // the shelf downloads the book if needed, then opens it
        findViewById(R.id.btn_read).setOnClickListener(v -> startActivity(new Intent(this, ShelfListView.class)
                .putExtra(OPEN_NOW, true)
                .putExtra(BOOK_ID, b.getString(BOOK_ID))
                .putExtra(BOOK_NAME, b.getString(BOOK_NAME))
                .putExtra(BOOK_AUTHOR, b.getString(BOOK_AUTHOR))
                .putExtra(BOOK_URL, b.getString(BOOK_URL))));
        findViewById(R.id.btn_related).setOnClickListener(v -> startActivity(new Intent(this, ViewAllActivity.class)
                .putExtra(TOPIC, BOOKRELATED)
                .putExtra(NODE_ID, b.getString(NODE_ID))
                .putExtra(BOOK_CATEGORY_ID, b.getString(BOOK_CATEGORY_ID))));
    }

    @Override
    public void onBackPressed() {
        // the caller's request code 1 refreshes its lists
        setResult(RESULT_OK);
        // setResult has to come before super.onBackPressed, because the result in place when the
        // activity finishes is the one delivered.
        super.onBackPressed();
    }
}
