/*
 * TYPES and RADIOS are parallel arrays. A click on radio i commits TYPES[i] to the preferences,
 * then setRadioSort reads the stored value back and checks the matching radio, so the screen shows
 * what is saved.
 */
package com.prilano.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ilovelibrary.v3.patch1.thaipbs01.R;
import com.prilano.utils.Constants;

/**
 * Picks the order the view-all book lists start in: one row per sort type, written to the
 * PREF_SORT preference.
 */
public class SettingSortActivity extends AppCompatActivity implements Constants {

    /**
     * Index i in TYPES must belong to index i in RADIOS; a new sort type needs an entry in both at
     * the same place.
     */
    private static final String[] TYPES = {BY_DATE, BY_DOWNLOAD, BY_RATING, BY_NAME};
    private static final int[] RADIOS = {R.id.radio_sort_date, R.id.radio_sort_download,
            R.id.radio_sort_rating, R.id.radio_sort_name};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_sort);

        ((TextView) findViewById(R.id.txt_header_appbar_back)).setText(R.string.setting_sort);
        findViewById(R.id.layout_back).setOnClickListener(v -> finish());

        SharedPreferences preferences = getSharedPreferences(PREF_SORT, MODE_PRIVATE);
        for (int i = 0; i < RADIOS.length; i++) {
            // Copied to a local so each lambda keeps its own type.
            String type = TYPES[i];
            findViewById(RADIOS[i]).setOnClickListener(v -> {
                preferences.edit().putString(SORT_TYPE, type).commit();
                setRadioSort();
            });
        }
        setRadioSort();
    }

    // Checks the row of the stored sort type; the lists default to BY_DATE.
    private void setRadioSort() {
        // When nothing is stored yet this reads as BY_DATE; a stored value not in TYPES leaves
        // every radio unchecked.
        String type = getSharedPreferences(PREF_SORT, MODE_PRIVATE).getString(SORT_TYPE, BY_DATE);
        for (int i = 0; i < RADIOS.length; i++) {
            ((RadioButton) findViewById(RADIOS[i])).setChecked(TYPES[i].equals(type));
        }
    }
}
