/*
 * Lets the user pick how the shelf is drawn, with cover, spine and detail coded as 0, 1 and 2. A
 * row tap compares its code with the current one, kept as text at index 2 of MyApp's
 * getUserAndDDcode list. If they differ, it updates the user's database row (keyed by index 0) and
 * saves the matching name under SHELF_TYPE in PREF_SHELF. setRadioShelf reads that preference back
 * to check one radio button, and it writes the cover default when nothing is stored yet.
 */
package com.prilano.setting;

import android.animation.ObjectAnimator;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ilovelibrary.v3.patch1.thaipbs01.R;
import com.prilano.database.Database;
import com.prilano.globalvars.MyApp;
import com.prilano.utils.Constants;

public class SettingShelfActivity extends AppCompatActivity implements Constants {

    @BindView(R.id.layout_setting_cover)
    RelativeLayout layout_setting_cover;

    @BindView(R.id.layout_setting_spine)
    RelativeLayout layout_setting_spine;

    @BindView(R.id.layout_setting_detail)
    RelativeLayout layout_setting_detail;

    @BindView(R.id.radio_type_cover)
    RadioButton radio_type_cover;

    @BindView(R.id.radio_type_spine)
    RadioButton radio_type_spine;

    @BindView(R.id.radio_type_detail)
    RadioButton radio_type_detail;

    @BindView(R.id.txt_header_appbar_back)
    TextView txt_header;

    @BindView(R.id.ic_back)
    ImageView ic_back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting_shelf);
        ButterKnife.bind(this);

        RelativeLayout layout = findViewById(R.id.root_view);
        ObjectAnimator.ofFloat(layout, "alpha", 0f, 1f)
                .setDuration(1000).start();

        setEvent();
        setRadioShelf();

        txt_header.setText(R.string.topic_seting_show);
    }

    private void setEvent() {

        // The three row listeners differ only in the code and preference name they use.
        layout_setting_cover.setOnClickListener(v -> {
            MyApp myApp = ((MyApp) getApplication());
            int type_cover = 0;
            // Index 2 must hold a decimal integer string, or parseInt throws when the row is
            // tapped.
            int type_shelf_display = Integer.parseInt(myApp.getUserAndDDcode().get(2));
            // Tapping the type already in effect writes neither the database nor the preference.
            // For example, a current value of "1" makes the spine row do nothing.
            if(type_shelf_display != type_cover){
                // A database connection is opened for each tap and closed right after the update.
                Database mDatabaseTPBS = new Database(SettingShelfActivity.this).open();
                mDatabaseTPBS.onUpdateUserTypeShelfDisplay(myApp.getUserAndDDcode().get(0), type_cover);
                mDatabaseTPBS.close();

                // shared preferences
                setPrefShelf("TYPE_COVER", getResources().getString(R.string.type_cover));
            }
        });

        layout_setting_spine.setOnClickListener(v -> {
            MyApp myApp = ((MyApp) getApplication());
            int type_spine = 1;
            int type_shelf_display = Integer.parseInt(myApp.getUserAndDDcode().get(2));
            if(type_shelf_display != type_spine){
                Database mDatabaseTPBS = new Database(SettingShelfActivity.this).open();
                mDatabaseTPBS.onUpdateUserTypeShelfDisplay(myApp.getUserAndDDcode().get(0), type_spine);
                mDatabaseTPBS.close();

                // shared preferences
                setPrefShelf("TYPE_SPINE", getResources().getString(R.string.type_spine));
            }
        });

        layout_setting_detail.setOnClickListener(v -> {
            MyApp myApp = ((MyApp) getApplication());
            int type_detail = 2;
            int type_shelf_display = Integer.parseInt(myApp.getUserAndDDcode().get(2));
            if(type_shelf_display != type_detail){
                Database mDatabaseTPBS = new Database(SettingShelfActivity.this).open();
                mDatabaseTPBS.onUpdateUserTypeShelfDisplay(myApp.getUserAndDDcode().get(0), type_detail);
                mDatabaseTPBS.close();

                // shared preferences
                setPrefShelf("TYPE_DETAIL", getResources().getString(R.string.type_detail));
            }
        });

        ic_back.setOnClickListener(v -> {
            finish();
        });
    }

    /**
     * Writes shelfType synchronously with commit, then refreshes the radios. Only an exception
     * during the preference write leads to the failure toast. The second argument is not read.
     */
    private void setPrefShelf(String shelfType, String translateShelfType) {
        boolean result = false;
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("PREF_SHELF", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("SHELF_TYPE", shelfType);
            editor.commit();

            result = true;

        } catch (Exception ex) {
        }
        if (result) {
            // The redraw reads the value just committed, so the checked radio moves to the new
            // type.
            setRadioShelf();
        } else {
            Toast.makeText(this, "เปลี่ยนการแสดงผลชั้นหนังสือไม่สำเร็จ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Syncs the radios with the stored preference. If nothing is stored, it first defaults to
     * cover.
     */
    private void setRadioShelf() {
        SharedPreferences sharedPreferences = getSharedPreferences("PREF_SHELF", MODE_PRIVATE);
        String mShelfType = sharedPreferences.getString("SHELF_TYPE", "NOT_FOUND");

        // No saved shelf type yet: fall back to the cover display
        if(mShelfType.equals("NOT_FOUND")){
            MyApp myApp = ((MyApp) getApplication());
            int type_cover = 0;
            int type_shelf_display = Integer.parseInt(myApp.getUserAndDDcode().get(2));
            // The user's row is updated only when index 2 is not 0 yet; the preference is always written.
            if(type_shelf_display != type_cover){
                Database mDatabaseTPBS = new Database(SettingShelfActivity.this).open();
                mDatabaseTPBS.onUpdateUserTypeShelfDisplay(myApp.getUserAndDDcode().get(0), type_cover);
                mDatabaseTPBS.close();
            }

            // shared preferences
            SharedPreferences sharedPreferencesURL = getSharedPreferences("PREF_SHELF", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferencesURL.edit();
            editor.putString("SHELF_TYPE", "TYPE_COVER");
            editor.commit();
        }

        // The key is read again, rather than reusing mShelfType, so that a default written just
        // above is seen. A stored value other than the three names leaves the radios as they were.
        switch (sharedPreferences.getString("SHELF_TYPE", "NOT_FOUND")) {
            case "TYPE_COVER":
                radio_type_cover.setChecked(true);
                radio_type_spine.setChecked(false);
                radio_type_detail.setChecked(false);
                break;
            case "TYPE_SPINE":
                radio_type_cover.setChecked(false);
                radio_type_spine.setChecked(true);
                radio_type_detail.setChecked(false);
                break;
            case "TYPE_DETAIL":
                radio_type_cover.setChecked(false);
                radio_type_spine.setChecked(false);
                radio_type_detail.setChecked(true);
                break;
        }
    }
}
