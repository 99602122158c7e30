/*
 * Opens the recommend tab: CategoriesActivity.setTab gets the recommend title and 2, then a
 * ViewAllBookFragment for "BOOKOFMONTH" replaces whatever is in tab_container.
 */
package com.prilano.recommend;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ilovelibrary.v3.patch1.thaipbs01.R;
import com.prilano.store.CategoriesActivity;
import com.prilano.viewall.ViewAllBookFragment;

public class RecommendActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CategoriesActivity.setTab(this, R.string.recommend, 2);
        // No content view is set in this class, so tab_container has to come from setTab.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.tab_container, new ViewAllBookFragment("BOOKOFMONTH")).commit();
    }
}
