/*
 * Fills a news row with a fixed news icon and the title. Only in layouts that have a subtitle does
 * it also add the date and the body text.
 */
package com.prilano.adapter;

import android.content.Context;

import com.ilovelibrary.v3.patch1.thaipbs01.R;
import com.prilano.model.News;
import com.prilano.model.NewsResponse;

public class NewsAdapter extends ItemAdapter<News> {

    public NewsAdapter(Context context, NewsResponse response, String type) {
        super(context, response == null ? null : response.getOutput(), type);
    }

    @Override
    void bind(ViewHolder holder, News item) {
        holder.image.setImageResource(R.drawable.ic_news);
        holder.title.setText(item.getTitle());
        if (holder.subtitle != null) {
            holder.subtitle.setText(item.getDate());
            holder.detail.setText(item.getBody());
        }
    }
}
