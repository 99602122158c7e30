/*
 * Builds the settings menu shown to an anonymous user. The five string resources are in the order
 * login, register, forgot password, sync, about, and each row's position maps to an action on
 * ShelfListView.
 */
package com.prilano.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.ilovelibrary.v3.patch1.thaipbs01.R;
import com.prilano.other.MyMenuAdapter;
import com.prilano.shelf.ShelfListView;
import com.prilano.thread.ThreadSyncMyShelf;

// the anonymous user's actions; each row closes the dialog and does its action
public class MyAnonynousNewAdapter extends MyMenuAdapter {

    public MyAnonynousNewAdapter(ShelfListView activity) {
        super(activity, new int[]{R.string.dialog_header_login, R.string.dialog_header_register,
                R.string.row_forgot_password, R.string.row_sync, R.string.about});
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        // The listener is set on every getView call, so a recycled row acts for the position it
        // now shows. removeDialog drops the dialog rather than hiding it. Position 3 syncs the
        // shelf on a new thread. Any position past 3 opens about, so the array's order and the
        // switch must change together.
        row.setOnClickListener(v -> {
            activity.removeDialog(activity.DIALOG_SETTING_ANONYMOUS_NEW);
            switch (position) {
                case 0:
                    activity.showDialog(activity.DIALOG_LOGIN);
                    break;
                case 1:
                    activity.showDialog(activity.DIALOG_REGISTER);
                    break;
                case 2:
                    activity.showDialog(activity.DIALOG_FORGOT_PASSWORD);
                    break;
                case 3:
                    new ThreadSyncMyShelf(activity).start();
                    break;
                default:
                    activity.showDialog(activity.DIALOG_ABOUT);
            }
        });
        return row;
    }
}
