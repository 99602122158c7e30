/*
 * Builds the library home screen, which shows six horizontal lists (new arrivals, popular books,
 * videos, book of the month, liked books and news) plus a news banner pager, with bottom and side
 * navigation around them. onCreate finds the views, wires the click handlers, runs every
 * initRecyclerView* method once so each list shows a shimmering skeleton, and then fires six
 * asynchronous Retrofit requests. Each request callback stores its response in the matching field
 * and calls the same init method again, which rebuilds the adapter from that field. The skeleton
 * is then hidden. Swipe-to-refresh and any RESULT_OK from a detail or view-all screen rerun all
 * six requests through onRefresh.
 */
package com.prilano.home;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.ilovelibrary.v3.patch1.thaipbs01.R;
import com.prilano.adapter.BookAdapter;
import com.prilano.adapter.NewsAdapter;
import com.prilano.adapter.PagerBannerAdapter;
import com.prilano.adapter.VideoAdapter;
import com.prilano.book.BookActivity;
import com.prilano.download.EbookDownloadActivity;
import com.prilano.handler.HandlerLogoutHome;
import com.prilano.model.BookResponse;
import com.prilano.model.NewsResponse;
import com.prilano.model.VideoResponse;
import com.prilano.recommend.RecommendActivity;
import com.prilano.search.SearchActivity;
import com.prilano.services.LibraryService;
import com.prilano.setting.SettingAboutActivity;
import com.prilano.setting.SettingActivity;
import com.prilano.setting.SettingShelfActivity;
import com.prilano.setting.SettingSortActivity;
import com.prilano.shelf.ShelfListView;
import com.prilano.store.CategoriesActivity;
import com.prilano.store.WebViewActivity;
import com.prilano.thread.LogoutHomeThread;
import com.prilano.utils.CallBackRetrofit;
import com.prilano.utils.Constants;
import com.prilano.utils.Logger;
import com.prilano.utils.MyNotificationPublisher;
import com.prilano.utils.Utils;
import com.prilano.viewall.ViewAllActivity;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Serves as the listener for both the bottom bar and the side drawer, so one
 * onNavigationItemSelected handles every menu id; request_book_detail and request_view_all come
 * from the Constants interface it implements.
 */
public class HomeActivity extends FragmentActivity
        implements BottomNavigationView.OnNavigationItemSelectedListener, Constants, NavigationView.OnNavigationItemSelectedListener {

    private LinearLayout viewAllNewArrival = null;
    private LinearLayout viewAllPopular = null;
    private LinearLayout viewAllVideo = null;
    private LinearLayout viewAllBookMonth = null;
    private LinearLayout viewAllBookLike = null;
    private LinearLayout viewAllNews = null;
    private LinearLayout layoutHamburger = null;
    /**
     * Each list has its own RecyclerView, but all of them share the single layoutManager,
     * bookAdapter and skeletonScreen fields below, which every init method overwrites.
     */
    private RecyclerView recyclerViewNewArrival = null;
    private RecyclerView recyclerViewPopular = null;
    private RecyclerView recyclerViewVideo = null;
    private RecyclerView recyclerViewBookMonth = null;
    private RecyclerView recyclerViewBookLike = null;
    private RecyclerView recyclerViewNews = null;
    private ImageView iconHamburgerMenu;
    /**
     * Reassigned by every init method; each RecyclerView keeps the manager it was given, so this
     * field only ever refers to the most recent one.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Shared by the four book sections; after any init call it refers to the adapter of the
     * section initialised last, not to a particular list.
     */
    private BookAdapter bookAdapter = null;
    private NewsAdapter newsAdapter = null;
    private VideoAdapter videoAdapter = null;
    /**
     * Set by showSkeletonView and showSkeletonViewVdo, so it always refers to the skeleton bound
     * most recently; callbacks must call hide only right after an init method has rebound it.
     */
    private SkeletonScreen skeletonScreen = null;
    private ViewPager pagerBanner;
    /**
     * Built lazily by the first callRetrofit* call and reused by all later requests.
     */
    private Retrofit retrofit = null;
    /**
     * Each response field is null until its request succeeds, and callRetrofitBook or
     * callRetrofitVideo sets it back to null before each new request; an init method given null
     * shows an empty list under its skeleton.
     */
    private BookResponse bookResponseNewArrival = null;
    private BookResponse bookResponsePopular = null;
    private VideoResponse videoResponse = null;
    private BookResponse bookResponseBookOfMonth = null;
    private BookResponse bookResponseBookLike = null;
    private NewsResponse newsResponse = null;
    private SwipeRefreshLayout swipeRefreshMain;
    private ProgressBar progressBar;
    private BottomNavigationView navigationViewMain;
    private NavigationView sideNavigationView;
    private RelativeLayout layout_new_arrival;
    private RelativeLayout layout_popular;
    private RelativeLayout layout_video;
    private RelativeLayout layout_book_month;
    private RelativeLayout layout_book_like;
    private RelativeLayout layout_news;
    private RelativeLayout layout_recycler_new_arrival;
    private RelativeLayout layout_recycler_popular;
    private RelativeLayout layout_recycler_video;
    private RelativeLayout layout_recycler_book_month;
    private RelativeLayout layout_recycler_book_like;
    private RelativeLayout layout_recycler_news;
    private RelativeLayout layoutIconSearch;
    private DrawerLayout drawerLayout;
    private TextView txt_header;
    private TextView txt_username;
    private TextView txt_email;
    private WebView myWebView;
    /**
     * Prefix for every in-app web page URL, read in onCreate from the BUILD_URL preference; when
     * the key is absent it holds "NOT_FOUND", which then becomes the start of each such URL.
     */
    private String build_url;
    /**
     * Logging tag made from the fully qualified class name.
     */
    private String TAG = HomeActivity.class.getName();

    /**
     * This channel id replaces the default one passed to the builder in getNotification, because
     * setChannelId runs after the constructor.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "10001";
    private final static String default_notification_channel_id = "default";

    // the handler for Dialog logout
    public HandlerLogoutHome handlerLogout = new HandlerLogoutHome(this);

    /**
     * Startup order matters: the views must be found before setEvent and the init methods use
     * them, and each list must be initialised with its skeleton before its request is sent,
     * because every callback calls the init method again and then hides skeletonScreen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Writes the current user id to the debug log under the tag "drm".
        Log.d("drm","uid : " + Utils.getUid());
        // get build url
        build_url = getSharedPreferences("BUILD_URL", Context.MODE_PRIVATE).getString("BUILD_URL", "NOT_FOUND");

        // Fills every view field; any later step that touches a view fails if this has not run
        // first.
        onFindViewById();

        // fade the whole screen in
        ObjectAnimator.ofFloat(drawerLayout, View.ALPHA, 0f, 1f)
                .setDuration(1000)
                .start();
        // Attaches the hamburger, search, swipe-refresh and view-all handlers.
        setEvent();

        // First pass with every response still null, so each list gets an empty adapter and,
        // except news, a skeleton while the requests run.
        initRecyclerViewNewArrival();
        initRecyclerViewPopular();
        initRecyclerViewVideo();
        initRecyclerViewBookMonth();
        initRecyclerViewBookLike();
        initRecyclerViewNews();

        // Requests are asynchronous and may finish in any order; each one only touches its own
        // section's fields and views, apart from the shared skeletonScreen.
        getApiDataNewArrival();
        getApiDataPopular();
        getApiDataVideo();
        getApiDataBookMonth();
        getApiDataBookLike();
        getApiDataNews();

        txt_header.setText(R.string.home);
        // setup listener bottom bar navigation
        navigationViewMain.setOnNavigationItemSelectedListener(this);
        // setup navigation view side bar
        sideNavigationView.setNavigationItemSelectedListener(this);
        // Raises the side navigation view above its siblings in the drawer layout so it is drawn
        // on top.
        sideNavigationView.bringToFront();
        // Marks the third side menu item as checked; the index is positional, so reordering that
        // menu changes which entry is highlighted.
        sideNavigationView.getMenu().getItem(2).setChecked(true);

        // get views from xml

        txt_username = sideNavigationView.getHeaderView(0).findViewById(R.id.txt_username_from_side_nav);
        // Both header fields come from the first header view of the side navigation, filled with
        // the user's name and email from Utils.
        txt_email = sideNavigationView.getHeaderView(0).findViewById(R.id.txt_email_from_side_nav);
        txt_username.setText(Utils.getUserName());
        txt_email.setText(Utils.getUserEmail());
    }

    /**
     * Only RESULT_OK from a book detail screen or a view-all screen (including the favorite list
     * started from the menu) reloads the home lists; other result codes and request codes are
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //          1. return from recycler view book
        if (requestCode == request_book_detail) {
            if (resultCode == Activity.RESULT_OK) {
                // refresh home view.
                // re-call api
                onRefresh();
            }
        }
        //          2. return from view all
        else if (requestCode == request_view_all) {
            if (resultCode == Activity.RESULT_OK) {
                // refresh home view.
                // re-call api
                onRefresh();
            }
        }
    }

    /**
     * Handles both menus. Entries that switch to a top-level screen (shelf, home, categories,
     * recommend, setting) finish this activity so it is not kept behind them; the rest leave it on
     * the back stack. Selecting home starts a fresh HomeActivity and finishes this one, which
     * reloads everything.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // open my shelf
            case R.id.menu_my_shelf:
                startActivity(new Intent(HomeActivity.this, ShelfListView.class));
                finish();
                break;
            // opent home
            case R.id.menu_home:
                startActivity(new Intent(HomeActivity.this, HomeActivity.class));
                finish();
                break;
            // open categories
            case R.id.menu_categories:
                startActivity(new Intent(HomeActivity.this, CategoriesActivity.class));
                finish();
                break;
            // open recommend
            case R.id.menu_recommend:
                startActivity(new Intent(HomeActivity.this, RecommendActivity.class));
                finish();
                break;
            // send to favorite list.
            case R.id.menu_favorite:
                // Opens the same view-all list as the liked-books "view all" link, for a result,
                // so returning with RESULT_OK refreshes the home lists.
                startActivityForResult(new Intent(HomeActivity.this, ViewAllActivity.class).putExtra("TOPIC", "BOOKLIKE"), request_view_all);
                break;
            // open history
            case R.id.menu_history:
                // The web page entries pass a title and a URL built by appending a path to
                // build_url to WebViewActivity.
                startActivity(new Intent(HomeActivity.this, WebViewActivity.class)
                        .putExtra("TITLE", getResources().getString(R.string.history))
                        .putExtra("URL", build_url + "/tm/mylibrary/history"));
                break;
            // open return book
            case R.id.menu_return_book:
                startActivity(new Intent(HomeActivity.this, WebViewActivity.class)
                        .putExtra("TITLE", getResources().getString(R.string.return_book))
                        .putExtra("URL", build_url + "/tm/my_library"));
                break;
            // open comment
            case R.id.menu_comment:
                startActivity(new Intent(HomeActivity.this, WebViewActivity.class)
                        .putExtra("TITLE", getResources().getString(R.string.comment))
                        .putExtra("URL", build_url + "/tm"));
                break;
            // open download book
            case R.id.menu_download:
                startActivity(new Intent(HomeActivity.this, EbookDownloadActivity.class));
                break;
            // open contact
            case R.id.menu_contact:
                // Same page as the comment entry, with the extra CONTACT flag set to true for
                // WebViewActivity.
                startActivity(new Intent(HomeActivity.this, WebViewActivity.class)
                        .putExtra("TITLE", getResources().getString(R.string.contact))
                        .putExtra("CONTACT", true)
                        .putExtra("URL", build_url + "/tm"));
                break;
            // open about
            case R.id.menu_about:
                startActivity(new Intent(HomeActivity.this, SettingAboutActivity.class));
                break;
            // open setting
            case R.id.menu_setting:
                startActivity(new Intent(HomeActivity.this, SettingActivity.class));
                finish();
                break;
            case R.id.menu_setting_sort:
                startActivity(new Intent(HomeActivity.this, SettingSortActivity.class));
                break;
            case R.id.menu_setting_show:
                startActivity(new Intent(HomeActivity.this, SettingShelfActivity.class));
                break;
            // logout
            case R.id.menu_logout:
                // show alert dialong
                new AlertDialog.Builder(HomeActivity.this)
                        .setTitle("\u0e2d\u0e2d\u0e01\u0e08\u0e32\u0e01\u0e23\u0e30\u0e1a\u0e1a")
                        .setMessage("\u0e04\u0e38\u0e13\u0e15\u0e49\u0e2d\u0e07\u0e01\u0e32\u0e23\u0e17\u0e35\u0e48\u0e08\u0e30\u0e2d\u0e2d\u0e01\u0e08\u0e32\u0e01\u0e23\u0e30\u0e1a\u0e1a\u0e2b\u0e23\u0e37\u0e2d\u0e44\u0e21\u0e48?")
                        .setPositiveButton("\u0e22\u0e37\u0e19\u0e22\u0e31\u0e19", (dialog, which) -> {
                            try {
                                // When online, the progress bar is shown and LogoutHomeThread runs
                                // the logout off the main thread; offline, only a long toast
                                // appears and the user stays signed in.
                                if (Utils.isOnline(HomeActivity.this)) {
                                    progressBar.setVisibility(View.VISIBLE);
                                    LogoutHomeThread logoutThread = new LogoutHomeThread(HomeActivity.this);
                                    logoutThread.start();
                                } else {
                                    Toast.makeText(getApplicationContext(),
                                            "\u0e44\u0e21\u0e48\u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16\u0e40\u0e0a\u0e37\u0e48\u0e2d\u0e21\u0e15\u0e48\u0e2d\u0e2d\u0e34\u0e19\u0e40\u0e17\u0e2d\u0e23\u0e4c\u0e40\u0e19\u0e47\u0e15\u0e44\u0e14\u0e49",
                                            Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception ex) {
                                // Any exception in this handler is appended to the app log file
                                // through Logger, with "SettingActivity" as the prefix text.
                                Logger.appendLog(HomeActivity.this, "SettingActivity : " + ex.toString());
                            }
                        }).setNegativeButton("\u0e22\u0e01\u0e40\u0e25\u0e34\u0e01",
                        (dialog, which) -> dialog.cancel()).show();
                break;
            default:
                break;
        }
        // Runs for every item, including ones that finished the activity, so the drawer is closed
        // before leaving.
        drawerLayout.closeDrawer(sideNavigationView);

        // Returning true lets the navigation view show the chosen item as selected.
        return true;
    }

    // method find all views by id
    @SuppressLint("WrongViewCast")
    private void onFindViewById() {
        // All lookups assume these ids exist in activity_home; a missing id leaves the field null
        // and the first use of it throws.
        layoutHamburger = findViewById(R.id.layout_hamburger_menu);
        progressBar = findViewById(R.id.progressBar);

        iconHamburgerMenu = findViewById(R.id.ic_hamburger_menu);
        myWebView = findViewById(R.id.webview_temp);

        layout_new_arrival = findViewById(R.id.layout_new_arrival);
        layout_popular = findViewById(R.id.layout_popular);
        layout_video = findViewById(R.id.layout_video);
        layout_book_month = findViewById(R.id.layout_book_month);
        layout_book_like = findViewById(R.id.layout_book_like);
        layout_news = findViewById(R.id.layout_news);
        layout_recycler_new_arrival = findViewById(R.id.layout_recycler_new_arrival);
        layout_recycler_popular = findViewById(R.id.layout_recycler_popular);
        layout_recycler_video = findViewById(R.id.layout_recycler_video);
        layout_recycler_book_month = findViewById(R.id.layout_recycler_book_month);
        layout_recycler_book_like = findViewById(R.id.layout_recycler_book_like);
        layout_recycler_news = findViewById(R.id.layout_recycler_news);
        pagerBanner = findViewById(R.id.view_pager_banner);
        txt_header = findViewById(R.id.txt_header_appbar_core);
        layoutIconSearch = findViewById(R.id.layout_ic_search);
        // bottom navigation view
        navigationViewMain = findViewById(R.id.bottom_nav_main);
        // side navigation view
        sideNavigationView = findViewById(R.id.side_nav_view);
        drawerLayout = findViewById(R.id.drawer_layout);
        // swipe refresh layout
        swipeRefreshMain = findViewById(R.id.swipe_refresh_home);
        // linear view all
        viewAllNewArrival = findViewById(R.id.layout_view_all_new_arrival);
        viewAllPopular = findViewById(R.id.layout_view_all_popular);
        viewAllVideo = findViewById(R.id.layout_view_all_video);
        viewAllBookMonth = findViewById(R.id.layout_view_all_book_month);
        viewAllBookLike = findViewById(R.id.layout_view_all_book_like);
        viewAllNews = findViewById(R.id.layout_view_all_news);
        // recycler view
        recyclerViewNewArrival = findViewById(R.id.recyclerViewNewArrival);
        recyclerViewPopular = findViewById(R.id.recyclerViewPopular);
        recyclerViewVideo = findViewById(R.id.recyclerViewVideo);
        recyclerViewBookMonth = findViewById(R.id.recyclerViewBookMonth);
        recyclerViewBookLike = findViewById(R.id.recyclerViewBookLike);
        recyclerViewNews = findViewById(R.id.recyclerViewNews);
    }

    /**
     * Sends all six requests again; each callback redraws its own section and the first init call
     * that runs stops the swipe-refresh spinner.
     */
    private void onRefresh() {
        getApiDataNewArrival();
        getApiDataPopular();
        getApiDataVideo();
        getApiDataBookMonth();
        getApiDataBookLike();
        getApiDataNews();
    }

    // method set all events
    private void setEvent() {
        // set onclick hamburger menu
        iconHamburgerMenu.setOnClickListener(v -> drawerLayout.openDrawer(Gravity.START));
        layoutHamburger.setOnClickListener(v -> drawerLayout.openDrawer(Gravity.START));
        layoutIconSearch.setOnClickListener(v -> startActivity(new Intent(HomeActivity.this, SearchActivity.class)));
        // Pulling down refetches every section through onRefresh.
        swipeRefreshMain.setOnRefreshListener(this::onRefresh);
        //          go to view all activity
        viewAllNewArrival.setOnClickListener(v -> {
            Intent intent = new Intent(HomeActivity.this, ViewAllActivity.class);
            intent.putExtra("TOPIC", "NEWARRIVAL");
            startActivityForResult(intent, request_view_all);
        });
        viewAllPopular.setOnClickListener(v -> {
            Intent intent = new Intent(HomeActivity.this, ViewAllActivity.class);
            intent.putExtra("TOPIC", "POPULAR");
            startActivityForResult(intent, request_view_all);
        });
        viewAllVideo.setOnClickListener(v -> {
            Intent intent = new Intent(HomeActivity.this, ViewAllActivity.class);
            intent.putExtra("TOPIC", "VIDEO");
            startActivityForResult(intent, request_view_all);
        });
        viewAllBookMonth.setOnClickListener(v -> {
            Intent intent = new Intent(HomeActivity.this, ViewAllActivity.class);
            intent.putExtra("TOPIC", "BOOKOFMONTH");
            startActivityForResult(intent, request_view_all);
        });
        viewAllBookLike.setOnClickListener(v -> {
            Intent intent = new Intent(HomeActivity.this, ViewAllActivity.class);
            intent.putExtra("TOPIC", "BOOKLIKE");
            startActivityForResult(intent, request_view_all);
        });
        viewAllNews.setOnClickListener(v -> {
            Intent intent = new Intent(HomeActivity.this, ViewAllActivity.class);
            intent.putExtra("TOPIC", "NEWS");
            startActivityForResult(intent, request_view_all);
        });
    }

    // method init recycler view for new arrival
    private void initRecyclerViewNewArrival() {
        // show layout
        layout_new_arrival.setVisibility(View.VISIBLE);
        recyclerViewNewArrival.setVisibility(View.VISIBLE);
        // config horizontal linear recycler view layout
        layoutManager = new LinearLayoutManager(HomeActivity.this, LinearLayoutManager.HORIZONTAL, false);
        // Built from bookResponseNewArrival as it is now: null on the first call or when the
        // response was cleared, and the full response after a successful callback.
        bookAdapter = new BookAdapter(HomeActivity.this, bookResponseNewArrival, "HORIZONTALLIST");
        recyclerViewNewArrival.setLayoutManager(layoutManager);
        recyclerViewNewArrival.setAdapter(bookAdapter);
        // show skeleton while waiting response
        showSkeletonView(recyclerViewNewArrival, bookAdapter);

        // A tap opens the book detail screen with every field of the tapped item as extras,
        // started for a result so a RESULT_OK return reloads all lists.
        bookAdapter.setItemClickListener((context, view, position, item) -> {
            startActivityForResult(new Intent(HomeActivity.this, BookActivity.class)
                    .putExtra("NODE_ID", item.getNid())
                    .putExtra("BOOK_ID", item.getField_fmedia_value())
                    .putExtra("BOOK_NAME", item.getNode_title())
                    .putExtra("BOOK_URL", item.getCoverurl())
                    .putExtra("BOOK_AUTHOR", item.getAuthor())
                    .putExtra("BOOK_YEAR", item.getPrint_year())
                    .putExtra("BOOK_PUBLISHER", item.getPublisher_name())
                    .putExtra("BOOK_CATEGORY", item.getCategory_name())
                    .putExtra("BOOK_QTY", item.getQty())
                    .putExtra("BOOK_RATING", item.getRating())
                    .putExtra("BOOK_DESCRIPTION", item.getDescription())
                    .putExtra("BOOK_TYPE", item.getEbooktype()), request_book_detail);
        });

        // Each init method stops the pull-to-refresh spinner when that layout is on screen, so the
        // spinner stops at the first init call after a refresh, not after all six requests are
        // done.
        if (swipeRefreshMain.isShown())
            swipeRefreshMain.setRefreshing(false);
    }

    // method init recycler view for popular
    private void initRecyclerViewPopular() {
        // show layout
        layout_popular.setVisibility(View.VISIBLE);
        recyclerViewPopular.setVisibility(View.VISIBLE);
        // config horizontal linear recycler view layout
        layoutManager = new LinearLayoutManager(HomeActivity.this, LinearLayoutManager.HORIZONTAL, false);
        bookAdapter = new BookAdapter(HomeActivity.this, bookResponsePopular, "HORIZONTALLIST");
        recyclerViewPopular.setLayoutManager(layoutManager);
        recyclerViewPopular.setAdapter(bookAdapter);
        // show skeleton while waiting response
        showSkeletonView(recyclerViewPopular, bookAdapter);
        bookAdapter.setItemClickListener((context, view, position, item) ->
                startActivityForResult(new Intent(HomeActivity.this, BookActivity.class)
                        .putExtra("NODE_ID", item.getNid())
                        .putExtra("BOOK_ID", item.getField_fmedia_value())
                        .putExtra("BOOK_NAME", item.getNode_title())
                        .putExtra("BOOK_URL", item.getCoverurl())
                        .putExtra("BOOK_AUTHOR", item.getAuthor())
                        .putExtra("BOOK_YEAR", item.getPrint_year())
                        .putExtra("BOOK_PUBLISHER", item.getPublisher_name())
                        .putExtra("BOOK_CATEGORY", item.getCategory_name())
                        .putExtra("BOOK_QTY", item.getQty())
                        .putExtra("BOOK_RATING", item.getRating())
                        .putExtra("BOOK_DESCRIPTION", item.getDescription())
                        .putExtra("BOOK_TYPE", item.getEbooktype()), request_book_detail));
        if (swipeRefreshMain.isShown())
            swipeRefreshMain.setRefreshing(false);
    }

    // method init recycler view for video
    private void initRecyclerViewVideo() {
        // show layout
        layout_video.setVisibility(View.VISIBLE);
        recyclerViewVideo.setVisibility(View.VISIBLE);
        // config horizontal linear recycler view layout
        layoutManager = new LinearLayoutManager(HomeActivity.this, LinearLayoutManager.HORIZONTAL, false);
        // Uses VideoAdapter and its own skeleton binder; the rest follows the book sections.
        videoAdapter = new VideoAdapter(HomeActivity.this, videoResponse, "HORIZONTALLIST");
        recyclerViewVideo.setLayoutManager(layoutManager);
        recyclerViewVideo.setAdapter(videoAdapter);
        // show skeleton while waiting response
        showSkeletonViewVdo(recyclerViewVideo, videoAdapter);
        // A tap opens the video page inside WebViewActivity, with a URL made from build_url and
        // the item's video node id, which is also passed as VDO_NID.
        videoAdapter.setItemClickListener((context, view, position, item) -> {
            Intent intent = new Intent(HomeActivity.this, WebViewActivity.class);
            intent.putExtra("VDO_NID", item.getVdo_nid());
            intent.putExtra("TITLE", item.getVdo_title());
            intent.putExtra("URL",build_url+"/tm/video-org/"+item.getVdo_nid());
            startActivity(intent);
        });
        if (swipeRefreshMain.isShown())
            swipeRefreshMain.setRefreshing(false);
    }

    // method init recycler view for book of month
    private void initRecyclerViewBookMonth() {
        // show layout
        layout_book_month.setVisibility(View.VISIBLE);
        recyclerViewBookMonth.setVisibility(View.VISIBLE);
        // config horizontal linear recycler view layout
        layoutManager = new LinearLayoutManager(HomeActivity.this, LinearLayoutManager.HORIZONTAL, false);
        bookAdapter = new BookAdapter(HomeActivity.this, bookResponseBookOfMonth, "HORIZONTALLIST");
        recyclerViewBookMonth.setLayoutManager(layoutManager);
        recyclerViewBookMonth.setAdapter(bookAdapter);
        // show skeleton while waiting response
        showSkeletonView(recyclerViewBookMonth, bookAdapter);
        bookAdapter.setItemClickListener((context, view, position, item) -> {
            startActivityForResult(new Intent(HomeActivity.this, BookActivity.class)
                    .putExtra("NODE_ID", item.getNid())
                    .putExtra("BOOK_ID", item.getField_fmedia_value())
                    .putExtra("BOOK_NAME", item.getNode_title())
                    .putExtra("BOOK_URL", item.getCoverurl())
                    .putExtra("BOOK_AUTHOR", item.getAuthor())
                    .putExtra("BOOK_YEAR", item.getPrint_year())
                    .putExtra("BOOK_PUBLISHER", item.getPublisher_name())
                    .putExtra("BOOK_CATEGORY", item.getCategory_name())
                    .putExtra("BOOK_QTY", item.getQty())
                    .putExtra("BOOK_RATING", item.getRating())
                    .putExtra("BOOK_DESCRIPTION", item.getDescription())
                    .putExtra("BOOK_TYPE", item.getEbooktype()), request_book_detail);
        });

        if (swipeRefreshMain.isShown())
            swipeRefreshMain.setRefreshing(false);
    }

    // method init recycler view for book like
    private void initRecyclerViewBookLike() {
        // show layout
        layout_book_like.setVisibility(View.VISIBLE);
        recyclerViewBookLike.setVisibility(View.VISIBLE);
        // config horizontal linear recycler view layout
        layoutManager = new LinearLayoutManager(HomeActivity.this, LinearLayoutManager.HORIZONTAL, false);
        bookAdapter = new BookAdapter(HomeActivity.this, bookResponseBookLike, "HORIZONTALLIST");
        recyclerViewBookLike.setLayoutManager(layoutManager);
        recyclerViewBookLike.setAdapter(bookAdapter);
        // show skeleton while waiting response
        showSkeletonView(recyclerViewBookLike, bookAdapter);
        bookAdapter.setItemClickListener((context, view, position, item) -> {
            startActivityForResult(new Intent(HomeActivity.this, BookActivity.class)
                    .putExtra("NODE_ID", item.getNid())
                    .putExtra("BOOK_ID", item.getField_fmedia_value())
                    .putExtra("BOOK_NAME", item.getNode_title())
                    .putExtra("BOOK_URL", item.getCoverurl())
                    .putExtra("BOOK_AUTHOR", item.getAuthor())
                    .putExtra("BOOK_YEAR", item.getPrint_year())
                    .putExtra("BOOK_PUBLISHER", item.getPublisher_name())
                    .putExtra("BOOK_CATEGORY", item.getCategory_name())
                    .putExtra("BOOK_QTY", item.getQty())
                    .putExtra("BOOK_RATING", item.getRating())
                    .putExtra("BOOK_DESCRIPTION", item.getDescription())
                    .putExtra("BOOK_TYPE", item.getEbooktype()), request_book_detail);
        });

        if (swipeRefreshMain.isShown())
            swipeRefreshMain.setRefreshing(false);

    }

    // method init recycler view for news
    private void initRecyclerViewNews() {
        // show layout
        layout_news.setVisibility(View.VISIBLE);
        recyclerViewNews.setVisibility(View.VISIBLE);
        // config horizontal linear recycler view layout
        layoutManager = new LinearLayoutManager(HomeActivity.this, LinearLayoutManager.HORIZONTAL, false);
        newsAdapter = new NewsAdapter(HomeActivity.this, newsResponse, "HORIZONTALLIST");
        recyclerViewNews.setLayoutManager(layoutManager);
        recyclerViewNews.setAdapter(newsAdapter);
        // A tap opens the news detail page outside the app through an ACTION_VIEW intent, with the
        // item's node id appended to a fixed web address.
        newsAdapter.setItemClickListener((context, view, position, item) ->
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://library.example//news/detail/"+item.getNid()))));
        if (swipeRefreshMain.isShown())
            swipeRefreshMain.setRefreshing(false);
    }

    // method call api for get book new arrrival
    private void getApiDataNewArrival() {
        // Each getApiData* method adds the current user id as the uid query value and names the
        // section whose fields the callback updates.
        callRetrofitBook("https://library.example/silovelibrarydotnet/get_newbook.json?uid=" + Utils.getUid(), "NEWARRIVAL");
    }

    // method call api for get book popular
    private void getApiDataPopular() {
        callRetrofitBook("https://library.example/silovelibrarydotnet/get_popularbook.json?uid=" + Utils.getUid(), "POPULAR");
    }

    // method call api for get video list
    private void getApiDataVideo() {
        callRetrofitVideo("https://library.example/silovelibrarydotnet/get_vdo.json?uid=" + Utils.getUid());
    }

    // method call api for get book of month
    private void getApiDataBookMonth() {
        callRetrofitBook("https://library.example/silovelibrarydotnet/get_bookofmonth.json?uid=" + Utils.getUid(), "BOOKOFMONTH");
    }

    // method call api for get book like
    private void getApiDataBookLike() {
        callRetrofitBook("https://library.example/silovelibrarydotnet/get_booklike.json?uid=" + Utils.getUid(), "BOOKLIKE");
    }

    // method call api for get news
    private void getApiDataNews() {
        callRetrofitNews("https://library.example/silovelibrarydotnet/get_news.json?uid=" + Utils.getUid());
    }

    // method call api through retrofit lib
    private void callRetrofitBook(String strUrl, String flagList) {
        // Only used when retrofit is still null; once built, the same instance serves every later
        // call of all three callRetrofit* methods.
        String BASE_URL = "https://library.example/silovelibrarydotnet/";
        if (retrofit == null){
            retrofit = new Retrofit.Builder().baseUrl(BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
        }
        // The full request URL is passed to the service method, so each section reaches its own
        // endpoint through the one shared Retrofit instance.
        LibraryService service = retrofit.create(LibraryService.class);
        Call<BookResponse> call = service.callApiGetBook(strUrl);
        // The old response is dropped before the request, so if it then fails the section is
        // rebuilt with an empty list rather than stale data.
        switch (flagList) {
            case "NEWARRIVAL":
                // clear data book response
                bookResponseNewArrival = null;
                break;
            case "POPULAR":
                // clear data book response
                bookResponsePopular = null;
                break;
            case "BOOKOFMONTH":
                // clear data book response
                bookResponseBookOfMonth = null;
                break;
            case "BOOKLIKE":
                // clear data book response
                bookResponseBookLike = null;
                break;
        }
        call.enqueue(new CallBackRetrofit<BookResponse>() {

            @Override
            public void onSuccess(BookResponse body, int code) {
                // A body with result false or no output list is handled exactly as a failed
                // request, so past this check result is true and output is non-null in every
                // branch below.
                if (!body.isResult() || body.getOutput() == null) { // no list to show: replace the skeleton as on an error
                    onError(null, code);
                    return;
                }
                switch (flagList) {
                    case "NEWARRIVAL":
                        // The response is stored first because the init method reads this field;
                        // afterwards hide must run, since init just rebound skeletonScreen to this
                        // section. For example, 5 books show a list of 5, and 0 books hide both
                        // the title layout and the list.
                        bookResponseNewArrival = body;
                        if (bookResponseNewArrival.isResult() && bookResponseNewArrival.getOutput() != null) {
                            initRecyclerViewNewArrival();
                            skeletonScreen.hide();
                        }
                        if (bookResponseNewArrival.isResult() && (bookResponseNewArrival.getOutput() != null && bookResponseNewArrival.getOutput().size() <= 0)) {
                            layout_new_arrival.setVisibility(View.GONE);
                            recyclerViewNewArrival.setVisibility(View.GONE);
                        }
                        break;
                    case "POPULAR":
                        bookResponsePopular = body;
                        if (bookResponsePopular.isResult() && bookResponsePopular.getOutput() != null) {
                            initRecyclerViewPopular();
                            skeletonScreen.hide();
                        }
                        if (bookResponsePopular.isResult() && (bookResponsePopular.getOutput() != null && bookResponsePopular.getOutput().size() <= 0)) {
                            layout_popular.setVisibility(View.GONE);
                            recyclerViewPopular.setVisibility(View.GONE);
                        }
                        break;
                    case "BOOKOFMONTH":
                        bookResponseBookOfMonth = body;
                        if (bookResponseBookOfMonth.isResult() && bookResponseBookOfMonth.getOutput() != null) {
                            initRecyclerViewBookMonth();
                            skeletonScreen.hide();
                        }
                        if (bookResponseBookOfMonth.isResult() && (bookResponseBookOfMonth.getOutput() != null && bookResponseBookOfMonth.getOutput().size() <= 0)) {
                            layout_book_month.setVisibility(View.GONE);
                            recyclerViewBookMonth.setVisibility(View.GONE);
                        }
                        break;
                    case "BOOKLIKE":
                        bookResponseBookLike = body;
                        if (bookResponseBookLike.isResult() && bookResponseBookLike.getOutput() != null) {
                            initRecyclerViewBookLike();
                            skeletonScreen.hide();
                        }
                        if (bookResponseBookLike.isResult() && (bookResponseBookLike.getOutput() != null && bookResponseBookLike.getOutput().size() <= 0)) {
                            layout_book_like.setVisibility(View.GONE);
                            recyclerViewBookLike.setVisibility(View.GONE);
                        }
                        break;
                }
            }

            @Override
            public void onError(ResponseBody responseBody, int code) {
                // The section's field is still null here, so init shows an empty list and hide
                // then removes its fresh skeleton, which leaves the section visible but empty.
                switch (flagList) {
                    case "NEWARRIVAL":
                        initRecyclerViewNewArrival();
                        skeletonScreen.hide();
                        break;
                    case "POPULAR":
                        initRecyclerViewPopular();
                        skeletonScreen.hide();
                        break;
                    case "BOOKOFMONTH":
                        initRecyclerViewBookMonth();
                        skeletonScreen.hide();
                        break;
                    case "BOOKLIKE":
                        initRecyclerViewBookLike();
                        skeletonScreen.hide();
                        break;
                }
            }
        });
    }

    /**
     * Follows callRetrofitBook for the single video section, with different empty-list handling:
     * only a null output list hides the section.
     */
    private void callRetrofitVideo(String strUrl) {
        String BASE_URL = "https://library.example/silovelibrarydotnet/";
        if (retrofit == null) {
            retrofit = new Retrofit.Builder().baseUrl(BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
        }
        LibraryService service = retrofit.create(LibraryService.class);
        Call<VideoResponse> call = service.callApiGetVideo(strUrl);
        // clear data video response
        videoResponse = null;

        call.enqueue(new CallBackRetrofit<VideoResponse>() {

            @Override
            public void onSuccess(VideoResponse body, int code) {
                // Result false is handled as a failure; past this check only the presence of the
                // output list decides whether the list is drawn or hidden.
                if (!body.isResult()) { // no list to show: replace the skeleton as on an error
                    onError(null, code);
                    return;
                }
                videoResponse = body;
                // A non-null list, even an empty one, is drawn and the section stays visible; a
                // null list skips init and only hides the title and list.
                if (videoResponse.isResult() && videoResponse.getOutput() != null) {
                    initRecyclerViewVideo();
                    skeletonScreen.hide();
                }
                if (videoResponse.isResult() && (videoResponse.getOutput() == null)) {
                    layout_video.setVisibility(View.GONE);
                    recyclerViewVideo.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(ResponseBody responseBody, int code) {
                // videoResponse was cleared before the request, so this shows an empty video list
                // without its skeleton.
                initRecyclerViewVideo();
                skeletonScreen.hide();
            }
        });
    }

    /**
     * Unlike the book and video calls, newsResponse is not cleared first, and a body with result
     * false leaves the news list and banner untouched.
     */
    private void callRetrofitNews(String strUrl) {
        String BASE_URL = "https://library.example/silovelibrarydotnet/";
        if (retrofit == null){
            retrofit = new Retrofit.Builder().baseUrl(BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
        }
        LibraryService service = retrofit.create(LibraryService.class);
        Call<NewsResponse> call = service.callApiGetNews(strUrl);
        call.enqueue(new CallBackRetrofit<NewsResponse>() {

            @Override
            public void onSuccess(NewsResponse body, int code) {
                // On success the same response fills the news list and a new PagerBannerAdapter
                // for the banner pager; the adapter is replaced on every successful refresh.
                newsResponse = body;
                if (newsResponse.isResult()) {
                    initRecyclerViewNews();
                    skeletonScreen.hide();
                    PagerBannerAdapter pagerBannerAdapter = new PagerBannerAdapter(getSupportFragmentManager(), 0, newsResponse);
                    pagerBanner.setAdapter(pagerBannerAdapter);
                }
            }

            @Override
            public void onError(ResponseBody responseBody, int code) {
                // Rebuilds the news list from whatever newsResponse already holds, which is null
                // only if no earlier request succeeded.
                initRecyclerViewNews();
                skeletonScreen.hide();
            }
        });
    }

    // method show skeleton view while waiting response
    private void showSkeletonView(RecyclerView recyclerView, BookAdapter adapter) {
        skeletonScreen = Skeleton.bind(recyclerView)
                .adapter(adapter)
                .shimmer(true)// whether show shimmer animation.defult is true
                .angle(20)// shimmer angle.
                .frozen(false)// whether show the skeleton layout and frozen recyclerView scroll.
                .duration(1200)// shhimmer duration
                .count(10)
                .load(R.layout.item_skeleton_book_horizontal_list)
                .show();
    }
    /**
     * Same as showSkeletonView for a VideoAdapter, using the same horizontal book placeholder
     * layout.
     */
    private void showSkeletonViewVdo(RecyclerView recyclerView, VideoAdapter adapter) {
        skeletonScreen = Skeleton.bind(recyclerView)
                .adapter(adapter)
                .shimmer(true)// whether show shimmer animation.defult is true
                .angle(20)// shimmer angle.
                .frozen(false)// whether show the skeleton layout and frozen recyclerView scroll.
                .duration(1200)// shhimmer duration
                .count(10)
                .load(R.layout.item_skeleton_book_horizontal_list)
                .show();
    }

    // method to schedule the notification
    private void scheduleNotification(Notification notification, int delay) {
        Intent notificationIntent = new Intent(this, MyNotificationPublisher.class);
        notificationIntent.putExtra("notification-id", 1);
        notificationIntent.putExtra("notification", notification);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        long futureInMillis = SystemClock.elapsedRealtime() + delay;
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pendingIntent);
    }

    /**
     * Builds an auto-cancelling notification with the given title and text and the launcher icon,
     * posted on channel NOTIFICATION_CHANNEL_ID.
     */
    private Notification getNotification(String content,String title) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, default_notification_channel_id);
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setSmallIcon(R.drawable.ic_launcher_foreground);
        builder.setAutoCancel(true);
        builder.setChannelId(NOTIFICATION_CHANNEL_ID);
        return builder.build();
    }

    // method start animation visible in
    private void animAlphaIn() {
        ObjectAnimator.ofFloat(drawerLayout, View.ALPHA, 0f, 1f)
                .setDuration(250)
                .start();
    }

    // method start animation visible out
    private void animAlphaOut() {
        ObjectAnimator.ofFloat(drawerLayout, View.ALPHA, 1f, 0f)
                .setDuration(250)
                .start();
    }


}
