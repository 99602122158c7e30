package com.prilano.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ilovelibrary.v3.patch1.thaipbs01.R;
import com.prilano.shelf.ShelfListView;
import com.prilano.thread.ThreadSyncMyShelf;

// the logged-in user's actions; each row closes the dialog and does its action
public class MyUserNewAdapter extends BaseAdapter {

    private final ShelfListView activity;
    private final int[] rows = {R.string.logout, R.string.dialog_header_register, R.string.row_sync,
            R.string.about};

    public MyUserNewAdapter(ShelfListView activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return rows.length;
    }

    @Override
    public Object getItem(int position) {
        return activity.getString(rows[position]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(rows[position]);
        convertView.setOnClickListener(v -> {
            activity.removeDialog(activity.DIALOG_SETTING_USER_NEW);
            switch (position) {
                case 0:
                    activity.onLogout();
                    break;
                case 1:
                    activity.showDialog(activity.DIALOG_REGISTER);
                    break;
                case 2:
                    new ThreadSyncMyShelf(activity).start();
                    break;
                default:
                    activity.showDialog(activity.DIALOG_ABOUT);
            }
        });
        return convertView;
    }
}
