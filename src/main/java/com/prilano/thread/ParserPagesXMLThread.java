/*
 * Parses a downloaded book's pages.xml in the background and posts the result to the shelf
 * screen's vHandlerParserPagesXML. The bundle always carries "status" and "message". On success it
 * also holds the title under Constants.TITLE and the absolute page paths under "PAGES", the same
 * keys ReaderActivity reads.
 */
package com.prilano.thread;

import android.os.Bundle;
import android.os.Message;
import android.util.Xml;

import com.prilano.globalvars.MyApp;
import com.prilano.shelf.ShelfListView;
import com.prilano.utils.Constants;
import com.prilano.utils.Logger;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.TreeMap;

/** Reads the book's pages.xml: its title and the page files in page-number order. */
public class ParserPagesXMLThread extends Thread {

    private final ShelfListView activity;
    private final String bookId;

    public ParserPagesXMLThread(ShelfListView activity, String bookId) {
        this.activity = activity;
        this.bookId = bookId;
    }

    @Override
    public void run() {
        Bundle bundle = new Bundle();
        // The book's files sit in a folder named by its id, under the app's books path.
        File folder = new File(((MyApp) activity.getApplication()).getPathFileBMO(), bookId);
        try (InputStream in = new FileInputStream(new File(folder, "pages.xml"))) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            // Stays the book id unless a book tag carries a title attribute; a book tag without
            // one is ignored.
            String title = bookId;
            // Keyed by the numeric page number, so pages come out in number order whatever their
            // order in the file: numbers 10, 2, 1 give 1, 2, 10 rather than a text order. A
            // repeated number keeps the last page seen.
            TreeMap<Integer, String> pages = new TreeMap<>();
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e != XmlPullParser.START_TAG) continue;
                if ("book".equals(parser.getName()) && parser.getAttributeValue(null, "title") != null) {
                    title = parser.getAttributeValue(null, "title");
                } else if ("page".equals(parser.getName())) {
                    // A page with a missing or non-numeric number throws NumberFormatException,
                    // and a missing src makes the File constructor throw. Either way the parse
                    // ends with status false. The src is resolved against the book folder.
                    pages.put(Integer.parseInt(parser.getAttributeValue(null, "number")),
                            new File(folder, parser.getAttributeValue(null, "src")).getAbsolutePath());
                }
            }
            bundle.putBoolean("status", true);
            bundle.putString("message", "");
            bundle.putString(Constants.TITLE, title);
            bundle.putStringArray("PAGES", pages.values().toArray(new String[0]));
        } catch (Exception e) {
            Logger.appendLog(activity.getApplicationContext(), "ParserPagesXMLThread : " + e);
            bundle.putBoolean("status", false);
            bundle.putString("message", e.toString());
        }
        Message msg = activity.vHandlerParserPagesXML.obtainMessage();
        msg.setData(bundle);
        activity.vHandlerParserPagesXML.sendMessage(msg);
    }
}
