/*
 * Opens an HTTP connection with the given headers and follows 301 and 302 redirects by recursion.
 * It returns a connection only for a 2xx status. Other statuses, a missing Location header or a
 * null URL give null.
 */
package com.fenvenex.dsp.download;

import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

public class HttpFetcher {

    /**
     * Counts redirects for the whole life of the instance and is never reset. One fetcher
     * therefore follows at most four redirects in total, not four per call.
     */
    private int redirectCount;

    public HttpURLConnection fetch(URL url, Map<String, String> headers) throws IOException {
        if (redirectCount > 3) {
            throw new IOException("too many redirect");
        }

        if (url == null) {
            return null;
        }

        URLConnection connection = url.openConnection();
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                connection.addRequestProperty(entry.getKey(), entry.getValue());
            }
        }

        if (!(connection instanceof HttpURLConnection)) {
            throw new IllegalArgumentException("Seems not a vaild HTTP url");
        }

        HttpURLConnection httpURLConnection = (HttpURLConnection) connection;
        int statusCode = httpURLConnection.getResponseCode();

        if (statusCode / 100 == 2) {
            return httpURLConnection;
        } else if (statusCode == 301 || statusCode == 302) {
            try {
                redirectCount++;
                String location = httpURLConnection.getHeaderField("Location");
                if (TextUtils.isEmpty(location)) {
                    return null;
                }
                return fetch(new URL(location), headers);
            } finally {
                httpURLConnection.disconnect();
            }
        }

        httpURLConnection.disconnect();
        return null;
    }

}
