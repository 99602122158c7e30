package com.prilano;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.ilovelibrary.v3.patch1.thaipbs01.R;
import com.prilano.home.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

public class BookTest extends AppTestSupport {

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static View firstRow(Activity a, int id) throws InterruptedException {
        RecyclerView rv = a.findViewById(id);
        waitFor("rows", () -> rv.getChildCount() > 0 && rv.getChildAt(0).findViewById(R.id.txt_title) != null);
        return rv.getChildAt(0);
    }

    @Test
    public void bookDetailsReadRelatedAndBack() throws Exception {
        HomeActivity home = launch(HomeActivity.class, null);
        firstRow(home, R.id.recyclerViewNewArrival).performClick();
        Activity book = follow(home);
        // newest book of the data
        assertEquals("A Lantern in the Fog", text(book, R.id.txt_header_appbar_back));
        assertEquals("Author: Ruth Calloway\nYear: 2025\nPublisher: Bluehill Books\nCategory: Novels\nCopies: 5"
                + "\nRating: 4.4\nType: PDF", text(book, R.id.txt_book_detail));
        assertEquals("A ferry pilot searches for a missing friend.", text(book, R.id.txt_book_description));

        book.findViewById(R.id.btn_read).performClick();
        Intent read = shadowOf(book).getNextStartedActivity();
        assertEquals("com.prilano.shelf.ShelfListView", read.getComponent().getClassName());
        assertTrue(read.getBooleanExtra("OPEN_NOW", false));
        assertEquals("B0122", read.getStringExtra("BOOK_ID"));

        book.findViewById(R.id.btn_related).performClick();
        Activity related = follow(book);
        RecyclerView rv = related.findViewById(R.id.recyclerViewShowItem);
        firstRow(related, R.id.recyclerViewShowItem);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            assertTrue(((TextView) row.findViewById(R.id.txt_detail)).getText().toString().contains("Novels"));
            assertNotEquals("A Lantern in the Fog", ((TextView) row.findViewById(R.id.txt_title)).getText().toString());
        }

        book.findViewById(R.id.layout_back).performClick();
        assertTrue(book.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(book).getResultCode());
    }

    @Test
    public void videoOpensItsPageAndContactOffersEmail() throws Exception {
        HomeActivity home = launch(HomeActivity.class, null);
        firstRow(home, R.id.recyclerViewVideo).performClick();
        Activity web = follow(home);
        assertEquals("Cooking Corner: Bread", text(web, R.id.txt_header_appbar_back));
        assertEquals("http://elibrary.broadcaster.example/tm/video-org/205",
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals(View.GONE, web.findViewById(R.id.btn_contact).getVisibility());

        NavigationView nav = home.findViewById(R.id.side_nav_view);
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.menu_contact));
        Activity contact = follow(home);
        contact.findViewById(R.id.btn_contact).performClick();
        Intent mail = shadowOf(contact).getNextStartedActivity();
        assertEquals("com.prilano.setting.SettingSendEmailActivity", mail.getComponent().getClassName());
        assertEquals("Contact", mail.getStringExtra("txt_topic"));
    }

    @Test
    public void backGoesBackInThePageFirst() throws Exception {
        HomeActivity home = launch(HomeActivity.class, null);
        NavigationView nav = home.findViewById(R.id.side_nav_view);
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.menu_history));
        Activity web = follow(home);
        ShadowWebView page = shadowOf((WebView) web.findViewById(R.id.web_view));
        page.pushEntryToHistory("http://elibrary.broadcaster.example/tm/mylibrary/history");
        page.pushEntryToHistory("http://elibrary.broadcaster.example/tm/node/1");
        web.findViewById(R.id.layout_back).performClick();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(web.isFinishing());
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }
}
