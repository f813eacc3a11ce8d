/*
 * Worker thread that takes requests from the shared dispatch queue in priority order and runs them
 * at background priority. It marks itself busy while a request runs, so shrinkThreads leaves it
 * alone. Its own main-looper handler works as an idle timer: message 0 is armed 2000 ms after each
 * request and disarmed when the next one is taken. If the message fires, shrinkThreads is called.
 * The loop ends only after shutdown.
 */
package android.support.branch.client.dispatcher;

import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.support.branch.client.RequestDispatcher;
import android.text.TextUtils;

import com.fenvenex.shadow.handler.MessageHandler;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class ApiDispatcherThread extends Thread implements MessageHandler.MessageCallback {
    private final BlockingQueue<IRequest> queue;
    protected final static AtomicInteger counter = new AtomicInteger();
    protected static RequestDispatcher dispatcher = RequestDispatcher.getInstance();
    private String threadName = "ApiDispatcher";
    protected MessageHandler handler = new MessageHandler(Looper.getMainLooper(), this);
    private volatile boolean stopped = false;
    /**
     * Written by this thread and read by shrinkThreads on another thread, which is why it is
     * volatile.
     */
    private volatile boolean busy = false;

    public ApiDispatcherThread(BlockingQueue<IRequest> queue, String name, String threadName) {
        super(TextUtils.isEmpty(name) ? "ApiDispatcher-Thread" : name);
        this.queue = queue;
        this.threadName = threadName;
    }

    public void shutdown() {
        // The flag is set before the interrupt so that the InterruptedException handler sees it
        // and exits.
        stopped = true;
        interrupt();
    }

    public boolean isBusy() {
        return busy;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        for (; ; ) {
            try {
                // Blocks until a request arrives; an interrupt during the wait throws
                // InterruptedException.
                final IRequest rawRequest = queue.take();
                // A thread that received work is no longer idle, so a pending shrink trigger is
                // withdrawn.
                cancelIdleTimeout();

                if (null != rawRequest && rawRequest instanceof AbstractRequest) {
                    processRequest((AbstractRequest)rawRequest);
                }
            } catch (InterruptedException e) {
                // An interrupt without shutdown is ignored, and the thread goes back to waiting.
                if (stopped) {
                    return;
                }
            }
        }
    }

    private void processRequest(AbstractRequest request) {
        // Set before anything else, so shrinkThreads cannot retire this thread while it handles
        // the request.
        busy = true;
        // The request was claimed, so its 1000 ms timer must not trigger expansion.
        clearRequestTimeout(request);
        if (request.isCanceled()) {
            busy = false;
            return;
        }

        String threadName = Thread.currentThread().getName();
        String requestName = request.getName();
        try {
            // The thread takes the request's name while it runs and gets its own name back
            // afterwards; both names must be non-empty.
            if (!TextUtils.isEmpty(requestName) && !TextUtils.isEmpty(threadName)) {
                Thread.currentThread().setName(requestName);
            }

            // 处理请求
            request.run();
        } catch (Throwable t) {
            // Throwables from the request are printed so that the worker keeps looping.
            t.printStackTrace();
        }
        // The idle report is scheduled after a request finishes, whether or not it threw.
        scheduleIdleTimeout();
        busy = false;

        if (!TextUtils.isEmpty(threadName) && !TextUtils.isEmpty(requestName)) {
            Thread.currentThread().setName(threadName);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }

        try {
            switch (msg.what) {
                case 0:
                    dispatcher.shrinkThreads();
                    return;

                default:
                    return;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void clearRequestTimeout(AbstractRequest request) {
        if (request != null) {
            request.cancelTimeout();
        }
    }

    public void scheduleIdleTimeout() {
        // Re-arming replaces any earlier timer, so only the last finished request counts.
        cancelIdleTimeout();
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    public void cancelIdleTimeout() {
        handler.removeMessages(0);
    }
}
