/*
 * Shows one book for reading: the header shows the title extra, and each page path becomes a
 * full-width image in a vertical layout. Pages are stacked exactly in the order of the array the
 * sender supplied.
 */
package com.prilano.shelf;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ilovelibrary.v3.patch1.thaipbs01.R;
import com.prilano.utils.Constants;

/** The plain reader: the book's pages ("PAGES", file paths) one below the other, its TITLE on top. */
public class ReaderActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader);
        ((TextView) findViewById(R.id.txt_header_appbar_back)).setText(getIntent().getStringExtra(Constants.TITLE));
        findViewById(R.id.layout_back).setOnClickListener(v -> finish());

        LinearLayout pages = findViewById(R.id.layout_pages);
        // The intent must carry the "PAGES" array, because it is iterated directly.
        // ParserPagesXMLThread builds such an array under the same key, in page-number order.
        for (String path : getIntent().getStringArrayExtra("PAGES")) {
            ImageView page = new ImageView(this);
            // With full width and wrap-content height, this keeps each page's aspect ratio. If a
            // file cannot be decoded, decodeFile gives null and that page shows blank.
            page.setAdjustViewBounds(true);
            page.setImageBitmap(BitmapFactory.decodeFile(path));
            pages.addView(page, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
