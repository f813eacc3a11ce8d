/*
 * Base class for dispatched requests. It holds a name, a priority, a sequence number and a cancel
 * flag, and its compareTo lets the priority queues order requests. Each request owns a main-looper
 * handler that works as a wait timer: scheduleTimeout arms message 0 for 1000 ms later,
 * handleMessage turns that message into expandThreads, and cancelTimeout disarms it. Subclasses
 * supply run and may override isLocal and isSkippable.
 */
package android.support.branch.client.dispatcher;

import android.os.Looper;
import android.os.Message;
import android.support.branch.client.RequestDispatcher;
import android.text.TextUtils;

import com.fenvenex.shadow.handler.MessageHandler;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AbstractRequest implements IRequest, MessageHandler.MessageCallback, Comparable, Runnable {
    private static RequestDispatcher dispatcher = RequestDispatcher.getInstance();
    /**
     * Both dispatcher threads check this flag and drop a canceled request without running it.
     */
    protected final AtomicBoolean canceled = new AtomicBoolean(false);
    /**
     * One handler per request, so removeMessages(0) clears only this request's timer.
     */
    private MessageHandler handler = new MessageHandler(Looper.getMainLooper(), this);
    protected final AtomicBoolean running = new AtomicBoolean(false);

    protected final Priority priority;
    private final String name;
    /**
     * Assigned by RequestDispatcher.enqueue; it stays 0 for a request that was never enqueued.
     */
    private int sequence;

    @Override
    public int compareTo(Object other) {
        return comparePriority((IRequest) other);
    }

    public AbstractRequest(String name, Priority priority) {
        this.priority = priority;
        // Falls back to the class's simple name when the name is null or empty.
        this.name = TextUtils.isEmpty(name) ? getClass().getSimpleName() : name;
    }

    public boolean isCanceled() {
        return canceled.get();
    }

    /**
     * true routes the request through LocalDispatcherThread instead of directly to the dispatch
     * queue.
     */
    public boolean isLocal() {
        return false;
    }

    /**
     * Read only by LocalDispatcherThread, which drops a skippable request instead of forwarding
     * it.
     */
    public boolean isSkippable() {
        return false;
    }

    public String getName() {
        return name;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    @Override
    public int getSequence() {
        return sequence;
    }

    public final AbstractRequest setSequence(int sequence) {
        this.sequence = sequence;
        return this;
    }

    /**
     * Null priorities are treated as NORMAL. Example: this HIGH (ordinal 2) against LOW (0) gives
     * 0 - 2 = -2, so HIGH comes first. Two NORMAL requests with sequences 5 and 7 give 5 - 7 = -2,
     * so the older one comes first.
     */
    public int comparePriority(IRequest other) {
        Priority my = this.getPriority();
        Priority her = other.getPriority();
        if (my == null) {
            my = Priority.NORMAL;
        }
        if (her == null) {
            her = Priority.NORMAL;
        }

        // High-priority requests are "lesser" so they are sorted to the front.
        // Equal priorities are sorted by sequence number to provide FIFO ordering.
        return my == her ? this.getSequence() - other.getSequence() : her.ordinal() - my.ordinal();
    }

    @Override
    public void run() {

    }

    /**
     * Message 0 arrives only from scheduleTimeout, meaning the request has waited 1000 ms
     * unclaimed.
     */
    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }

        try {
            switch (msg.what) {
                case 0:
                    dispatcher.expandThreads();
                    return;

                default:
                    return;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void scheduleTimeout() {
        // Cancelling first leaves at most one pending timer per request.
        cancelTimeout();
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    public void cancelTimeout() {
        handler.removeMessages(0);
    }
}
