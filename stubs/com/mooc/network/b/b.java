// Stand-in for the HTTP library com.mooc.network (an obfuscated Volley-style library, not on Maven
// Central): b is its string request. Written from the callers in this app.
package com.mooc.network.b;

import com.mooc.network.core.n;
import com.mooc.network.core.o;

import java.util.Collections;
import java.util.Map;

/**
 * A request whose reply body is read as text. Subclasses give the form params of a POST in b()
 * and the headers in i().
 */
public class b {
    public static final int GET = 0;
    public static final int POST = 1;
    public static final int PUT = 2;
    public static final int DELETE = 3;

    private final int method;
    private final String url;
    private final o.a_2<String> listener;

    public b(int method, String url, o.a_2<String> listener) {
        this.method = method;
        this.url = url;
        this.listener = listener;
    }

    /** The form params sent as the body of a POST or PUT; none by default. */
    protected Map<String, String> b() {
        return null;
    }

    /** The request headers; none by default. */
    public Map<String, String> i() {
        return Collections.emptyMap();
    }

    /** Queues this request on the given queue. */
    public void a(n queue) {
        queue.a(this);
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    /** What b() gives, for the queue. */
    public Map<String, String> getParams() {
        return b();
    }

    /** Called by the queue on the main thread. */
    public void deliver(o<String> response) {
        if (listener == null) {
            return;
        }
        if (response.b == null) {
            listener.a(response);
        } else {
            listener.b(response);
        }
    }
}
