package com.prilano.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.prilano.shelf.ShelfListView;
import android.database.Cursor;

// TODO stub
public class ShelfCustomListViewAdapter extends BaseAdapter {

    public ShelfCustomListViewAdapter(ShelfListView activity, Cursor cursor, int type) {
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
