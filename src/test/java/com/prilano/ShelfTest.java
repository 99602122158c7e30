/*
 * Robolectric tests cover the shelf: storing and opening a book, search, delete, server sync,
 * cancelled downloads, the downloads screen, display types and the offline prompt. Books download
 * from the test server into per-code folders under the app's book path. Checks read those folders,
 * the server's download log, the shelf's ListView rows and the reader intent the shelf starts.
 * readNow stores a book the way reading from the book screen does, and synced stores a user and
 * syncs that user's server shelf; most tests build on one of these starting states.
 */
package com.prilano;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.ilovelibrary.v3.patch1.thaipbs01.R;
import com.prilano.database.Database;
import com.prilano.globalvars.MyApp;
import com.prilano.shelf.ReaderActivity;
import com.prilano.shelf.ShelfListView;
import com.prilano.utils.Utils;

import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Config(shadows = ShelfTest.ManagedDialogs.class)
public class ShelfTest extends AppTestSupport {

    // Robolectric's showDialog calls only onCreateDialog(int); the shelf's dialogs need the framework's
    @Implements(Activity.class)
    public static class ManagedDialogs extends ShadowActivity {
        /**
         * The activity being shadowed, injected by Robolectric.
         */
        @RealObject Activity activity;

        @Implementation
        protected boolean showDialog(int id, Bundle args) {
            // reflector with the Direct methods of Real calls the framework's own method, which
            // bypasses this shadow so the call cannot come back into it.
            return reflector(Real.class, activity).showDialog(id, args);
        }

        @Implementation
        protected void removeDialog(int id) {
            reflector(Real.class, activity).removeDialog(id);
        }
    }

    /**
     * Declares the two Activity methods that are reached directly, past any shadow.
     */
    @ForType(Activity.class)
    interface Real {
        @Direct boolean showDialog(int id, Bundle args);

        @Direct void removeDialog(int id);
    }

    /**
     * Book code and title used in the open-now flow; folders, rows and the reader header are
     * checked against them.
     */
    private static final String CODE = "B0101", TITLE = "A Week in the Mountains";

    private static MyApp app() {
        return (MyApp) RuntimeEnvironment.getApplication();
    }

    /**
     * Waits until the list has an adapter, so callers can read rows at once.
     */
    private static ShelfListView shelf(Intent intent) throws Exception {
        ShelfListView shelf = launch(ShelfListView.class, intent);
        waitFor("shelf list", () -> list(shelf).getAdapter() != null);
        return shelf;
    }

    // as BookActivity's read starts the shelf
    private static ShelfListView readNow() throws Exception {
        // OPEN_NOW with the book's code, name and author makes the shelf fetch the book, start the
        // reader and list one row.
        ShelfListView shelf = shelf(new Intent().putExtra("OPEN_NOW", true).putExtra("BOOK_ID", CODE)
                .putExtra("BOOK_NAME", TITLE).putExtra("BOOK_AUTHOR", "Ian Shaw"));
        waitForReader(shelf);
        waitFor("book row", () -> list(shelf).getCount() == 1);
        return shelf;
    }

    private static void waitForReader(Activity from) throws Exception {
        // peek leaves the intent queued, so a later follow or getNextStartedActivity still sees
        // the reader start.
        waitFor("reader", () -> shadowOf(from).peekNextStartedActivity() != null && shadowOf(from)
                .peekNextStartedActivity().getComponent().getClassName().equals(ReaderActivity.class.getName()));
    }

    // the settings dialog's "Sync My Shelf"
    private static void sync(ShelfListView shelf) {
        ((ViewGroup) ((ViewGroup) shelf.findViewById(R.id.vEdtSearch).getParent().getParent()).getChildAt(2))
                .getChildAt(2).performClick();
        // Item 2 of the settings dialog syncs; the same value is passed as both position and id.
        dialog().getListView().performItemClick(null, 2, 2);
    }

    /**
     * Stores the user, opens the shelf with no extras, syncs, and waits until exactly the given
     * number of rows is listed.
     */
    private static ShelfListView synced(String login, String uid, int rows) throws Exception {
        app().onStoreUser(new Database(app()).open(), login, uid, login, "");
        ShelfListView shelf = shelf(new Intent());
        sync(shelf);
        waitFor("synced rows", () -> list(shelf).getCount() == rows);
        return shelf;
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static ListView list(Activity a) {
        // The shelf and the other screens use different list ids.
        return a.findViewById(a instanceof ShelfListView ? R.id.vListView : R.id.list_books);
    }

    private static View row(ShelfListView shelf) {
        // Builds row 0 straight from the adapter, so it reflects the current data even without a
        // layout pass.
        return list(shelf).getAdapter().getView(0, null, list(shelf));
    }

    private static void yes() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the positive button, such as the delete.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File folder(String code) {
        // Each book code has its own folder under the app's book path.
        return new File(app().getPathFileBMO(), code);
    }

    @Test
    public void readFromBookStoresTheBookAndShowsItsPagesInOrder() throws Exception {
        ShelfListView shelf = readNow();
        assertTrue(new File(folder(CODE), "pages.xml").exists());
        // The download path joins the code, the stored login and the device UUID.
        assertTrue(server.downloads().contains(CODE + "/" + app().getUserAndDDcode().get(0) + "/" + Utils.getUUID(app())));
        assertEquals(TITLE, ((TextView) row(shelf).findViewById(R.id.txt_title)).getText().toString());
        ReaderActivity reader = (ReaderActivity) follow(shelf);
        assertEquals(TITLE, ((TextView) reader.findViewById(R.id.txt_header_appbar_back)).getText().toString());
        String[] pages = reader.getIntent().getStringArrayExtra("PAGES");
        // Page files must be passed in order as page_1 to page_3 in the book folder, and the
        // reader lays out one view per page.
        for (int i = 0; i < 3; i++) assertEquals(new File(folder(CODE), "page_" + (i + 1) + ".png").getPath(), pages[i]);
        assertEquals(3, ((ViewGroup) reader.findViewById(R.id.layout_pages)).getChildCount());
    }

    @Test
    public void searchFindsTheBookAndOpensIt() throws Exception {
        ShelfListView shelf = readNow();
        int downloads = server.downloads().size();
        // Drops the reader start left by readNow, so the later check sees only the reopen.
        shadowOf(shelf).getNextStartedActivity();
        // The search button is the search field's sibling at index 1.
        View search = ((ViewGroup) shelf.findViewById(R.id.vEdtSearch).getParent()).getChildAt(1);
        search.performClick();
        assertEquals("Empty Key Search ...", ShadowToast.getTextOfLatestToast());
        ((TextView) shelf.findViewById(R.id.vEdtSearch)).setText("mountains");
        search.performClick();
        Activity found = follow(shelf);
        assertEquals(1, list(found).getCount());
        list(found).performItemClick(null, 0, 0);
        assertTrue(found.isFinishing());
        // Handing the result screen's answer back makes the shelf open the reader again. The
        // download count stays the same because the book is already stored.
        shadowOf(shelf).receiveResult(shadowOf(shelf).getNextStartedActivityForResult().intent,
                shadowOf(found).getResultCode(), shadowOf(found).getResultIntent());
        waitForReader(shelf);
        assertEquals(downloads, server.downloads().size());
    }

    @Test
    public void longTapDeletesTheBookFolder() throws Exception {
        // Long-pressing the row and confirming deletes the book's folder.
        row(readNow()).performLongClick();
        yes();
        assertFalse(folder(CODE).exists());
    }

    @Test
    public void syncListsTheUsersServerShelf() throws Exception {
        ListView rows = list(synced("anna", "5", 2));
        // The rows are compared as sets, so their order is not checked.
        assertEquals(new HashSet<>(Arrays.asList("B0103", "B0117")),
                new HashSet<>(Arrays.asList(rows.getItemAtPosition(0), rows.getItemAtPosition(1))));
    }

    @Test
    public void syncOfUnknownUserShowsTheServiceMessage() throws Exception {
        // No user is stored here, so the sync runs for uid 0 and the service's refusal appears in
        // a MESSAGE dialog.
        sync(shelf(new Intent()));
        waitFor("message", () -> dialog().isShowing() && "MESSAGE".equals(shadowOf(dialog()).getTitle()));
        assertEquals("unknown user: 0", shadowOf(dialog()).getMessage().toString());
    }

    @Test
    public void stopDownloadLeavesNoPartialBook() throws Exception {
        ShelfListView shelf = synced("ben", "6", 3);
        String code = (String) list(shelf).getItemAtPosition(0);
        // Port 0 picks a free port, and the download address is pointed at a socket this test
        // answers by hand.
        try (ServerSocket slow = new ServerSocket(0)) {
            app().URL_ATTACH_FILE = "http://localhost:" + slow.getLocalPort() + "/attach_file";
            row(shelf).performClick();
            try (Socket s = slow.accept()) {
                OutputStream out = s.getOutputStream();
                // Half of the announced 20000 bytes is sent and the stream is held open, so the
                // row must show 50%. Tapping the row again and confirming then cancels.
                out.write("HTTP/1.1 200 OK\r\nContent-Length: 20000\r\n\r\n".getBytes());
                out.write(new byte[10000]);
                out.flush();
                waitFor("progress", () -> ((TextView) row(shelf).findViewById(R.id.txt_detail)).getText()
                        .toString().equals("Downloading 50%"));
                row(shelf).performClick();
                yes();
            }
            // The socket closes when its block ends, after which the test waits for the downloader
            // to stop.
            waitFor("cancelled", () -> !app().vDownloader.isDownloading(code));
        }
        // A cancelled download must leave no folder, no zip and no reader start.
        assertFalse(folder(code).exists());
        assertFalse(new File(app().getPathFileBMO(), code + ".zip").exists());
        assertNull(shadowOf(shelf).getNextStartedActivity());
    }

    @Test
    public void downloadsScreenListsOnlyDownloadedBooks() throws Exception {
        // Only the book stored by readNow is downloaded, not carla's three synced books, so the
        // downloads screen lists one.
        readNow();
        ShelfListView shelf = synced("carla", "7", 3);
        shelf.onNavigationItemSelected(((NavigationView) shelf.findViewById(R.id.side_nav_view))
                .getMenu().findItem(R.id.menu_download));
        Activity downloads = follow(shelf);
        assertEquals(1, list(downloads).getCount());
        assertEquals(TITLE, list(downloads).getItemAtPosition(0));
        list(downloads).performItemClick(null, 0, 0);
        Intent open = shadowOf(downloads).getNextStartedActivity();
        // Its BOOK_ID reopens the shelf, which must then start the reader.
        assertEquals(CODE, open.getStringExtra("BOOK_ID"));
        waitForReader(shelf(open));
    }

    @Test
    public void displayTypesDrawDifferentRows() throws Exception {
        ShelfListView shelf = readNow();
        // Type 0 is checked as loaded. Types 1 and 2 are chosen from the menu button's rows 3 and
        // 4; the shelf is then refreshed, and the wait lasts until a new adapter replaces the old
        // one.
        for (int type = 0; type < 3; type++) {
            if (type > 0) {
                ((ViewGroup) ((ViewGroup) shelf.findViewById(R.id.vEdtSearch).getParent().getParent()).getChildAt(2))
                        .getChildAt(0).performClick();
                dialog().getListView().performItemClick(null, 2 + type, 0);
                shadowOf(Looper.getMainLooper()).idle();
                ListAdapter old = list(shelf).getAdapter();
                shelf.onRefreshShelf();
                waitFor("redrawn", () -> list(shelf).getAdapter() != old);
            }
            View row = row(shelf);
            // Type 1 rows lack the image, and only type 2 rows have a subtitle.
            assertEquals(type != 1, row.findViewById(R.id.img_item) != null);
            assertEquals(type == 2, row.findViewById(R.id.txt_subtitle) != null);
        }
    }

    @Test
    public void offlineAsksForAConnection() throws Exception {
        int downloads = server.downloads().size();
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the active network marked disconnected, an open-now request must show the
        // connection prompt and download nothing.
        shadowOf(cm.getActiveNetworkInfo()).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        shelf(new Intent().putExtra("OPEN_NOW", true).putExtra("BOOK_ID", CODE));
        assertEquals("Please Check Internet Connection.", shadowOf(dialog()).getMessage().toString());
        assertEquals(downloads, server.downloads().size());
    }
}
