// Stand-in for Fresco (com.facebook.fresco), which cannot load here: its SoLoader/native image
// pipeline needs Android native libraries. Written from this app's callers; decodes with BitmapFactory.
package com.facebook.common.references;

import java.io.Closeable;
import java.io.IOException;

/**
 * A counted reference: the value is closed when the last reference is closed.
 */
public final class CloseableReference<T extends Closeable> implements Cloneable, Closeable {

    private final Shared<T> shared;
    private boolean closed;

    private CloseableReference(Shared<T> shared) {
        this.shared = shared;
    }

    public static <T extends Closeable> CloseableReference<T> of(T value) {
        return value == null ? null : new CloseableReference<>(new Shared<>(value));
    }

    public synchronized T get() {
        if (closed) {
            throw new IllegalStateException("reference closed");
        }
        return shared.value;
    }

    @Override
    public synchronized CloseableReference<T> clone() {
        if (closed) {
            throw new IllegalStateException("reference closed");
        }
        synchronized (shared) {
            shared.count++;
        }
        return new CloseableReference<>(shared);
    }

    @Override
    public void close() {
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
        }
        synchronized (shared) {
            if (--shared.count > 0) {
                return;
            }
        }
        try {
            shared.value.close();
        } catch (IOException ignore) {
        }
    }

    private static class Shared<T> {
        final T value;
        int count = 1;

        Shared(T value) {
            this.value = value;
        }
    }
}
