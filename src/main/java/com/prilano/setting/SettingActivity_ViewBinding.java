/*
 * Binds the views that SettingActivity declares with @BindView. The constructor looks up each id
 * under a source view and writes the result straight into the activity's fields, and unbind sets
 * them back to null. The field list here must match the activity's annotations, or those fields
 * stay null.
 */
package com.prilano.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ilovelibrary.v3.patch1.thaipbs01.R;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind runs. Null afterwards marks the bindings as cleared.
     */
    private SettingActivity target;

    public SettingActivity_ViewBinding(SettingActivity target) {
        // With only the activity given, the window's decor view becomes the search root, so any id
        // in the activity's content can be found.
        this(target, target.getWindow().getDecorView());
    }

    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not of the given
        // class. The quoted field name goes into that error message.
        target.btn_history = Utils.findRequiredViewAsType(source, R.id.layout_history, "field 'btn_history'", RelativeLayout.class);
        target.btn_return_book = Utils.findRequiredViewAsType(source, R.id.layout_return_book, "field 'btn_return_book'", RelativeLayout.class);
        target.btn_favorite = Utils.findRequiredViewAsType(source, R.id.layout_favorite, "field 'btn_favorite'", RelativeLayout.class);
        target.btn_download = Utils.findRequiredViewAsType(source, R.id.layout_download, "field 'btn_download'", RelativeLayout.class);
        target.btn_comment = Utils.findRequiredViewAsType(source, R.id.layout_feedback, "field 'btn_comment'", RelativeLayout.class);
        target.btn_contact = Utils.findRequiredViewAsType(source, R.id.layout_contact, "field 'btn_contact'", RelativeLayout.class);
        target.btn_about = Utils.findRequiredViewAsType(source, R.id.layout_about, "field 'btn_about'", RelativeLayout.class);
        target.btn_logout = Utils.findRequiredViewAsType(source, R.id.layout_logout, "field 'btn_logout'", RelativeLayout.class);
        target.navigationViewSetting = Utils.findRequiredViewAsType(source, R.id.bottom_nav_setting, "field 'navigationViewSetting'", BottomNavigationView.class);
        target.layout_menu = Utils.findRequiredViewAsType(source, R.id.layout_menu, "field 'layout_menu'", LinearLayout.class);
        target.ic_search = Utils.findRequiredViewAsType(source, R.id.ic_search, "field 'ic_search'", ImageView.class);
        target.txt_header = Utils.findRequiredViewAsType(source, R.id.txt_header_appbar_core, "field 'txt_header'", TextView.class);
        target.layoutSettingSort = Utils.findRequiredViewAsType(source, R.id.layout_setting_sort, "field 'layoutSettingSort'", RelativeLayout.class);
        target.layoutSettingShelf = Utils.findRequiredViewAsType(source, R.id.layout_setting_shelf, "field 'layoutSettingShelf'", RelativeLayout.class);
        target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", RelativeLayout.class);
        // Typed only as View, so no class check is made for this field.
        target.app_bar_core_setting = Utils.findRequiredView(source, R.id.app_bar_core_setting, "field 'app_bar_core_setting'");
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        // A second call to unbind fails here instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the views while the activity
        // object lives on.
        target.btn_history = null;
        target.btn_return_book = null;
        target.btn_favorite = null;
        target.btn_download = null;
        target.btn_comment = null;
        target.btn_contact = null;
        target.btn_about = null;
        target.btn_logout = null;
        target.navigationViewSetting = null;
        target.layout_menu = null;
        target.ic_search = null;
        target.txt_header = null;
        target.layoutSettingSort = null;
        target.layoutSettingShelf = null;
        target.root_view = null;
        target.app_bar_core_setting = null;
    }
}
