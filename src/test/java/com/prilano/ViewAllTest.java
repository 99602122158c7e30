package com.prilano;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import androidx.fragment.app.*;
import androidx.recyclerview.widget.*;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.*;
import com.ilovelibrary.v3.patch1.thaipbs01.R;
import com.prilano.adapter.ItemAdapter;
import com.prilano.home.HomeActivity;
import com.prilano.utils.Utils;
import com.prilano.viewall.ViewAllActivity;

import java.io.InputStreamReader;
import java.util.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class ViewAllTest extends AppTestSupport {

    HomeActivity home;
    Activity all;

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    RecyclerView open(int viewAll) throws Exception {
        home = launch(HomeActivity.class, null);
        home.findViewById(viewAll).performClick();
        all = follow(home);
        RecyclerView rv = all.findViewById(R.id.recyclerViewShowItem);
        waitFor("rows", () -> rv.getAdapter().getItemCount() == 10 && rv.getChildCount() > 0);
        return rv;
    }

    static List<String> titles(RecyclerView rv) {
        RecyclerView.Adapter a = rv.getAdapter();
        List<String> t = new ArrayList<>();
        if (!(a instanceof ItemAdapter)) return t; // the skeleton while loading
        for (int i = 0; i < a.getItemCount(); i++) {
            RecyclerView.ViewHolder h = a.createViewHolder(rv, 0);
            a.bindViewHolder(h, i);
            t.add(text(h.itemView, R.id.txt_title));
        }
        return t;
    }

    static void scrollToEnd(RecyclerView rv, int rows) throws Exception {
        List<String> first = titles(rv);
        server.requests().clear();
        rv.scrollBy(0, 100_000);
        waitFor("next page", () -> rv.getAdapter().getItemCount() == rows);
        List<String> t = titles(rv);
        assertEquals(first, t.subList(0, 10));
        assertEquals(rows, new HashSet<>(t).size());
        assertTrue(server.requests().get(0).contains("position=10&limit=10"));
    }

    @Test
    public void bookDetailsReadRelatedAndBack() throws Exception {
        home = launch(HomeActivity.class, null);
        RecyclerView list = home.findViewById(R.id.recyclerViewNewArrival);
        waitFor("books", () -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.txt_title) != null);
        list.getChildAt(0).performClick();
        Activity book = follow(home);
        View root = book.getWindow().getDecorView();
        assertEquals("A Lantern in the Fog", text(root, R.id.txt_header_appbar_back));
        assertEquals("Author: Ruth Calloway\nYear: 2025\nPublisher: Bluehill Books\nCategory: Novels\nCopies: 5"
                + "\nRating: 4.4\nType: PDF", text(root, R.id.txt_book_detail));
        assertEquals("A ferry pilot searches for a missing friend.", text(root, R.id.txt_book_description));

        book.findViewById(R.id.btn_read).performClick();
        Intent read = shadowOf(book).getNextStartedActivity();
        assertEquals("com.prilano.shelf.ShelfListView", read.getComponent().getClassName());
        assertTrue(read.getBooleanExtra("OPEN_NOW", false));
        assertEquals("B0122", read.getStringExtra("BOOK_ID"));

        book.findViewById(R.id.btn_related).performClick();
        RecyclerView rv = follow(book).findViewById(R.id.recyclerViewShowItem);
        waitFor("the 8 other novels", () -> rv.getAdapter().getItemCount() == 8 && rv.getChildCount() > 0);
        assertTrue(text(rv.getChildAt(0), R.id.txt_detail).contains("Novels"));
        assertFalse(titles(rv).contains("A Lantern in the Fog"));

        book.findViewById(R.id.layout_back).performClick();
        assertTrue(book.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(book).getResultCode());
    }

    @Test
    public void contactPageEmailAndBack() throws Exception {
        home = launch(HomeActivity.class, null);
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.side_nav_view)).getMenu()
                .findItem(R.id.menu_contact));
        Activity web = follow(home);
        ShadowWebView page = shadowOf((WebView) web.findViewById(R.id.web_view));
        assertEquals("https://elibrary.broadcaster.example/tm", page.getLastLoadedUrl());
        web.findViewById(R.id.btn_contact).performClick();
        Intent mail = shadowOf(web).getNextStartedActivity();
        assertEquals("com.prilano.setting.SettingSendEmailActivity", mail.getComponent().getClassName());
        assertEquals("Contact", mail.getStringExtra("txt_topic"));
        page.pushEntryToHistory("a");
        page.pushEntryToHistory("b");
        web.findViewById(R.id.layout_back).performClick();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(web.isFinishing());
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void sortStartsFromSettingAndReloadsInChosenOrder() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("PREF_SORT", 0).edit()
                .putString("SORT_TYPE", "BY_NAME").commit();
        List<String> names = new ArrayList<>();
        for (JsonElement b : new Gson().fromJson(new InputStreamReader(getClass().getResourceAsStream(
                "/library-data.json"), "UTF-8"), JsonObject.class).getAsJsonArray("books"))
            names.add(b.getAsJsonObject().get("node_title").getAsString());
        names.sort(String.CASE_INSENSITIVE_ORDER);

        RecyclerView rv = open(R.id.layout_view_all_new_arrival);
        // name order from the setting, then ascending
        ((Spinner) all.findViewById(R.id.spin_type)).setSelection(1);
        waitFor("names ascending", () -> titles(rv).equals(names.subList(0, 10)));
    }

    @Test
    public void gridAndNextPage() throws Exception {
        RecyclerView rv = open(R.id.layout_view_all_popular);
        all.findViewById(R.id.ic_change_list).performClick();
        assertEquals(Utils.getSpanGrid(), ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        waitFor("cards", () -> rv.getChildCount() > 0);
        assertNull(rv.getChildAt(0).findViewById(R.id.txt_subtitle));
        scrollToEnd(rv, 20);
    }

    @Test
    public void videosAndNews() throws Exception {
        RecyclerView rv = open(R.id.layout_view_all_video);
        rv.getChildAt(0).performClick();
        Activity web = follow(all);
        assertEquals("Cooking Corner: Bread", text(web.getWindow().getDecorView(), R.id.txt_header_appbar_back));
        assertFalse(web.findViewById(R.id.btn_contact).isShown());
        scrollToEnd(rv, 14);

        open(R.id.layout_view_all_news).getChildAt(0).performClick();
        Intent view = shadowOf(all).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://portal.example//news/detail/304", view.getDataString());
    }

    @Test
    public void failedLoadsEndTheSkeletonAndPagingGoesOn() throws Exception {
        // topic, path, HTTP status of the refused first page, of the refused next page
        Object[][] cases = {{"POPULAR", "get_topic", 500, 200}, {"NEWARRIVAL", "get_topic", 200, 500},
                {"VIDEO", "get_vdo", 200, 500}, {"NEWS", "get_news", 500, 200}};
        for (Object[] c : cases) {
            Intent intent = new Intent().putExtra("TOPIC", (String) c[0]);
            int toasts = ShadowToast.shownToastCount();
            server.requests().clear();
            server.refuseNext((String) c[1], (int) c[2]);
            RecyclerView failed = launch(ViewAllActivity.class, intent).findViewById(R.id.recyclerViewShowItem);
            waitFor("the message", () -> ShadowToast.shownToastCount() > toasts);
            assertEquals("Could not load the list", ShadowToast.getTextOfLatestToast());
            assertEquals(0, failed.getAdapter().getItemCount()); // no skeleton rows

            RecyclerView rv = launch(ViewAllActivity.class, intent).findViewById(R.id.recyclerViewShowItem);
            waitFor("rows", () -> rv.getAdapter().getItemCount() == 10 && rv.getChildCount() > 0);
            server.refuseNext("position=10", (int) c[3]);
            waitFor("the next page after a refused one", () -> {
                if (rv.getAdapter().getItemCount() > 10) return true;
                rv.scrollBy(0, -100_000);
                rv.scrollBy(0, 100_000);
                return false;
            });
            assertEquals(2, server.requests().stream().filter(r -> r.contains("position=10")).count());
        }
    }

    @Test
    public void bookListKeepsOptionsAndTopicWhenRebuilt() throws Exception {
        ActivityController<ViewAllActivity> c = Robolectric.buildActivity(ViewAllActivity.class,
                new Intent().putExtra("TOPIC", "POPULAR")).setup();
        FragmentManager fm = c.get().getSupportFragmentManager();
        Fragment f = fm.findFragmentById(R.id.fragment_container_view_all);
        fm.beginTransaction().detach(f).commitNow();
        fm.beginTransaction().attach(f).commitNow();
        assertEquals(4, ((Spinner) c.get().findViewById(R.id.spin_sort)).getCount());
        // recreated by the system; the first screen's answers come after it is gone
        c.recreate();
        RecyclerView rv = c.get().findViewById(R.id.recyclerViewShowItem);
        long end = System.currentTimeMillis() + 500;
        waitFor("the answers", () -> rv.getAdapter().getItemCount() == 10 && System.currentTimeMillis() > end);
        assertFalse(server.requests().toString().contains("topic=null"));
    }
}
