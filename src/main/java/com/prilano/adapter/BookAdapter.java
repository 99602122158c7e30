/*
 * Fills a book row with a fixed cover drawable and the title. Only in layouts that have a subtitle
 * does it also add the author and a line of year, category and star rating, joined by middle dots.
 */
package com.prilano.adapter;

import android.content.Context;

import com.ilovelibrary.v3.patch1.thaipbs01.R;
import com.prilano.model.Book;
import com.prilano.model.BookResponse;

public class BookAdapter extends ItemAdapter<Book> {

    public BookAdapter(Context context, BookResponse response, String type) {
        // A null response passes a null list, which ItemAdapter counts as zero rows.
        super(context, response == null ? null : response.getOutput(), type);
    }

    @Override
    void bind(ViewHolder holder, Book item) {
        holder.image.setImageResource(R.drawable.ic_book_cover);
        holder.title.setText(item.getNode_title());
        if (holder.subtitle != null) {
            holder.subtitle.setText(item.getAuthor());
            holder.detail.setText(item.getPrint_year() + " \u00b7 " + item.getCategory_name() + " \u00b7 \u2605 " + item.getRating());
        }
    }
}
