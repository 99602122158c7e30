/*
 * Robolectric tests cover the settings screen and what its rows start, the sort and shelf-display
 * choices, the support e-mail form, and logout. Most tests first store a user through the app's
 * database. Results are read back through the app's user list, shared preferences, toasts, started
 * intents and the requests the test server logged. Several checks join many values into one
 * string, so a single assertEquals shows every difference at once.
 */
package com.prilano;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.*;
import android.os.*;
import android.view.ViewGroup;
import android.widget.*;

import com.google.android.material.navigation.NavigationView;
import com.ilovelibrary.v3.patch1.thaipbs01.R;
import com.prilano.database.Database;
import com.prilano.globalvars.MyApp;
import com.prilano.home.HomeActivity;
import com.prilano.setting.*;
import com.prilano.shelf.ShelfListView;
import com.prilano.viewall.ViewAllActivity;

import org.junit.Test;
import org.robolectric.shadows.*;

public class SettingsTest extends AppTestSupport {

    private static void store(String login) {
        Database db = new Database(MyApp.getInstance()).open();
        MyApp.getInstance().onStoreUser(db, login, "5", login, login + "@mail.example");
        db.close();
    }

    /**
     * Reads entry i of the app's stored user list; these tests read the login at index 0 and the
     * shelf display type at index 2.
     */
    private static String user(int i) {
        return MyApp.getInstance().getUserAndDDcode().get(i);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Joins one digit per view in argument order, 1 if checked and 0 if not; date checked and name
     * unchecked gives 10.
     */
    private static String checked(Activity a, int... ids) {
        String s = "";
        for (int id : ids) s += ((Checkable) a.findViewById(id)).isChecked() ? 1 : 0;
        return s;
    }

    /**
     * Logout opens a confirmation dialog on the settings screen itself rather than a new screen,
     * so only the other rows are followed.
     */
    private static Activity open(int row) throws Exception {
        SettingActivity s = launch(SettingActivity.class, new Intent());
        s.findViewById(row).performClick();
        return row == R.id.layout_logout ? s : follow(s);
    }

    /**
     * -1 is the dialog's positive button; idling the main looper afterwards runs the work the
     * click posts.
     */
    private static void confirm() {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(-1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Calls the screen's own item listener with the logout item, then confirms the dialog that
     * logout shows.
     */
    private static Activity drawerLogout(Class<? extends Activity> type) {
        Activity a = launch(type, new Intent());
        ((NavigationView.OnNavigationItemSelectedListener) a).onNavigationItemSelected(
                ((NavigationView) a.findViewById(R.id.side_nav_view)).getMenu().findItem(R.id.menu_logout));
        confirm();
        return a;
    }

    /**
     * Checks in one string that the server's latest logout was for name, and that the next screen
     * is home, started with NEW_TASK and CLEAR_TASK. It also checks that the stored login
     * afterwards ends with the compared suffix.
     */
    private static void assertBackToStart(Activity from, String name) throws Exception {
        waitFor("logout", from::isFinishing);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(name + HomeActivity.class.getName() + (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK) + true,
                server.logouts().get(server.logouts().size() - 1) + next.getComponent().getClassName() + next.getFlags()
                + user(0).endsWith("@ilovedrm"));
    }

    @Test
    public void settingsRowsAndAbout() throws Exception {
        store("anna");
        SettingActivity s = launch(SettingActivity.class, new Intent());
        assertEquals("anna anna@mail.example", text(s, R.id.txt_username_from_setting) + " " + text(s, R.id.txt_email_from_setting));
        // got collects the simple class name, URL and TOPIC of each row's intent. Missing extras
        // print as null and are stripped before comparing, so a row without extras adds just its
        // class name.
        String got = "", web = "WebViewActivityhttps://elibrary.broadcaster.example/tm";
        for (int row : new int[]{R.id.layout_setting_sort, R.id.layout_setting_shelf, R.id.layout_history,
                R.id.layout_return_book, R.id.layout_favorite, R.id.layout_download, R.id.layout_feedback,
                R.id.layout_contact, R.id.layout_about}) {
            s.findViewById(row).performClick();
            // peek reads the intent without removing it.
            Intent n = shadowOf(s).peekNextStartedActivity();
            // The regex drops everything up to the last dot, so
            // com.prilano.setting.SettingSortActivity becomes SettingSortActivity.
            got += n.getComponent().getClassName().replaceAll(".*\\.", "") + n.getStringExtra("URL") + n.getStringExtra("TOPIC") + ",";
        }
        assertEquals("SettingSortActivity,SettingShelfActivity," + web + "/mylibrary/history," + web + "/my_library,"
                + "ViewAllActivityBOOKLIKE,EbookDownloadActivity," + web + "," + web + ",SettingAboutActivity,", got.replace("null", ""));

        Activity about = follow(s);
        // The about screen shows the version string and the stored login.
        assertEquals("V.2.0.62(11) anna", text(about, R.id.txt_version_build) + " " + text(about, R.id.txt_username));
        about.findViewById(R.id.txt_url).performClick();
        Intent view = shadowOf(about).getNextStartedActivity();
        // Tapping the link starts ACTION_VIEW on the URL held in the app's url_app_click string.
        assertEquals(Intent.ACTION_VIEW + about.getString(R.string.url_app_click), view.getAction() + view.getData());
    }

    @Test
    public void sortChoiceOrdersTheNextViewAllList() throws Exception {
        Activity sort = open(R.id.layout_setting_sort);
        // Sorting by date is the default, shown as 10; picking name must give 01.
        assertEquals("Sort Setting 10", text(sort, R.id.txt_header_appbar_back) + " " + checked(sort, R.id.radio_sort_date, R.id.radio_sort_name));
        sort.findViewById(R.id.radio_sort_name).performClick();
        assertEquals("01", checked(sort, R.id.radio_sort_date, R.id.radio_sort_name));
        sort.findViewById(R.id.layout_back).performClick();
        assertTrue(sort.isFinishing());

        // Only requests made after this point belong to the view-all screen.
        int before = server.requests().size();
        ViewGroup list = launch(ViewAllActivity.class, new Intent().putExtra("TOPIC", "NEWARRIVAL"))
                .findViewById(R.id.recyclerViewShowItem);
        waitFor("rows", () -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.txt_title) != null);
        // ((?!get_topic).)* stops at the first get_topic request, and [^,]* keeps the match inside
        // that one entry of the list's comma-separated text. So the first topic request itself
        // must carry sort=3.
        assertTrue(server.requests().subList(before, server.requests().size()).toString()
                .matches("((?!get_topic).)*get_topic[^,]*&sort=3&.*"));
        assertEquals("Zoo Day", ((TextView) list.getChildAt(0).findViewById(R.id.txt_title)).getText().toString());
    }

    @Test
    public void shelfDisplayIsStoredAndRadiosFollow() throws Exception {
        Activity shelf = open(R.id.layout_setting_shelf);
        // A fresh user has display type 0 with the cover radio checked. Choosing detail stores 2
        // in the user list and TYPE_DETAIL in PREF_SHELF, and moves the check to the third radio.
        assertEquals("0 100", user(2) + " " + checked(shelf, R.id.radio_type_cover, R.id.radio_type_spine, R.id.radio_type_detail));
        shelf.findViewById(R.id.layout_setting_detail).performClick();
        assertEquals("2 TYPE_DETAIL 001", user(2) + " " + shelf.getSharedPreferences("PREF_SHELF", 0).getString("SHELF_TYPE", null)
                + " " + checked(shelf, R.id.radio_type_cover, R.id.radio_type_spine, R.id.radio_type_detail));
    }

    @Test
    public void supportEmailSendsThroughChooser() {
        store("anna");
        // The txt_topic extra becomes the header, and the address field is prefilled with the
        // stored e-mail.
        Activity form = launch(SettingSendEmailActivity.class, new Intent().putExtra("txt_topic", "Contact"));
        assertEquals("Contact anna@mail.example", text(form, R.id.txt_header_appbar_back) + " " + text(form, R.id.editTextAddress));
        ((TextView) form.findViewById(R.id.editTextSubject)).setText("Hello");
        ((TextView) form.findViewById(R.id.editTextMessage)).setText("A question");
        form.findViewById(R.id.buttonIntent).performClick();
        // The mail intent travels inside the chooser as its EXTRA_INTENT and carries the typed
        // subject and message; the form must finish after sending.
        Intent chooser = shadowOf(form).getNextStartedActivity(), mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER + " Hello A question", chooser.getAction() + " "
                + mail.getStringExtra(Intent.EXTRA_SUBJECT) + " " + mail.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(form.isFinishing());
    }

    @Test
    public void logoutFromDrawersReturnsToStart() throws Exception {
        // Different logins for the two drawers make the server's latest logout show which run it
        // came from.
        store("anna");
        assertBackToStart(drawerLogout(HomeActivity.class), "anna");
        store("ben");
        assertBackToStart(drawerLogout(ShelfListView.class), "ben");
    }

    @Test
    public void logoutRefusedOrOfflineKeepsUser() throws Exception {
        // The server refuses dora, so the first confirmed logout only shows the exception text as
        // a toast.
        store("dora");
        Activity s = open(R.id.layout_logout);
        confirm();
        waitFor("refusal", () -> "java.io.IOException: unknown user: dora".equals(ShadowToast.getTextOfLatestToast()));
        // The network is then reported as disconnected. The second attempt must show the offline
        // toast without sending user_logout, and dora must stay stored at index 0.
        shadowOf(s.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, 1, 0, true, false));
        int before = server.requests().size();
        s.findViewById(R.id.layout_logout).performClick();
        confirm();
        assertEquals("ไม่สามารถเชื่อมต่ออินเทอร์เน็ตได้", ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests().subList(before, server.requests().size()).toString().contains("user_logout"));
        assertEquals("dora", user(0));
    }
}
