/*
 * Robolectric tests drive the app's navigation from the home screen: bottom-bar tabs, side-drawer
 * entries, the category and recommend lists, and keyword search. Each test launches a screen and
 * clicks a view by id, then checks the intent that was started or the screen that was reached. The
 * helpers here turn a RecyclerView row into a clickable view and a started intent into a
 * book-opening check. Lists fill from the test server, so every list check first waits on the
 * adapter's item count before it reads rows.
 */
package com.prilano;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.ilovelibrary.v3.patch1.thaipbs01.R;
import com.prilano.database.Database;
import com.prilano.globalvars.MyApp;
import com.prilano.home.HomeActivity;
import com.prilano.shelf.ShelfListView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.*;

public class NavigationTest extends AppTestSupport {

    /**
     * Starts the home screen, clicks the view with the given id there, and returns the screen that
     * follow yields for that click. The id must exist in home's layout, or findViewById returns
     * null and the click throws.
     */
    static Activity fromHome(int id) throws Exception {
        Activity home = launch(HomeActivity.class, null);
        home.findViewById(id).performClick();
        return follow(home);
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Returning -1 when there is no adapter yet keeps a wait such as rows(list) == 0 from passing,
     * or throwing, before the list has been filled at all.
     */
    static int rows(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /**
     * A RecyclerView binds view holders only during layout, so measuring it and laying it out at
     * 480 by 4000 pixels first makes row i exist; without this, findViewHolderForAdapterPosition
     * returns null. The tall height lets lower rows, such as the eighth book, be bound too.
     */
    static View row(RecyclerView list, int i) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Clicking a book row must start the book screen with the row's title in BOOK_NAME.
     * getNextStartedActivity removes the intent it returns, so each call checks one click.
     */
    static void opens(Activity act, RecyclerView list, int i, String name) {
        row(list, i).performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals("com.prilano.book.BookActivity", next.getComponent().getClassName());
        assertEquals(name, next.getStringExtra("BOOK_NAME"));
    }

    @Test
    public void bottomBarStartsTabsWithTheirItemChecked() throws Exception {
        // Tab class names and the bar id on each tab, indexed by menu position; the store and
        // recommend tabs share one bar id.
        String[] tabs = {"home.HomeActivity", "store.CategoriesActivity", "recommend.RecommendActivity", "shelf.ShelfListView", "setting.SettingActivity"};
        int[] bars = {R.id.bottom_nav_main, R.id.bottom_nav_tab, R.id.bottom_nav_tab, R.id.bottom_nav_my_shelf, R.id.bottom_nav_setting};
        Activity home = launch(HomeActivity.class, null);
        Menu menu = ((BottomNavigationView) home.findViewById(bars[0])).getMenu();
        assertTrue(menu.getItem(0).isChecked());
        // Position 0 is home itself and is already checked at launch, so only positions 1 to 4 are
        // clicked. For example, i = 3 must reach ShelfListView with its own bar showing item 3
        // checked, and that tab's home item must finish it and start home.
        for (int i = 1; i < 5; i++) {
            home.findViewById(menu.getItem(i).getItemId()).performClick();
            Activity tab = follow(home);
            assertEquals("com.prilano." + tabs[i], tab.getClass().getName());
            assertTrue(((BottomNavigationView) tab.findViewById(bars[i])).getMenu().getItem(i).isChecked());
            tab.findViewById(R.id.menu_home).performClick();
            assertTrue(tab.isFinishing());
            assertEquals(HomeActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void drawerEntriesStartTheirScreenAndClose() throws Exception {
        // Stores a user whose display name the drawer header must show.
        MyApp.getInstance().onStoreUser(new Database(MyApp.getInstance()).open(), "anna", "5", "Anna Field", "");
        // in menu order
        String[] opens = {"viewall.ViewAllActivity", "/tm/mylibrary/history", "/tm/my_library", "/tm", "download.EbookDownloadActivity",
                "/tm", "setting.SettingAboutActivity", "setting.SettingSortActivity", "setting.SettingShelfActivity"};
        // Home and the shelf carry the same drawer menu, so both run the same nine checks.
        for (Activity act : new Activity[] {launch(HomeActivity.class, null), launch(ShelfListView.class, null)}) {
            NavigationView side = act.findViewById(R.id.side_nav_view);
            DrawerLayout drawer = act.findViewById(R.id.drawer_layout);
            assertEquals("Anna Field", text(side.getHeaderView(0).findViewById(R.id.txt_username_from_side_nav)));
            for (int k = 0; k < 9; k++) {
                MenuItem item = side.getMenu().getItem(k);
                // The drawer is opened without animation so each entry starts from an open drawer.
                drawer.openDrawer(side, false);
                side.getMenu().performIdentifierAction(item.getItemId(), 0);
                // as drawn frames do
                for (int t = 0; t < 50; t++, shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))) drawer.computeScroll();
                // Fifty 20 ms steps give the close one second of looper time, after which the
                // drawer must be shut.
                assertFalse(drawer.isDrawerOpen(side));
                Intent next = shadowOf(act).getNextStartedActivity();
                // Entries starting with a slash are web pages. They open WebViewActivity with the
                // base address plus that path as URL and the item's title as TITLE; the history
                // entry is one example. Other entries start their own class with no URL or TITLE,
                // and only the first entry carries TOPIC BOOKLIKE.
                String url = opens[k].startsWith("/") ? "https://elibrary.broadcaster.example" + opens[k] : null;
                assertEquals("com.prilano." + (url != null ? "store.WebViewActivity" : opens[k]), next.getComponent().getClassName());
                assertEquals(url, next.getStringExtra("URL"));
                assertEquals(url != null ? item.getTitle().toString() : null, next.getStringExtra("TITLE"));
                assertEquals(k == 0 ? "BOOKLIKE" : null, next.getStringExtra("TOPIC"));
            }
            // Logout only asks first, so the check ends at a showing dialog.
            side.getMenu().performIdentifierAction(R.id.menu_logout, 0);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void categoryListsItsBooks() throws Exception {
        Activity act = fromHome(R.id.menu_categories);
        View header = act.findViewById(R.id.txt_header_appbar_core);
        // The category list is taken as the first child of the tab container, not found by a fixed
        // id.
        RecyclerView list = (RecyclerView) ((ViewGroup) act.findViewById(R.id.tab_container)).getChildAt(0);
        waitFor("categories", () -> list.getAdapter() != null);
        // Row 1 shows its name and count; clicking it swaps the same list to that category's eight
        // books and retitles the header.
        assertEquals("Science (8)", text(row(list, 1)));
        row(list, 1).performClick();
        waitFor("books", () -> rows(list) == 8);
        assertEquals("Science", text(header));
        opens(act, list, 0, "Bridges and Forces");
        // Back from the book list restores the six categories and the header, and a second back
        // leaves the screen.
        act.onBackPressed();
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("Categories", text(header));
        act.onBackPressed();
        assertTrue(act.isFinishing());
    }

    @Test
    public void recommendListsBooksOfMonth() throws Exception {
        Activity act = fromHome(R.id.menu_recommend);
        RecyclerView list = act.findViewById(R.id.recyclerViewShowItem);
        waitFor("books", () -> rows(list) == 5);
        opens(act, list, 0, "Evening on Maple Street");
    }

    @Test
    public void searchByAuthorOrEmptyKeyword() throws Exception {
        Activity act = fromHome(R.id.layout_ic_search);
        EditText keyword = act.findViewById(R.id.edt_search);
        View search = act.findViewById(R.id.btn_search);
        RecyclerView list = act.findViewById(R.id.recycler_search);
        // A blank keyword is rejected with a toast before any request is sent, which the request
        // count below confirms.
        keyword.setText("  ");
        search.performClick();
        assertEquals("Please enter a keyword", ShadowToast.getTextOfLatestToast());
        keyword.setText("ian shaw");
        search.performClick();
        waitFor("rows", () -> rows(list) == 2);
        assertEquals(1, server.requests().stream().filter(r -> r.contains("booksearch")).count()); // none for "  "
        opens(act, list, 1, "Walking the Highlands");
        // A keyword with no match must empty the list, leaving zero rows rather than the previous
        // two.
        keyword.setText("zzz");
        search.performClick();
        waitFor("no rows", () -> rows(list) == 0);
    }
}
