// Stand-in for Fresco (com.facebook.fresco), which cannot load here: its SoLoader/native image
// pipeline needs Android native libraries. Written from this app's callers; decodes with BitmapFactory.
package com.facebook.datasource;

import java.util.concurrent.Executor;

/**
 * The outcome of one image load; subscribers hear of it on the executor they give.
 */
public interface DataSource<T> {

    boolean isFinished();

    boolean hasFailed();

    /**
     * A new reference the caller must close, or null.
     */
    T getResult();

    Throwable getFailureCause();

    void subscribe(DataSubscriber<T> subscriber, Executor executor);

    boolean close();
}
