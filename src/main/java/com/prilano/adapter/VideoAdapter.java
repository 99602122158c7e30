/*
 * Fills a video row with a fixed video icon and the title. Only in layouts that have a subtitle
 * does it also add the date and the description.
 */
package com.prilano.adapter;

import android.content.Context;

import com.ilovelibrary.v3.patch1.thaipbs01.R;
import com.prilano.model.Video;
import com.prilano.model.VideoResponse;

public class VideoAdapter extends ItemAdapter<Video> {

    public VideoAdapter(Context context, VideoResponse response, String type) {
        super(context, response == null ? null : response.getOutput(), type);
    }

    @Override
    void bind(ViewHolder holder, Video item) {
        holder.image.setImageResource(R.drawable.ic_video);
        holder.title.setText(item.getVdo_title());
        if (holder.subtitle != null) {
            holder.subtitle.setText(item.getVdo_date());
            holder.detail.setText(item.getVdo_description());
        }
    }
}
