// Stand-in for ExoPlayer r1's DefaultUriDataSource: opens an http(s) URI with HttpURLConnection.
package com.google.android.exoplayer.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DefaultUriDataSource {

    private final String userAgent;
    private volatile HttpURLConnection connection;

    public DefaultUriDataSource(Context context, BandwidthMeter bandwidthMeter, String userAgent) {
        this.userAgent = userAgent;
    }

    /** Connects with the user agent and returns the body; an HTTP error status throws. */
    public InputStream open(Uri uri) throws IOException {
        // Only http(s) URIs open here; ExoPlayer's also opens file, asset and content URIs.
        HttpURLConnection c = (HttpURLConnection) new URL(uri.toString()).openConnection();
        connection = c;
        c.setConnectTimeout(8000);
        c.setReadTimeout(8000);
        c.setRequestProperty("User-Agent", userAgent);
        int code = c.getResponseCode();
        if (code / 100 != 2) {
            // ExoPlayer's throws InvalidResponseCodeException instead.
            throw new IOException("Response code: " + code);
        }
        return c.getInputStream();
    }

    /** Drops the connection; a read blocked on it then fails. */
    public void close() {
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }
}
