// Stand-in for the HTTP library com.mooc.network (an obfuscated Volley-style library, not on Maven
// Central): makes the request queue. Written from the callers in this app.
package com.mooc.network;

import android.content.Context;

import com.mooc.network.core.NetworkClient;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NetworkFactory {
    private static final int THREADS = 4;

    /**
     * A queue that runs requests on the given executor, or on its own four threads when null.
     * Replies are delivered on the main thread, whatever the context.
     */
    public static NetworkClient newClient(Context context, Executor executor) {
        return new NetworkClient(executor != null ? executor : newPool());
    }

    private static ExecutorService newPool() {
        final AtomicInteger count = new AtomicInteger();
        return Executors.newFixedThreadPool(THREADS, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "network-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
    }
}
