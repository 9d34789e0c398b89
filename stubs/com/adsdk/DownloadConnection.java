// Stand-in for the downloader library's connection (obfuscated): an open HTTP connection.
package com.adsdk;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * One opened download whose body is read through getInputStream().
 */
public class DownloadConnection {

    private final HttpURLConnection connection;

    public DownloadConnection(HttpURLConnection connection) {
        this.connection = connection;
    }

    public InputStream getInputStream() throws IOException {
        return connection.getInputStream();
    }
}
