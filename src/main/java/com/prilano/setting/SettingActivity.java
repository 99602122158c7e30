/*
 * Acts as the settings hub. onCreate binds the annotated fields with ButterKnife, fills in the
 * user's name and email, fades the root view in, reads the stored base URL and hides the app-bar
 * parts this screen does not use. Row taps open the sort and shelf settings, the liked-books list,
 * downloads or the about screen, or they open WebViewActivity with a TITLE and a URL built from
 * that base. The bottom bar swaps to another top-level screen and finishes this one. The logout
 * row asks for confirmation before it starts a logout thread.
 */
package com.prilano.setting;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ilovelibrary.v3.patch1.thaipbs01.R;
import com.prilano.download.EbookDownloadActivity;
import com.prilano.handler.HandlerLogoutSetting;
import com.prilano.home.HomeActivity;
import com.prilano.recommend.RecommendActivity;
import com.prilano.shelf.ShelfListView;
import com.prilano.store.CategoriesActivity;
import com.prilano.store.WebViewActivity;
import com.prilano.thread.LogoutSettingThread;
import com.prilano.utils.Constants;
import com.prilano.utils.Logger;
import com.prilano.utils.Utils;
import com.prilano.viewall.ViewAllActivity;

public class SettingActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener,
        Constants {

    /**
     * Created with this activity when the instance is constructed, before onCreate runs. Nothing
     * in this class reads it.
     */
    public HandlerLogoutSetting handlerLogout = new HandlerLogoutSetting(this);
    /**
     * Read once in onCreate, and each web row appends a path to it. A base B gives
     * B/tm/mylibrary/history for history. When nothing is stored, the base is the literal
     * NOT_FOUND.
     */
    private String build_url;
    /**
     * The bound fields are package-private because SettingActivity_ViewBinding assigns them
     * directly.
     */
    @BindView(R.id.bottom_nav_setting)
    BottomNavigationView navigationViewSetting;
    @BindView(R.id.layout_history)
    RelativeLayout btn_history;
    @BindView(R.id.layout_return_book)
    RelativeLayout btn_return_book;
    @BindView(R.id.layout_favorite)
    RelativeLayout btn_favorite;
    @BindView(R.id.layout_download)
    RelativeLayout btn_download;
    @BindView(R.id.layout_feedback)
    RelativeLayout btn_comment;
    @BindView(R.id.layout_contact)
    RelativeLayout btn_contact;
    @BindView(R.id.layout_about)
    RelativeLayout btn_about;
    @BindView(R.id.layout_logout)
    RelativeLayout btn_logout;
    @BindView(R.id.ic_search)
    ImageView ic_search;
    @BindView(R.id.txt_header_appbar_core)
    TextView txt_header;

    @BindView(R.id.layout_setting_sort)
    RelativeLayout layoutSettingSort;

    @BindView(R.id.layout_setting_shelf)
    RelativeLayout layoutSettingShelf;

    @BindView(R.id.root_view)
    RelativeLayout root_view;

    @BindView(R.id.app_bar_core_setting)
    View app_bar_core_setting;

    @BindView(R.id.layout_menu)
    LinearLayout layout_menu;
    /**
     * Not bound by ButterKnife. It is looked up by hand in onCreate only so it can be hidden.
     */
    private ImageView iconHamburgerMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must come after setContentView, because binding looks up views in the inflated layout.
        // Every bound field is null before this call.
        ButterKnife.bind(this);

        TextView txt_username = findViewById(R.id.txt_username_from_setting);
        TextView txt_email = findViewById(R.id.txt_email_from_setting);
        txt_username.setText(Utils.getUserName());
        txt_email.setText(Utils.getUserEmail());

        ObjectAnimator.ofFloat(root_view, "alpha", 0f, 1f)
                .setDuration(1000).start();

        // The preference file and the key inside it are both named BUILD_URL.
        SharedPreferences sharedPreferences = getSharedPreferences("BUILD_URL", MODE_PRIVATE);
        build_url = sharedPreferences.getString("BUILD_URL", "NOT_FOUND");

        iconHamburgerMenu = findViewById(R.id.ic_hamburger_menu);
        iconHamburgerMenu.setVisibility(View.GONE);

        setEvent();
        navigationViewSetting.setOnNavigationItemSelectedListener(this);
        // Marks the item at index 4 of the bar's menu as checked.
        navigationViewSetting.getMenu().getItem(4).setChecked(true);
        ic_search.setVisibility(View.GONE);
        layout_menu.setVisibility(View.GONE);
        txt_header.setText(R.string.setting);
        app_bar_core_setting.setVisibility(View.GONE);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each case starts the chosen screen and finishes this one, so the settings screen does
        // not stay on the back stack. Choosing settings again restarts this activity fresh. Any
        // other id does nothing. The method always returns true, so the bar shows the tapped item
        // as selected.
        switch (item.getItemId()) {
            case R.id.menu_home:
                startActivity(new Intent(SettingActivity.this, HomeActivity.class));
                finish();
                break;
            case R.id.menu_categories:
                startActivity(new Intent(SettingActivity.this, CategoriesActivity.class));
                finish();
                break;
            case R.id.menu_recommend:
                startActivity(new Intent(SettingActivity.this, RecommendActivity.class));
                finish();
                break;
            case R.id.menu_my_shelf:
                startActivity(new Intent(SettingActivity.this, ShelfListView.class));
                finish();
                break;
            case R.id.menu_setting:
                startActivity(new Intent(SettingActivity.this, SettingActivity.class));
                finish();
                break;
        }
        return true;
    }

    private void setEvent() {

        layoutSettingSort.setOnClickListener(v -> {
            Intent intent = new Intent(SettingActivity.this, SettingSortActivity.class);
            startActivity(intent);
        });

        layoutSettingShelf.setOnClickListener(v -> {
            Intent intent = new Intent(SettingActivity.this, SettingShelfActivity.class);
            startActivity(intent);
        });

        btn_history.setOnClickListener(v -> {
            Intent intent = new Intent(SettingActivity.this, WebViewActivity.class);
            intent.putExtra("TITLE", getResources().getString(R.string.history));
            // Web rows share WebViewActivity and differ only in the title resource and the path
            // added to build_url.
            intent.putExtra("URL", build_url + "/tm/mylibrary/history");
            startActivity(intent);
        });

        btn_return_book.setOnClickListener(v -> {
            Intent intent = new Intent(SettingActivity.this, WebViewActivity.class);
            intent.putExtra("TITLE", getResources().getString(R.string.return_book));
            intent.putExtra("URL", build_url + "/tm/my_library");
            startActivity(intent);
        });

        btn_favorite.setOnClickListener(v -> {
            // In this lambda, this is the activity, because lambdas do not rebind this.
            // ViewAllActivity receives TOPIC set to BOOKLIKE.
            Intent intent = new Intent(this, ViewAllActivity.class);
            intent.putExtra("TOPIC", "BOOKLIKE");
            this.startActivity(intent);
        });

        btn_download.setOnClickListener(v -> {
            startActivity(new Intent(SettingActivity.this, EbookDownloadActivity.class));
        });

        btn_comment.setOnClickListener(v -> {
            Intent intent = new Intent(SettingActivity.this, WebViewActivity.class);
            intent.putExtra("TITLE", getResources().getString(R.string.comment));
            // The feedback and contact rows open the same address, the base plus /tm, under
            // different titles.
            intent.putExtra("URL", build_url + "/tm");
            startActivity(intent);
        });

        btn_contact.setOnClickListener(v -> {
            Intent intent = new Intent(SettingActivity.this, WebViewActivity.class);
            intent.putExtra("TITLE", getResources().getString(R.string.contact));
            intent.putExtra("URL", build_url + "/tm");
            startActivity(intent);
        });

        btn_about.setOnClickListener(v -> {
            startActivity(new Intent(SettingActivity.this, SettingAboutActivity.class));
        });

        btn_logout.setOnClickListener(v -> {
            // The positive button starts the logout only when the device is online and otherwise
            // shows a long toast. The negative button just cancels the dialog.
            new AlertDialog.Builder(SettingActivity.this)
                    .setTitle("ออกจากระบบ")
                    .setMessage("คุณต้องการที่จะออกจากระบบหรือไม่?")
                    .setPositiveButton("ยืนยัน", (dialog, which) -> {

                        // Any exception from the connection check or from starting the thread is
                        // caught and appended to the log with the class name, so the tap does not
                        // crash the screen.
                        try {
                            if (Utils.isOnline(SettingActivity.this)) {

                                // Logout runs on its own thread, which is given this activity.
                                // What happens next depends on LogoutSettingThread.
                                new LogoutSettingThread(this).start();

                            } else {
                                Toast.makeText(getApplicationContext(), "ไม่สามารถเชื่อมต่ออินเทอร์เน็ตได้", Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception e) {
                            Logger.appendLog(this, "SettingActivity : " + e.toString());
                        }

                    })
                    .setNegativeButton("ยกเลิก", (dialog, which) -> {
                        dialog.cancel();
                    })
                    .show();
        });

    }

}
