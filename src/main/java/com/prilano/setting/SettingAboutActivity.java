/*
 * Shows the about screen. After inflating the layout, onCreate finds the views through
 * onFindViewById, fades the root view in over one second, wires the back and link taps in setEvent
 * and fills the texts in setItem. The views must be found before setEvent and setItem run, because
 * both use the fields directly.
 */
package com.prilano.setting;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ilovelibrary.v3.patch1.thaipbs01.R;
import com.prilano.utils.Utils;

public class SettingAboutActivity extends AppCompatActivity {

    private TextView txt_username;
    private TextView txt_header;
    private TextView txt_version_build;
    private TextView txt_url;
    private LinearLayout layout_back;
    /**
     * The version code and name are fixed in this class, not read from the package. setItem joins
     * them as V.name(code), so a name of 1.0 with a code of 3 would show V.1.0(3).
     */
    private int versionCode = 11;
    private String versionName = "2.0.62";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_about);

        onFindViewById();

        RelativeLayout layout = findViewById(R.id.root_view);
        ObjectAnimator.ofFloat(layout, "alpha", 0f, 1f).setDuration(1000).start();

        setEvent();
        setItem();
    }

    private void onFindViewById() {
        txt_username = findViewById(R.id.txt_username);
        txt_header = findViewById(R.id.txt_header_appbar_back);
        txt_version_build = findViewById(R.id.txt_version_build);
        txt_url = findViewById(R.id.txt_url);
        layout_back = findViewById(R.id.layout_back);

    }

    private void setEvent() {
        layout_back.setOnClickListener(v -> {
            finish();
        });

        txt_url.setOnClickListener(v -> {
            // The address comes from a string resource and opens in whatever app handles
            // ACTION_VIEW for that URI.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.url_app_click))));
        });
    }

    private void setItem() {
        txt_version_build.setText("V." + versionName + "(" + versionCode + ")");
        txt_header.setText(R.string.about);
        txt_username.setText(Utils.getUserName());
        txt_url.setTextColor(getResources().getColor(R.color.colorBlue));
    }

}
