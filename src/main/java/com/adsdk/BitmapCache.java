/*
 * Keeps up to eight decoded icon bitmaps keyed by an int id, in one process-wide instance.
 * loadBitmap fetches the URL in a Runnable submitted through d.D(), decodes it down-sampled toward
 * a square target size, and stores the result. getBitmap only reads, so it returns null until that
 * Runnable has finished or after the entry was evicted. Both sides lock the same instance monitor.
 */
package com.adsdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.downloader.d;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

public class BitmapCache {
    /**
     * Maximum entry count; the map starts with half of it, 4, as its initial capacity.
     */
    private static int CACHE_SIZE = 8;
    private static volatile BitmapCache instance;
    private LruMap<Integer, Bitmap> cache = null;

    private static class LruMap<K, T> extends LinkedHashMap<K, T> {
        final int maxSize;

        public LruMap(int maxSize, int initialCapacity) {
            // Access order is on, so every get moves an entry to the newest end, and a ninth
            // insert evicts whichever of the eight was read or written longest ago.
            super(initialCapacity, 0.75f, true);
            this.maxSize = maxSize;
        }

        @Override
        protected boolean removeEldestEntry(Map.Entry<K, T> eldest) {
            return size() > this.maxSize;
        }
    }

    private BitmapCache() {
        this.cache = new LruMap<>(CACHE_SIZE, CACHE_SIZE / 2);
    }

    /**
     * Double-checked locking; volatile on instance makes the constructed cache visible to threads
     * that skip the lock.
     */
    public static BitmapCache getInstance() {
        if (instance == null) {
            synchronized (BitmapCache.class) {
                if (instance == null) {
                    instance = new BitmapCache();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized because a get in an access-ordered map reorders entries, which is a write.
     */
    public synchronized Bitmap getBitmap(int iconId) {
        return this.cache.get(Integer.valueOf(iconId));
    }

    /**
     * Download and decode happen inside the submitted Runnable. A null or empty URL does nothing,
     * and a null connection or any exception before the put leaves the cache unchanged.
     */
    public void loadBitmap(int iconId, final String iconUrl) {
        if (TextUtils.isEmpty(iconUrl)) {
            return;
        }
        d.D().submit(new Runnable() {
            @Override
            public void run() {
                InputStream inputStream = null;
                try {
                    DownloadConnection response = d.a(true, 0, iconUrl, null);
                    if (response == null) {
                        return;
                    }
                    inputStream = new BufferedInputStream(response.getInputStream());
                    // The first decode reads only bounds but may consume the whole stream, so the
                    // mark holds all of it and reset() returns here for the real decode.
                    inputStream.mark(Integer.MAX_VALUE);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(inputStream, null, options);
                    int targetSize = com.ss.android.socialbase.appdownloader.c.a(d.l(), 44.0f);
                    options.inSampleSize = BitmapCache.calculateInSampleSize(targetSize, targetSize, options);
                    options.inJustDecodeBounds = false;
                    inputStream.reset();
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                    synchronized (BitmapCache.this) {
                        BitmapCache.this.cache.put(Integer.valueOf(iconId), bitmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    StreamUtils.close(new Closeable[]{inputStream});
                }
            }
        });
    }

    /**
     * Returns 1 when the image already fits, otherwise the smaller of the rounded width and height
     * ratios: 400x300 against 132x132 gives min(round(3.03), round(2.27)) = 2.
     */
    public static int calculateInSampleSize(int reqWidth, int reqHeight, BitmapFactory.Options options) {
        return (options.outWidth <= reqWidth && options.outHeight <= reqHeight) ? 1 : Math.min(Math.round((float) options.outWidth / reqWidth), Math.round((float) options.outHeight / reqHeight));
    }
}
