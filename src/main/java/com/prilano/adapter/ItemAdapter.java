/*
 * A RecyclerView adapter base shared by the book, news and video lists. The type string picks a
 * layout for each row created, and each subclass's bind fills the shared ViewHolder. A tap goes to
 * the listener set through setItemClickListener. That listener is read at tap time, so it may be
 * set after rows are bound.
 */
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

import java.util.List;

/**
 * Rows of a list from the service: "HORIZONTALLIST" cards, "GRID" cards filling their column,
 * "LISTDETAIL" rows with more lines. No list, no rows.
 */
public abstract class ItemAdapter<T> extends RecyclerView.Adapter<ItemAdapter.ViewHolder> {

    public interface OnItemClickListener<T> {
        void onItemClick(Context context, View view, int position, T item);
    }

    private final Context context;
    private final List<T> items;
    private final String type;
    private OnItemClickListener<T> itemClickListener;

    ItemAdapter(Context context, List<T> items, String type) {
        this.context = context;
        this.items = items;
        this.type = type;
    }

    public void setItemClickListener(OnItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    // fills the row; subtitle and detail are null in cards
    abstract void bind(ViewHolder holder, T item);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than LISTDETAIL, null included, inflates the card. For example, "GRID"
        // gives a card stretched to its column, while "HORIZONTALLIST" gives a card at the
        // layout's own width.
        boolean row = "LISTDETAIL".equals(type);
        // Inflating with the parent but without attaching gives the view layout params from the
        // parent. That is why getLayoutParams below is not null.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(row ? R.layout.item_row : R.layout.item_card, parent, false);
        if ("GRID".equals(type)) {
            view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // items is null only when getItemCount returns 0, so binding is never reached with a null
        // list.
        T item = items.get(position);
        bind(holder, item);
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                // The position is read at tap time so that it reflects moves since binding, while
                // item is the one bound. A row already removed reports NO_POSITION.
                itemClickListener.onItemClick(context, v, holder.getAdapterPosition(), item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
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
