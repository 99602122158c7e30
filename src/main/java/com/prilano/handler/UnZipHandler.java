/*
 * Receives a finished download on the main looper. On a true "status" it extracts the zip into a
 * folder named by "book_code" under getPathFileBMO, then starts ParserPagesXMLThread for that
 * code. An IOException during extraction sets the status to false, deletes the folder and stores
 * the exception text as "message". Afterwards the zip is deleted and the list redrawn, and a false
 * status opens DIALOG_SHOWMESSAGE with the bundle.
 */
package com.prilano.handler;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.prilano.globalvars.MyApp;
import com.prilano.shelf.ShelfListView;
import com.prilano.thread.ParserPagesXMLThread;
import com.prilano.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Unzips a downloaded book into its folder and opens it; a failure shows its message. */
public class UnZipHandler extends Handler {

    private final ShelfListView activity;

    public UnZipHandler(ShelfListView activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        String code = bundle.getString("book_code");
        // The sender must set "file"; new File(null) throws NullPointerException.
        File zip = new File(bundle.getString("file"));
        File folder = new File(((MyApp) activity.getApplication()).getPathFileBMO(), code);
        boolean ok = bundle.getBoolean("status");
        if (ok) {
            try {
                unzip(zip, folder);
                // Started only after unzip has returned, so the thread finds every extracted file.
                new ParserPagesXMLThread(activity, code).start();
            } catch (IOException e) {
                ok = false;
                Utils.deleteDirectory(folder);
                bundle.putString("message", e.toString());
            }
        }
        // Also runs on failure, so no zip from a failed download remains.
        zip.delete();
        activity.onNotifyDataSetChanged();
        if (!ok) {
            activity.showDialog(activity.DIALOG_SHOWMESSAGE, bundle);
        }
    }

    private static void unzip(File zip, File folder) throws IOException {
        folder.mkdirs();
        byte[] buffer = new byte[8192];
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File file = new File(folder, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Needed when an archive lists a file without an earlier entry for its directory.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    // read returns -1 at the end of the current entry, not of the archive, so each
                    // file gets only its own bytes; an existing file of that name is overwritten.
                    for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
                }
            }
        }
    }
}
