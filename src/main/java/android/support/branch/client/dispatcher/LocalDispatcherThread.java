/*
 * Single background thread that drains localQueue in priority order. Each request that is not
 * canceled and not skippable is forwarded the same way enqueue routes non-local requests:
 * IMMEDIATE requests go to the pooled executor, and all others get their 1000 ms timer and go into
 * dispatchQueue. While it forwards a request, the thread renames itself "ApiLocalDispatcher-" plus
 * the request name and then restores its own name. shutdown sets a flag and interrupts, and that
 * is the only way the loop ends.
 */
package android.support.branch.client.dispatcher;

import android.os.Process;
import android.support.branch.client.thread.PooledRunnable;
import android.text.TextUtils;

import java.util.concurrent.BlockingQueue;

public class LocalDispatcherThread extends Thread {
    private final BlockingQueue<IRequest> localQueue;
    private final BlockingQueue<IRequest> dispatchQueue;
    private volatile boolean stopped = false;

    public LocalDispatcherThread(BlockingQueue<IRequest> localQueue, BlockingQueue<IRequest> dispatchQueue) {
        super("ApiLocalDispatcher-Thread");

        this.localQueue = localQueue;
        this.dispatchQueue = dispatchQueue;
    }

    public void shutdown() {
        stopped = true;
        interrupt();
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        for (; ; ) {
            try {
                final IRequest rawRequest = localQueue.take();

                // Entries that are null or not AbstractRequests are skipped, because forwarding
                // needs the subclass methods.
                if (null == rawRequest || !(rawRequest instanceof AbstractRequest)) {
                    continue;
                }

                final AbstractRequest request = (AbstractRequest) rawRequest;
                String threadName = Thread.currentThread().getName();
                String requestName = request.getName();
                try {
                    // A canceled request is dropped here and never reaches the dispatch queue.
                    if (!request.isCanceled()) {
                        if (!TextUtils.isEmpty(requestName) && !TextUtils.isEmpty(threadName)) {
                            Thread.currentThread().setName("ApiLocalDispatcher-" + requestName);
                        }

                        localQueue.size();

                        // A skippable request is consumed without being forwarded.
                        if (!request.isSkippable()) {
                            if (request.getPriority() == IRequest.Priority.IMMEDIATE) {
                                PooledRunnable.execute(request);
                            } else {
                                request.scheduleTimeout();
                                dispatchQueue.add(request);
                            }
                        }

                        if (!TextUtils.isEmpty(requestName) && !TextUtils.isEmpty(threadName)) {
                            Thread.currentThread().setName(threadName);
                        }
                    }
                } catch (Throwable t) {

                }
            } catch (InterruptedException e) {
                // An interrupt without shutdown returns to waiting on localQueue.
                if (stopped) {
                    return;
                }
            }
        }
    }
}
