/*
 * A tab screen that fetches the store's categories and lists each with its book count. A tap
 * replaces the same list with that category's books, and back returns to the categories without a
 * new request. The category adapter is kept in a field so it can be swapped back in. The header
 * view returned by setTab is renamed to match whichever view is showing.
 */
package com.prilano.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ilovelibrary.v3.patch1.thaipbs01.R;
import com.prilano.adapter.BookAdapter;
import com.prilano.home.HomeActivity;
import com.prilano.model.BookResponse;
import com.prilano.model.Category;
import com.prilano.model.CategoryResponse;
import com.prilano.recommend.RecommendActivity;
import com.prilano.search.SearchActivity;
import com.prilano.setting.SettingActivity;
import com.prilano.shelf.ShelfListView;
import com.prilano.utils.CallBackRetrofit;

import java.util.List;

import okhttp3.ResponseBody;

public class CategoriesActivity extends AppCompatActivity {

    /**
     * One list is reused for both views, and its current adapter tells which view is showing.
     */
    private RecyclerView list;
    private TextView txt_header;
    /**
     * Null until the categories call succeeds with a non-null output. onBackPressed puts it back
     * on the list.
     */
    private RecyclerView.Adapter<?> categoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Index 1 marks the categories item as checked in the bottom bar.
        txt_header = setTab(this, R.string.categories, 1);
        list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        ((ViewGroup) findViewById(R.id.tab_container)).addView(list);
        SearchActivity.service().callApiGetCategories("get_categories.json").enqueue(new CallBackRetrofit<CategoryResponse>() {
            @Override
            public void onSuccess(CategoryResponse body, int code) {
                List<Category> items = body.getOutput();
                // With no output, the list keeps no adapter and shows nothing.
                if (items == null) return;
                categoryAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                    @Override
                    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                        // ViewHolder is abstract, so an empty anonymous subclass wraps the
                        // inflated row.
                        return new RecyclerView.ViewHolder(getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false)) {};
                    }

                    @Override
                    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                        Category c = items.get(position);
                        ((TextView) holder.itemView).setText(c.getCategory_name() + " (" + c.getCount() + ")");
                        // The listener is set again on every bind, so a recycled row opens the
                        // category it now shows.
                        holder.itemView.setOnClickListener(v -> onCategory(c));
                    }

                    @Override
                    public int getItemCount() {
                        return items.size();
                    }
                };
                list.setAdapter(categoryAdapter);
            }

            @Override
            public void onError(ResponseBody responseBody, int code) { }
        });
    }

    // the tab screens' app bar and bottom bar
    public static TextView setTab(AppCompatActivity activity, int header, int index) {
        activity.setContentView(R.layout.activity_tab);
        activity.findViewById(R.id.layout_menu).setVisibility(View.GONE);
        activity.findViewById(R.id.layout_ic_search).setVisibility(View.GONE);
        BottomNavigationView nav = activity.findViewById(R.id.bottom_nav_tab);
        nav.setOnNavigationItemSelectedListener(item -> {
            // Any item id not matched below, including home, opens HomeActivity.
            Class<?> next = HomeActivity.class; // menu_home
            switch (item.getItemId()) {
                case R.id.menu_categories: next = CategoriesActivity.class; break;
                case R.id.menu_recommend: next = RecommendActivity.class; break;
                case R.id.menu_my_shelf: next = ShelfListView.class; break;
                case R.id.menu_setting: next = SettingActivity.class; break;
            }
            // Each selection starts a new activity and finishes this one, so switching tabs does
            // not pile screens on the back stack.
            activity.startActivity(new Intent(activity, next));
            activity.finish();
            return true;
        });
        // The index is the item's position in the bottom bar's menu, for example 1 for categories.
        nav.getMenu().getItem(index).setChecked(true);
        TextView txt = activity.findViewById(R.id.txt_header_appbar_core);
        txt.setText(header);
        return txt;
    }

    // list the books of one category
    private void onCategory(Category category) {
        // The category id is added as a query parameter. On error nothing happens, so the
        // categories stay shown.
        SearchActivity.service().callApiGetBook("get_categories_content.json?categoriesId=" + category.getCategory_id())
                .enqueue(new CallBackRetrofit<BookResponse>() {
            @Override
            public void onSuccess(BookResponse body, int code) {
                // Header and adapter change together, and only after the books arrive.
                txt_header.setText(category.getCategory_name());
                list.setAdapter(SearchActivity.bookAdapter(CategoriesActivity.this, body));
            }

            @Override
            public void onError(ResponseBody responseBody, int code) { }
        });
    }

    @Override
    public void onBackPressed() {
        // from the books back to the categories
        if (list.getAdapter() instanceof BookAdapter) {
            txt_header.setText(R.string.categories);
            list.setAdapter(categoryAdapter);
        } else {
            super.onBackPressed();
        }
    }
}
