/*
 * Connects the activity's three view fields to views looked up by id, and nulls them again on
 * unbind. The one-argument constructor searches the window's decor view, so it can only find the
 * views after setContentView has run.
 */
package com.prilano.viewall;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ilovelibrary.v3.patch1.thaipbs01.R;

public class ViewAllActivity_ViewBinding implements Unbinder {
  private ViewAllActivity target;

  public ViewAllActivity_ViewBinding(ViewAllActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ViewAllActivity_ViewBinding(ViewAllActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given type; the quoted
    // field name is used in that error message.
    target.txt_header_app_bar = Utils.findRequiredViewAsType(source, R.id.txt_header_appbar_back, "field 'txt_header_app_bar'", TextView.class);
    target.layout_back = Utils.findRequiredViewAsType(source, R.id.layout_back, "field 'layout_back'", LinearLayout.class);
    target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ViewAllActivity target = this.target;
    // Because target is nulled on the first unbind, a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_header_app_bar = null;
    target.layout_back = null;
    target.root_view = null;
  }
}
