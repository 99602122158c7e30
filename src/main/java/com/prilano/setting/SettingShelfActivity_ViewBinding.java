/*
 * Binds eight views of SettingShelfActivity's layout to its fields with ButterKnife and clears
 * them again in unbind. The target reference marks whether the binding is still live, so unbinding
 * twice throws.
 */
package com.prilano.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ilovelibrary.v3.patch1.thaipbs01.R;

public class SettingShelfActivity_ViewBinding implements Unbinder {
    private SettingShelfActivity target;

    public SettingShelfActivity_ViewBinding(SettingShelfActivity target) {
        // Uses the window's decor view as root, so the activity's content must already be set or
        // the lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    public SettingShelfActivity_ViewBinding(SettingShelfActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is missing or the view
        // has another type; the quoted text names the field in that error.
        target.layout_setting_cover = Utils.findRequiredViewAsType(source, R.id.layout_setting_cover, "field 'layout_setting_cover'", RelativeLayout.class);
        target.layout_setting_spine = Utils.findRequiredViewAsType(source, R.id.layout_setting_spine, "field 'layout_setting_spine'", RelativeLayout.class);
        target.layout_setting_detail = Utils.findRequiredViewAsType(source, R.id.layout_setting_detail, "field 'layout_setting_detail'", RelativeLayout.class);
        target.radio_type_cover = Utils.findRequiredViewAsType(source, R.id.radio_type_cover, "field 'radio_type_cover'", RadioButton.class);
        target.radio_type_spine = Utils.findRequiredViewAsType(source, R.id.radio_type_spine, "field 'radio_type_spine'", RadioButton.class);
        target.radio_type_detail = Utils.findRequiredViewAsType(source, R.id.radio_type_detail, "field 'radio_type_detail'", RadioButton.class);
        // The txt_header field is bound to the txt_header_appbar_back id, not to an id of its own
        // name.
        target.txt_header = Utils.findRequiredViewAsType(source, R.id.txt_header_appbar_back, "field 'txt_header'", TextView.class);
        target.ic_back = Utils.findRequiredViewAsType(source, R.id.ic_back, "field 'ic_back'", ImageView.class);
    }

    @Override
    public void unbind() {
        SettingShelfActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind hit the check above.
        this.target = null;

        target.layout_setting_cover = null;
        target.layout_setting_spine = null;
        target.layout_setting_detail = null;
        target.radio_type_cover = null;
        target.radio_type_spine = null;
        target.radio_type_detail = null;
        target.txt_header = null;
        target.ic_back = null;
    }
}
