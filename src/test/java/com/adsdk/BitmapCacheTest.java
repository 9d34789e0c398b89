/*
 * Tests BitmapCache's download, downscaling and eviction against a local HTTP server that is
 * started for each test on a free loopback port. setUp encodes a 200x200 image to lossy WebP and
 * serves it at /icon.png. Each test calls loadBitmap with an id and a URL, then blocks on the
 * future of an empty task submitted through d.D(), and only then reads results with getBitmap.
 */
package com.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.ss.android.socialbase.downloader.downloader.d;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * NATIVE graphics mode makes Bitmap.compress and bitmap decoding work on real pixel data.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapCacheTest {

    private HttpServer server;
    private String url;

    @Before
    public void setUp() throws Exception {
        Bitmap image = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // Walks the 40000 pixels row by row, with i % 200 as x and i / 200 as y, so each pixel
        // gets a value that changes with the index.
        for (int i = 0; i < 40000; i++) image.setPixel(i % 200, i / 200, i * 0x9E3779B1);
        ByteArrayOutputStream icon = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.WEBP_LOSSY, 100, icon);
        byte[] body = icon.toByteArray();
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/icon.png", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            // The headers are flushed and the body is delayed by 100 ms, so the client receives
            // the response in two steps.
            exchange.getResponseBody().flush();
            try { Thread.sleep(100); } catch (InterruptedException e) { }
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void loadsDownloadsAndSamplesTo44dp() throws Exception {
        BitmapCache.getInstance().loadBitmap(1, url);
        d.D().submit(() -> { }).get();
        Bitmap bitmap = BitmapCache.getInstance().getBitmap(1);
        // The 200x200 source comes back as 40x40, a fifth of each side.
        assertEquals(40, bitmap.getWidth());
        assertEquals(40, bitmap.getHeight());
    }

    @Test
    public void keepsTheEightMostRecentlyUsed() throws Exception {
        BitmapCache cache = BitmapCache.getInstance();
        for (int id = 11; id <= 18; id++) {
            cache.loadBitmap(id, url);
        }
        d.D().submit(() -> { }).get();
        // Reading id 11 makes it the most recently used entry, so loading id 19 as the ninth entry
        // evicts 12, which is now the oldest.
        cache.getBitmap(11);
        cache.loadBitmap(19, url);
        // An empty URL leaves nothing stored under id 20.
        cache.loadBitmap(20, "");
        d.D().submit(() -> { }).get();
        assertNotNull(cache.getBitmap(11));
        assertNull(cache.getBitmap(12));
        assertNotNull(cache.getBitmap(19));
        assertNull(cache.getBitmap(20));
    }
}
