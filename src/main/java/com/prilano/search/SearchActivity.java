/*
 * Searches books by keyword. The button reads the trimmed text and shows a toast if it is empty.
 * Otherwise it requests get_booksearch.json with the uid and the encoded keyword through a fresh
 * LibraryService, and puts the answer into the RecyclerView through bookAdapter. The static
 * helpers hold no activity state.
 */
package com.prilano.search;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ilovelibrary.v3.patch1.thaipbs01.R;
import com.prilano.adapter.BookAdapter;
import com.prilano.book.BookActivity;
import com.prilano.model.BookResponse;
import com.prilano.services.LibraryService;
import com.prilano.utils.CallBackRetrofit;
import com.prilano.utils.Utils;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SearchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        EditText edt_search = findViewById(R.id.edt_search);
        RecyclerView recyclerView = findViewById(R.id.recycler_search);
        // A RecyclerView without a layout manager shows no rows, so this is set before any results
        // arrive.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.btn_search).setOnClickListener(v -> {
            // Trimming makes a keyword of only spaces count as empty.
            String keyword = edt_search.getText().toString().trim();
            if (keyword.isEmpty()) {
                Toast.makeText(this, R.string.search_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            // Uri.encode keeps spaces and & inside the one parameter, so "a&b" is sent as "a%26b";
            // the path is resolved against the base URL in service().
            service().callApiGetBook("get_booksearch.json?uid=" + Utils.getUid() + "&keyword=" + Uri.encode(keyword))
                    .enqueue(new CallBackRetrofit<BookResponse>() {
                @Override
                public void onSuccess(BookResponse body, int code) {
                    recyclerView.setAdapter(bookAdapter(SearchActivity.this, body));
                }

                // A failed search leaves the list as it was and shows nothing.
                @Override
                public void onError(ResponseBody responseBody, int code) { }
            });
        });
    }

    /**
     * Builds a new Retrofit client on every call. Retrofit requires the base URL to end in "/",
     * and relative paths such as get_booksearch.json are appended after it.
     */
    public static LibraryService service() {
        return new Retrofit.Builder().baseUrl("https://library.example/silovelibrarydotnet/")
                .addConverterFactory(GsonConverterFactory.create()).build().create(LibraryService.class);
    }

    // a tap opens BookActivity as HomeActivity does
    public static BookAdapter bookAdapter(Activity activity, BookResponse books) {
        BookAdapter adapter = new BookAdapter(activity, books, "LISTDETAIL");
        // The extra keys must match what BookActivity reads; each value comes straight from the
        // tapped Book, null fields included.
        adapter.setItemClickListener((context, view, position, item) -> activity.startActivity(
                new Intent(activity, BookActivity.class)
                .putExtra("NODE_ID", item.getNid())
                .putExtra("BOOK_ID", item.getField_fmedia_value())
                .putExtra("BOOK_NAME", item.getNode_title())
                .putExtra("BOOK_URL", item.getCoverurl())
                .putExtra("BOOK_AUTHOR", item.getAuthor())
                .putExtra("BOOK_YEAR", item.getPrint_year())
                .putExtra("BOOK_PUBLISHER", item.getPublisher_name())
                .putExtra("BOOK_CATEGORY", item.getCategory_name())
                .putExtra("BOOK_QTY", item.getQty())
                .putExtra("BOOK_RATING", item.getRating())
                .putExtra("BOOK_DESCRIPTION", item.getDescription())
                .putExtra("BOOK_TYPE", item.getEbooktype())));
        return adapter;
    }
}
