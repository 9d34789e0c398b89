/*
 * Robolectric tests, with native graphics so getPixel reads what was really drawn, for the app's
 * Glide setup and CircleBorderTransformation. They check that Glide picks up the app module's
 * caches and that the transformation turns an image into a square circle with a coloured ring.
 * They also check that no ring is drawn without a colour, and that the disk cache key follows
 * colour and width. tearDown clears the Glide singleton, so each test builds it afresh.
 */
package com.ixbevia.lib_common.glide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlideModuleTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Without this, the next test's Glide.get would reuse this test's instance and caches.
        Glide.tearDown();
    }

    @Test
    public void glideUsesModuleCachesAndTransformationCropsToRing() throws Exception {
        // Glide finds MyGlideModule through the class its annotation processor generated.
        assertEquals(new MemorySizeCalculator.Builder(context).build().getBitmapPoolSize(),
                Glide.get(context).getBitmapPool().getMaxSize());

        // A blue 200×300 PNG written to the cache dir, so the load goes through Glide's file
        // pipeline and disk cache.
        Bitmap source = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLUE);
        File file = new File(context.getCacheDir(), "blue.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Glide's future get throws when called on the main thread, so the load runs on its own
        // thread and the outer get waits for it.
        Bitmap circle = Executors.newSingleThreadExecutor().submit(() -> Glide.with(context).asBitmap()
                .load(file).transform(new CircleBorderTransformation("#ff0000", 2)).submit().get()).get();

        // The 200×300 source comes out as a 200×200 square.
        assertEquals(200, circle.getWidth());
        assertEquals(200, circle.getHeight());
        // The centre keeps the source colour.
        assertEquals(Color.BLUE, circle.getPixel(100, 100));
        // x = 1 lies inside the 2 px ring at the left edge, so it is red.
        assertEquals(Color.RED, circle.getPixel(1, 100));
        // The corner is outside the circle, so it stays transparent.
        assertEquals(Color.TRANSPARENT, circle.getPixel(0, 0));
        // The journal shows that Glide's disk LRU cache was opened in its default folder under the
        // cache dir.
        assertTrue(new File(context.getCacheDir(), "image_manager_disk_cache/journal").exists());
    }

    @Test
    public void withoutColourNoRingIsDrawn() {
        Bitmap source = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLUE);
        // BitmapPoolAdapter keeps no bitmaps, so transform can be called directly without a Glide
        // instance.
        Bitmap circle = new CircleBorderTransformation().transform(context,
                BitmapResource.obtain(source, new BitmapPoolAdapter()), 100, 100).get();
        // (1, 50) is where a ring would be drawn; with no colour it keeps the source blue.
        assertEquals(Color.BLUE, circle.getPixel(1, 50));
    }

    @Test
    public void diskCacheKeyDiffersPerColourAndWidth() throws Exception {
        // If colour or width left the key unchanged, Glide could serve a cached image with the
        // wrong ring.
        byte[] red2 = key(new CircleBorderTransformation("#ff0000", 2));
        assertFalse(Arrays.equals(red2, key(new CircleBorderTransformation("#00ff00", 2))));
        assertFalse(Arrays.equals(red2, key(new CircleBorderTransformation("#ff0000", 3))));
        assertFalse(Arrays.equals(red2, key(new CircleBorderTransformation())));
    }

    private static byte[] key(CircleBorderTransformation transformation) throws Exception {
        // The hash covers only what updateDiskCacheKey writes into the digest.
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        transformation.updateDiskCacheKey(digest);
        return digest.digest();
    }
}
