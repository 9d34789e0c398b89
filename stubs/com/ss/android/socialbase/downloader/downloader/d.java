// Stand-in for the downloader library's entry class (obfuscated): executor, URL opening, context.
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

import com.adsdk.AppUtils;
import com.adsdk.DownloadConnection;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs downloads one at a time on a background thread and opens URLs with HttpURLConnection.
 */
public class d {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static ExecutorService D() {
        return EXECUTOR;
    }

    /** Opens the URL; the other arguments are not used. */
    public static DownloadConnection a(boolean head, int retry, String url, List<?> headers) throws IOException {
        return new DownloadConnection((HttpURLConnection) new URL(url).openConnection());
    }

    public static Context l() {
        return AppUtils.getContext();
    }
}
