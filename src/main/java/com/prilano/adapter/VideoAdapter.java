package com.prilano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ilovelibrary.v3.patch1.thaipbs01.R;
import com.prilano.model.Video;
import com.prilano.model.VideoResponse;

/**
 * Video rows: "HORIZONTALLIST" cards or "LISTDETAIL" rows with date and description.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(Context context, View view, int position, Video item);
    }

    private final Context context;
    private final VideoResponse response;
    private final String type;
    private OnItemClickListener itemClickListener;

    public VideoAdapter(Context context, VideoResponse response, String type) {
        this.context = context;
        this.response = response;
        this.type = type;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        boolean row = "LISTDETAIL".equals(type);
        View view = LayoutInflater.from(parent.getContext())
                .inflate(row ? R.layout.item_row : R.layout.item_card, parent, false);
        if ("GRID".equals(type)) {
            view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Video item = response.getOutput().get(position);
        holder.image.setImageResource(R.drawable.ic_video);
        holder.title.setText(item.getVdo_title());
        if (holder.subtitle != null) {
            holder.subtitle.setText(item.getVdo_date());
            holder.detail.setText(item.getVdo_description());
        }
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(context, v, holder.getAdapterPosition(), item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return response == null || response.getOutput() == null ? 0 : response.getOutput().size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title, subtitle, detail;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.img_item);
            title = view.findViewById(R.id.txt_title);
            subtitle = view.findViewById(R.id.txt_subtitle);
            detail = view.findViewById(R.id.txt_detail);
        }
    }
}
