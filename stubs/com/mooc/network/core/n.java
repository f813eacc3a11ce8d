// Stand-in for the HTTP library com.mooc.network (an obfuscated Volley-style library, not on Maven
// Central): n is its request queue. Written from the callers in this app.
package com.mooc.network.core;

import android.os.Handler;
import android.os.Looper;

import com.mooc.network.b.b;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Runs each request over HttpURLConnection on its executor and hands the outcome to the
 * request's listener on the main thread.
 */
public class n {
    private static final int CONNECT_TIMEOUT_MS = 10000;
    private static final int READ_TIMEOUT_MS = 15000;

    private final Executor executor;
    private final Handler delivery = new Handler(Looper.getMainLooper());

    public n(Executor executor) {
        this.executor = executor;
    }

    /** Queues the request. */
    public void a(final b request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final o<String> response = perform(request);
                delivery.post(new Runnable() {
                    @Override
                    public void run() {
                        request.deliver(response);
                    }
                });
            }
        });
    }

    private static o<String> perform(b request) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(READ_TIMEOUT_MS);
            conn.setUseCaches(false);
            conn.setRequestMethod(methodName(request.getMethod()));
            Map<String, String> headers = request.i();
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    if (e.getKey() != null && e.getValue() != null) {
                        conn.setRequestProperty(e.getKey(), e.getValue());
                    }
                }
            }
            int method = request.getMethod();
            if (method == b.POST || method == b.PUT) {
                byte[] body = encode(request.getParams());
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            int code = conn.getResponseCode();
            if (code >= 200 && code < 300) {
                return new o<>(read(conn.getInputStream()), null);
            }
            String errorBody = read(conn.getErrorStream());
            return new o<>(errorBody, new IOException("HTTP " + code));
        } catch (Exception e) {
            return new o<>(null, e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String methodName(int method) {
        switch (method) {
            case b.GET:
                return "GET";
            case b.POST:
                return "POST";
            case b.PUT:
                return "PUT";
            case b.DELETE:
                return "DELETE";
            default:
                throw new IllegalArgumentException("method " + method);
        }
    }

    private static byte[] encode(Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() == null || e.getValue() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        }
        return sb.toString().getBytes("UTF-8");
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
