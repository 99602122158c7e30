/*
 * Lists string resources as plain text rows: getItem resolves a row's text, getItemId is its
 * position, and getView reuses a convertView or inflates the platform's simple_list_item_1.
 */
package com.prilano.other;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ilovelibrary.v3.patch1.thaipbs01.R;
import com.prilano.shelf.ShelfListView;

// DIALOG_MENU rows; the dialog's click listener acts on the position
public class MyMenuAdapter extends BaseAdapter {

    protected final ShelfListView activity;
    private final int[] rows;

    public MyMenuAdapter(ShelfListView activity) {
        // The order of these five rows sets positions 0 to 4, so reordering them changes what a
        // click does.
        this(activity, new int[]{R.string.store, R.string.library, R.string.type_cover,
                R.string.type_spine, R.string.type_detail});
    }

    // text rows of the given strings
    protected MyMenuAdapter(ShelfListView activity, int[] rows) {
        this.activity = activity;
        this.rows = rows;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The TextView cast below depends on this layout's root being a TextView.
            convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(rows[position]);
        return convertView;
    }
}
