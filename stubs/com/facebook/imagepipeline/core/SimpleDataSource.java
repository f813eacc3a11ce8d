// Stand-in for Fresco (com.facebook.fresco), which cannot load here: its SoLoader/native image
// pipeline needs Android native libraries. Written from this app's callers; decodes with BitmapFactory.
package com.facebook.imagepipeline.core;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * A data source that gets one final result or one failure.
 */
class SimpleDataSource<T> implements DataSource<T> {

    private final List<Object[]> subscribers = new ArrayList<>();
    private T result;
    private Throwable failure;
    private boolean finished;
    private boolean closed;

    @Override
    public synchronized boolean isFinished() {
        return finished;
    }

    @Override
    public synchronized boolean hasFailed() {
        return failure != null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized T getResult() {
        if (result instanceof CloseableReference) {
            return (T) ((CloseableReference<?>) result).clone();
        }
        return result;
    }

    @Override
    public synchronized Throwable getFailureCause() {
        return failure;
    }

    @Override
    public void subscribe(DataSubscriber<T> subscriber, Executor executor) {
        boolean done;
        synchronized (this) {
            done = finished;
            if (!done) {
                subscribers.add(new Object[]{subscriber, executor});
            }
        }
        if (done) {
            notify(subscriber, executor);
        }
    }

    @Override
    public boolean close() {
        T old;
        synchronized (this) {
            if (closed) {
                return false;
            }
            closed = true;
            old = result;
            result = null;
        }
        if (old instanceof CloseableReference) {
            ((CloseableReference<?>) old).close();
        }
        return true;
    }

    void setResult(T value) {
        finish(value, null);
    }

    void setFailure(Throwable throwable) {
        finish(null, throwable);
    }

    @SuppressWarnings("unchecked")
    private void finish(T value, Throwable throwable) {
        List<Object[]> toNotify;
        synchronized (this) {
            if (closed) {
                if (value instanceof CloseableReference) {
                    ((CloseableReference<?>) value).close();
                }
                return;
            }
            result = value;
            failure = throwable;
            finished = true;
            toNotify = new ArrayList<>(subscribers);
            subscribers.clear();
        }
        for (Object[] s : toNotify) {
            notify((DataSubscriber<T>) s[0], (Executor) s[1]);
        }
    }

    private void notify(final DataSubscriber<T> subscriber, Executor executor) {
        executor.execute(() -> {
            if (hasFailed()) {
                subscriber.onFailure(SimpleDataSource.this);
            } else {
                subscriber.onNewResult(SimpleDataSource.this);
            }
        });
    }
}
