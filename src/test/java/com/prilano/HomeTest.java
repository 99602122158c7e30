/*
 * Drives HomeActivity against the test server. The first test checks that the user name and the
 * six content sections fill from the service, that the banner matches the news list, and that pull
 * to refresh calls the lists again. The second points the proxy at a closed port. It checks that
 * every section still gets its adapter and that a view-all link still starts the next screen.
 */
package com.prilano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.ilovelibrary.v3.patch1.thaipbs01.R;
import com.prilano.adapter.BookAdapter;
import com.prilano.adapter.NewsAdapter;
import com.prilano.adapter.VideoAdapter;
import com.prilano.globalvars.MyApp;
import com.prilano.home.HomeActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HomeTest extends AppTestSupport {

    /**
     * The six home sections, each of which must end up with a book, video or news adapter.
     */
    static final int[] LISTS = {R.id.recyclerViewNewArrival, R.id.recyclerViewPopular, R.id.recyclerViewVideo,
            R.id.recyclerViewBookMonth, R.id.recyclerViewBookLike, R.id.recyclerViewNews};

    /**
     * True only when every section has a book, video or news adapter with at least one item. Any
     * other adapter, or an empty one, counts as not yet filled.
     */
    static boolean filled(HomeActivity home) {
        for (int id : LISTS) {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) home.findViewById(id)).getAdapter();
            boolean real = adapter instanceof BookAdapter || adapter instanceof VideoAdapter || adapter instanceof NewsAdapter;
            if (!real || adapter.getItemCount() == 0) return false;
        }
        return true;
    }

    static int calls(String path) {
        // Counts logged requests whose text contains the path, so repeated loads of one list add
        // up.
        return (int) server.requests().stream().filter(r -> r.contains(path)).count();
    }

    @Test
    public void homeShowsTheUserAndSixSectionsFromTheServiceAndRefreshes() throws Exception {
        HomeActivity home = launch(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        MyApp app = (MyApp) home.getApplication();
        // The side menu shows element 3 of the stored user list, the same element
        // Utils.getUserName returns.
        assertEquals(app.getUserAndDDcode().get(3), ((TextView) home.findViewById(R.id.txt_username_from_side_nav)).getText().toString());
        assertTrue(app.getUserAndDDcode().get(0).endsWith("@ilovedrm"));

        waitFor("six filled sections", () -> filled(home));
        for (int id : LISTS) assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        RecyclerView newArrival = home.findViewById(R.id.recyclerViewNewArrival);
        // Ten is the number of new arrivals the test expects from the server's data.
        assertEquals(10, newArrival.getAdapter().getItemCount());
        ViewPager banner = home.findViewById(R.id.view_pager_banner);
        waitFor("the news banner", () -> banner.getAdapter() != null);
        // The banner is expected to have one page per item in the news list.
        assertEquals(((RecyclerView) home.findViewById(R.id.recyclerViewNews)).getAdapter().getItemCount(), banner.getAdapter().getCount());

        // pull to refresh calls every list again
        int before = calls("get_newbook.json");
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipe_refresh_home);
        // The refresh listener is private, so reflection reads SwipeRefreshLayout's mListener and
        // calls onRefresh directly, as a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // More than one news call means the initial load plus the refresh. filled must hold again
        // once the new replies have been applied.
        waitFor("the lists called again", () -> calls("get_newbook.json") > before && calls("get_news.json") > 1 && filled(home));
    }

    @Test
    public void aFailedCallLeavesTheScreenUsable() throws Exception {
        System.setProperty("http.proxyPort", "1"); // nothing answers there
        HomeActivity home = launch(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        // Unlike filled, only the adapter type is checked here, because with every call failing
        // the sections are expected to get adapters that may stay empty.
        waitFor("every section given up", () -> {
            for (int id : LISTS) {
                if (!(((RecyclerView) home.findViewById(id)).getAdapter() instanceof BookAdapter
                        || ((RecyclerView) home.findViewById(id)).getAdapter() instanceof VideoAdapter
                        || ((RecyclerView) home.findViewById(id)).getAdapter() instanceof NewsAdapter)) return false;
            }
            return true;
        });
        // Points the proxy back at the server before navigating, so later requests can reach it.
        server.useAsProxy();
        // The view-all link must still work after the failures, and its intent must carry TOPIC
        // "POPULAR".
        home.findViewById(R.id.layout_view_all_popular).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals("POPULAR", next.getStringExtra("TOPIC"));
    }
}
