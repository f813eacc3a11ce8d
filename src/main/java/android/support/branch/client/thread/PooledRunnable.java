/*
 * Runs IMMEDIATE requests on a shared cached thread pool, outside the priority queues, so they
 * never wait behind queued work. A cached pool reuses idle threads and creates new ones on demand.
 * execute ignores null and submits everything else to that pool.
 */
package android.support.branch.client.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class PooledRunnable implements Runnable {
    static final ExecutorService pool = Executors.newCachedThreadPool(new NamedThreadFactory("ThreadPlus-cached", true));
    protected final static AtomicInteger counter = new AtomicInteger();
    private Runnable delegate;

    @Override
    public void run() {
        if (delegate != null) {
            delegate.run();
        }
    }

    public static void execute(Runnable runnable) {
        if (runnable == null) {
            return;
        }

        // Because the task goes through submit, any exception it throws is kept in the returned
        // Future and is not printed.
        pool.submit(runnable);
    }
}
