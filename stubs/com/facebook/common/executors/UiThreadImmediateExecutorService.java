// Stand-in for Fresco (com.facebook.fresco), which cannot load here: its SoLoader/native image
// pipeline needs Android native libraries. Written from this app's callers; decodes with BitmapFactory.
package com.facebook.common.executors;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs a task at once when called on the main thread, else posts it there.
 */
public class UiThreadImmediateExecutorService implements Executor {

    private static UiThreadImmediateExecutorService sInstance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized UiThreadImmediateExecutorService getInstance() {
        if (sInstance == null) {
            sInstance = new UiThreadImmediateExecutorService();
        }
        return sInstance;
    }

    @Override
    public void execute(Runnable command) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            command.run();
        } else {
            handler.post(command);
        }
    }
}
