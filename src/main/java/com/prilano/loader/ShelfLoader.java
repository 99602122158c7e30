/*
 * Binds covers to ImageViews. A cached bitmap is set at once; otherwise the placeholder is shown
 * while a pool of three threads fetches and decodes the image, caches it by URL and posts it to
 * the main thread. The URL is kept as the view's tag, so a late result only lands on a view still
 * waiting for it.
 */
package com.prilano.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.ilovelibrary.v3.patch1.thaipbs01.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the shelf rows' covers in the background, once each: the list redraws on every download
 * progress step. The placeholder shows meanwhile.
 */
public class ShelfLoader {

    /**
     * Holds only decoded bitmaps; a failed fetch or decode stores nothing, so the next bind of
     * that URL tries again.
     */
    private final Map<String, Bitmap> covers = new ConcurrentHashMap<>();
    private ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void onLoadCover(final String url, final ImageView view) {
        // Set before any early return, so an older pending load for a reused view no longer
        // matches the tag.
        view.setTag(url);
        Bitmap loaded = url == null ? null : covers.get(url);
        if (loaded != null) {
            view.setImageBitmap(loaded);
            return;
        }
        view.setImageResource(R.drawable.ic_book_cover);
        // A null or empty URL keeps the placeholder and starts no load.
        if (url == null || url.isEmpty()) return;
        // shutdownNow leaves the pool rejecting new work, so after stopExecutorService a new pool
        // is made here.
        if (executor.isShutdown()) executor = Executors.newFixedThreadPool(3);
        executor.execute(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                Bitmap bitmap;
                try (InputStream in = c.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    c.disconnect();
                }
                if (bitmap != null) covers.put(url, bitmap);
                handler.post(() -> {
                    // the row may show another book by now
                    if (bitmap != null && url.equals(view.getTag())) view.setImageBitmap(bitmap);
                });
            } catch (Exception e) {
                // the placeholder stays
            }
        });
    }

    public void stopExecutorService() {
        executor.shutdownNow();
    }
}
