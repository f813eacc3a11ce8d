/*
 * Routes requests to execution and manages a pool of dispatcher threads. enqueue stamps each
 * request with a global sequence number and starts the threads on first use. Local requests go
 * through localQueue, where LocalDispatcherThread forwards them. IMMEDIATE requests go to the
 * PooledRunnable pool, and all others go into the priority-ordered dispatchQueue read by
 * ApiDispatcherThreads. Slots below threadCount hold core threads and higher slots hold extra
 * threads. expandThreads adds extras when a request's 1000 ms wait timer fires, and shrinkThreads
 * retires idle extras when a worker's 2000 ms idle timer fires.
 */
package android.support.branch.client;

import android.support.branch.client.thread.PooledRunnable;
import android.support.branch.client.dispatcher.AbstractRequest;
import android.support.branch.client.dispatcher.ApiDispatcherThread;
import android.support.branch.client.dispatcher.IRequest;
import android.support.branch.client.dispatcher.LocalDispatcherThread;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestDispatcher {
    /**
     * volatile so the unsynchronized first check in getInstance sees a fully constructed instance.
     */
    private static volatile RequestDispatcher instance = null;
    /**
     * Shared by all dispatchers; the sequence gives FIFO order among requests of equal priority in
     * comparePriority.
     */
    private static AtomicInteger sequence = new AtomicInteger();
    /**
     * When false, expandThreads and shrinkThreads return at once and the pool stays at its core
     * size.
     */
    private static volatile boolean autoScale = true;

    private volatile boolean started = false;
    private final PriorityBlockingQueue<IRequest> localQueue = new PriorityBlockingQueue<IRequest>();
    /**
     * Ordered by AbstractRequest.compareTo, so the highest priority is taken first and equal
     * priorities are taken oldest first.
     */
    private final PriorityBlockingQueue<IRequest> dispatchQueue = new PriorityBlockingQueue<IRequest>();
    private LocalDispatcherThread localDispatcher;
    /**
     * Number of core threads that start creates, and the first slot index that counts as an extra
     * thread.
     */
    private int threadCount;
    /**
     * Four slots per core thread; the default of 2 gives 8 slots, so there are at most 6 extras.
     */
    private ApiDispatcherThread[] threads;
    private volatile long lastExpandTime = 0;
    private volatile long lastShrinkTime = 0;

    public static RequestDispatcher getInstance() {
        if (instance == null) {
            synchronized (RequestDispatcher.class) {
                if (instance == null) {
                    instance = new RequestDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * The first value returned is 1; each call returns the next integer.
     */
    public static int nextSequence() {
        return sequence.incrementAndGet();
    }

    /**
     * Two core threads, and therefore an 8-slot array.
     */
    public RequestDispatcher() {
        this(2, 1);
    }

    public RequestDispatcher(int corePoolSize, int maxPoolSize) {
        this.threadCount = corePoolSize;
        this.threads = new ApiDispatcherThread[corePoolSize * 4];
    }

    /**
     * Synchronized with start, stop, expand and shrink, so routing never sees a half-built thread
     * set.
     */
    public synchronized void enqueue(AbstractRequest request) {
        if (request == null) {
            return;
        }

        // The sequence is set before queueing because the queue compares it on insert.
        request.setSequence(nextSequence());
        if (!started) {
            start();
        }

        if (request.isLocal()) {
            this.localQueue.add(request);
        } else {
            if (request.getPriority() == IRequest.Priority.IMMEDIATE) {
                PooledRunnable.execute(request);
            } else {
                // The timer is armed before the add. If no worker has picked the request up 1000
                // ms later, its handler calls expandThreads.
                request.scheduleTimeout();
                dispatchQueue.add(request);
            }
        }
    }

    public synchronized void start() {
        // Stopping first means that calling start again replaces the threads instead of leaving
        // extra consumers. The queues are kept, so pending requests survive.
        stop();

        localDispatcher = new LocalDispatcherThread(localQueue, dispatchQueue);
        localDispatcher.start();

        for (int i = 0; i < threadCount; i++) {
            final ApiDispatcherThread thread = new ApiDispatcherThread(dispatchQueue, "ApiDispatcher-Thread", "ApiDispatcher");
            threads[i] = thread;
            thread.start();
        }

        started = true;
    }

    /**
     * Clearing started makes the next enqueue restart the threads. Every occupied slot, including
     * extras, is shut down and emptied.
     */
    public synchronized void stop() {
        started = false;

        if (localDispatcher != null) {
            localDispatcher.shutdown();
        }

        for (int i = 0; i < threads.length; i++) {
            if (threads[i] != null) {
                threads[i].shutdown();
                threads[i] = null;
            }
        }
    }

    // 动态扩展线程池
    public synchronized void expandThreads() {
        try {
            if (!autoScale) {
                return;
            }

            // If the clock went backwards, the marker is pulled back to now so that the delta
            // cannot stay negative.
            final long now = System.currentTimeMillis();
            if (this.lastExpandTime > now) {
                this.lastExpandTime = now;
            }

            final long delta = now - this.lastExpandTime;
            // Expansion runs at most once per 1000 ms, however many request timers fire.
            if (delta > 1000) {
                this.lastExpandTime = now;

                // Each run fills at most threadCount empty slots. For example, with threadCount 2
                // and slots 0-1 in use, slots 2 and 3 are filled; at slot 4 the count reaches 3
                // and the loop stops. The pool keeps growing until all slots are full.
                int count = 0;
                for (int i = 0; i < threads.length; i++) {
                    if (null == threads[i]) {
                        count++;

                        if (count > this.threadCount) {
                            // 已经创建了足够的线程，达到最大数量，不再扩容
                            break;
                        }

                        final ApiDispatcherThread thread = new ApiDispatcherThread(dispatchQueue, "ApiDispatcher-Thread", "ApiDispatcher");
                        threads[i] = thread;
                        thread.start();
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    // 收缩拓展的线程
    public synchronized void shrinkThreads() {
        try {
            if (!autoScale) {
                return;
            }

            final long now = System.currentTimeMillis();
            if (this.lastShrinkTime > now) {
                this.lastShrinkTime = now;
            }

            final long delta = now - this.lastShrinkTime;
            // Shrinking runs at most once per 2000 ms, measured from the last check that passed
            // this gate.
            if (delta > 2000) {
                // Only slots at threadCount and above are scanned, so core threads are never
                // retired. hasIdleThread ends false if any extra thread is busy, and
                // onlyRunCoreThread stays true if every extra slot is empty.
                boolean hasIdleThread = true;
                boolean onlyRunCoreThread = true;
                for (int i = threads.length - 1; i >= this.threadCount; i--) {
                    final ApiDispatcherThread apiDispatcherThread = threads[i];
                    if (apiDispatcherThread != null && apiDispatcherThread.isBusy()) {
                        hasIdleThread = false;
                    }

                    if (null != apiDispatcherThread) {
                        onlyRunCoreThread = false;
                    }
                }

                // The timestamp is updated even when the method returns below, so a rejected
                // attempt also starts a new 2000 ms wait.
                this.lastShrinkTime = now;

                if (!hasIdleThread || onlyRunCoreThread) {
                    return;
                }

                // A thread that is blocked in take() is WAITING, not RUNNABLE, so idle extras are
                // shut down and their slots freed. For example, with extras in slots 2-5 all
                // waiting, all four slots become empty.
                for (int i = threads.length - 1; i >= this.threadCount; i--) {
                    try {
                        final ApiDispatcherThread apiDispatcherThread = threads[i];
                        if (null != apiDispatcherThread) {
                            if (apiDispatcherThread.getState() == Thread.State.RUNNABLE
                                    || apiDispatcherThread.isBusy()) {
                                // 线程繁忙或者活动中，不做收缩
                                continue;
                            } else {
                                apiDispatcherThread.shutdown();
                                threads[i] = null;
                            }
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
