/*
 * Robolectric tests drive the shelf's three top buttons and the list dialogs they open: display
 * type, the web library, login, register, forgot password, about and sync, plus the notification
 * broadcast receiver. openShelf reaches the shelf through home's bottom bar, tap presses one
 * button, row picks an item of the latest dialog's list, and ok fills the visible form and presses
 * its positive button. Results are read from the latest dialog, toasts, stored user entries and
 * the requests the test server logged. The dialog shadow configured on the class lets the
 * framework build the shelf's managed dialogs.
 */
package com.prilano;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Build;
import android.view.*;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.*;

import androidx.core.app.NotificationCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ilovelibrary.v3.patch1.thaipbs01.R;
import com.prilano.database.Database;
import com.prilano.globalvars.MyApp;
import com.prilano.home.HomeActivity;
import com.prilano.shelf.ShelfListView;
import com.prilano.store.WebViewBuildUrl;
import com.prilano.utils.MyNotificationPublisher;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

@Config(shadows = ShelfTest.ManagedDialogs.class)
public class ShelfMenuTest extends AppTestSupport {

    /**
     * Set by openShelf; every helper that presses shelf buttons reads it.
     */
    private ShelfListView shelf;

    /**
     * A null login leaves no user stored, which the anonymous tests rely on; otherwise the user is
     * stored under the given uid before home starts.
     */
    private void openShelf(String login, String uid) throws Exception {
        if (login != null) {
            Database db = new Database(MyApp.getInstance()).open();
            MyApp.getInstance().onStoreUser(db, login, uid, login, "");
            db.close();
        }
        HomeActivity home = launch(HomeActivity.class, new Intent());
        ((BottomNavigationView) home.findViewById(R.id.bottom_nav_main)).setSelectedItemId(R.id.menu_my_shelf);
        shelf = (ShelfListView) follow(home);
    }

    // the shelf's buttons: 0 Menu (onShelfMenu2), 1 onShelfMenu, 2 onShelfSetting
    private void tap(int button) throws Exception {
        ArrayList<View> found = new ArrayList<>();
        // The buttons are found by their Menu label and then indexed within their shared parent,
        // so the button order in the layout decides what each index presses.
        shelf.getWindow().getDecorView().findViewsWithText(found, "Menu", View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText can also match other text views, so only Buttons are kept.
        found.removeIf(v -> !(v instanceof Button));
        ((ViewGroup) found.get(0).getParent()).getChildAt(button).performClick();
        waitFor("tap", () -> true);
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void row(int position) throws Exception {
        ListView list = dialog().getListView();
        // The row view is built from the adapter without being on screen. If it has no click
        // handler of its own, performItemClick runs the dialog's item listener instead.
        View v = list.getAdapter().getView(position, null, list);
        if (!v.performClick()) list.performItemClick(v, position, position);
        waitFor("row", () -> true);
    }

    private static String title() {
        return String.valueOf(shadowOf(dialog()).getTitle());
    }

    private static String text(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    // the register fields; the login and forgot dialogs take the last ones
    private static void ok(String... fields) throws Exception {
        int[] ids = {R.id.edtUserLogin, R.id.edtEmail, R.id.edtPassword, R.id.edtRepeatPassword};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) dialog().findViewById(ids[i + (fields.length < 3 ? 1 : 0)])).setText(fields[i]);
        }
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("ok", () -> true);
    }

    private static void toast(String text) {
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private static void message(String text) throws Exception {
        // Waits until the latest dialog's standard message view shows the text, since service
        // answers do not arrive at once.
        waitFor(text, () -> text.equals(text(android.R.id.message)));
    }

    @Test
    public void shelfMenuStoresDisplayType() throws Exception {
        openShelf(null, null);
        tap(0);
        row(3);
        // Display type row 3 stores 1 at index 2 of the user list.
        assertEquals("1", MyApp.getInstance().getUserAndDDcode().get(2));
    }

    @Test
    public void libraryLoadsUsersWebAddressAndReturnsToShelf() throws Exception {
        openShelf("anna", "5");
        tap(0);
        row(1);
        // The library opens for a result, so the shelf can react to what the web page returns.
        ShadowActivity.IntentForResult started = shadowOf(shelf).getNextStartedActivityForResult();
        WebViewBuildUrl web = launch(WebViewBuildUrl.class, started.intent);
        WebView page = (WebView) ((ViewGroup) web.findViewById(R.id.web_container)).getChildAt(0);
        waitFor("page", () -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals("https://elibrary.broadcaster.example/u/anna/tm/my_library", shadowOf(page).getLastLoadedUrl());
        assertEquals("https://elibrary.broadcaster.example/u/anna",
                web.getSharedPreferences("BUILD_URL", 0).getString("BUILD_URL", null));

        // Every public method on the page bridge must carry @JavascriptInterface, since a page can
        // call only those; non-public methods are allowed without it.
        Object js = shadowOf(page).getJavascriptInterface("AndroidFunction");
        for (Method m : js.getClass().getDeclaredMethods()) { // a page reaches only annotated methods
            assertTrue(m.getName(), !java.lang.reflect.Modifier.isPublic(m.getModifiers()) || m.isAnnotationPresent(JavascriptInterface.class));
        }
        Method toast = js.getClass().getDeclaredMethod("showToast", String.class);
        toast.setAccessible(true);
        // Two calls in a row must leave the later message in the newest alert dialog.
        toast.invoke(js, "Saved");
        toast.invoke(js, "Paid");
        assertEquals("Paid", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        Method back = js.getClass().getDeclaredMethod("backToShelf");
        back.setAccessible(true);
        back.invoke(js);
        assertEquals("mystore", shadowOf(web).getResultIntent().getStringExtra("activity"));
        // Hiding the progress bar first shows that delivering the web screen's result is what
        // makes it visible again.
        shelf.vMainProgressbar.setVisibility(View.GONE);
        shadowOf(shelf).receiveResult(started.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        assertEquals(View.VISIBLE, shelf.vMainProgressbar.getVisibility());
    }

    @Test
    public void webLoginRefusedShowsMessage() throws Exception {
        // uid 99 is unknown to the server, so the web login ends in its refusal toast.
        openShelf("ghost", "99");
        tap(0);
        row(0);
        launch(WebViewBuildUrl.class, shadowOf(shelf).getNextStartedActivity());
        waitFor("toast", () -> "unknown user: 99".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anonymousDialogsOpenTheirDialogs() throws Exception {
        openShelf(null, null);
        // With no user stored, the menu button's first three rows open these dialogs in order, and
        // the setting button's first row also opens Login.
        String[] opens = {"Login", "Register", "Forgot Password"};
        for (int i = 0; i < 3; i++) {
            tap(1);
            row(i);
            assertEquals(opens[i], title());
        }
        tap(2);
        row(0);
        assertEquals("Login", title());
        // Empty and half-filled logins are rejected with toasts, and nothing is sent.
        ok("", "");
        toast("Email and Password Empty !");
        ok("me@mail.example", "");
        toast("Password Empty !");
    }

    @Test
    public void userDialogsAboutAndSync() throws Exception {
        // With a user stored the lists differ: the setting button's row 1 opens Register, the
        // menu's row 3 shows about details, and row 2 syncs the user's shelf by uid.
        openShelf("carla", "7");
        tap(2);
        row(1);
        assertEquals("Register", title());
        tap(1);
        row(3);
        assertEquals("carla", text(R.id.id_name));
        assertEquals(Build.MANUFACTURER + " - " + Build.MODEL, text(R.id.id_device));
        assertEquals("2.0.62", text(R.id.id_viewer_version));
        tap(1);
        row(2);
        waitFor("sync", () -> server.requests().contains("GET /silovelibrarydotnet/get_myshelf.json?uid=7"));
    }

    @Test
    public void registerChecksFieldsThenShowsServiceAnswer() throws Exception {
        openShelf(null, null);
        tap(1);
        row(1);
        // Register first rejects empty fields and mismatched passwords, then posts to the service
        // and shows its answer; a taken login shows the service's refusal.
        ok("", "", "", "");
        toast("Email and Password and Repeat Password Empty !");
        ok("dora", "dora@mail.example", "pw1", "pw2");
        toast("Password and Repeat Password not Match !");
        ok("dora", "dora@mail.example", "pw1", "pw1");
        message("registered dora as uid 8");
        assertTrue(server.requests().contains("POST /silovelibrarydotnet/user_register.json"));
        tap(1);
        row(1);
        ok("anna", "new@mail.example", "pw1", "pw1");
        message("login already taken: anna");
    }

    @Test
    public void forgotPasswordShowsServiceAnswer() throws Exception {
        openShelf(null, null);
        tap(1);
        row(2);
        // A single value fills the e-mail field. An empty value is rejected locally, and the other
        // values show the service's answer.
        ok("");
        toast("User Login or Email Empty !");
        tap(1);
        row(2);
        ok("ben@mail.example");
        message("a password reset link was sent to ben@mail.example");
        tap(1);
        row(2);
        ok("nobody@mail.example");
        message("unknown user: nobody@mail.example");
    }

    @Test
    public void publisherPostsNotificationUnderItsId() throws Exception {
        MyApp app = MyApp.getInstance();
        Notification n = new NotificationCompat.Builder(app, "default").setContentTitle("New books")
                .setSmallIcon(R.drawable.ic_launcher_foreground)
                .setChannelId(HomeActivity.NOTIFICATION_CHANNEL_ID).build();
        // The publisher takes the notification and its id from extras and must post it under id 7,
        // with channel 10001 registered.
        app.sendBroadcast(new Intent(app, MyNotificationPublisher.class)
                .putExtra("notification-id", 7).putExtra("notification", n));
        waitFor("broadcast", () -> true);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(n, shadowOf(nm).getNotification(7));
        assertNotNull(nm.getNotificationChannel("10001"));
    }
}
