// Stand-in for the app downloader's helper class (obfuscated): dp to px.
package com.ss.android.socialbase.appdownloader;

import android.content.Context;

/**
 * Converts dp to whole pixels for the context's screen.
 */
public class c {

    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
