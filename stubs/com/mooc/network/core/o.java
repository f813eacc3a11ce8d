// Stand-in for the HTTP library com.mooc.network (an obfuscated Volley-style library, not on Maven
// Central): o is its response. Written from the callers in this app.
package com.mooc.network.core;

/**
 * The outcome of one request: {@link #a} is the body (on an error reply, the error body; with no
 * reply at all, null), {@link #b} the error (null on success).
 */
public class o<T> {
    public final T a;
    public final Exception b;

    public o(T result, Exception error) {
        this.a = result;
        this.b = error;
    }

    /** Listener of one request: a(response) on a 2xx reply, b(response) on anything else. */
    public interface a_2<T> {
        void a(o<T> response);

        void b(o<T> response);
    }
}
