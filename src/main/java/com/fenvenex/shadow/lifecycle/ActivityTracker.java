package com.fenvenex.shadow.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 跟踪栈顶 Activity 和前后台切换。
 */
public class ActivityTracker {

    private static boolean initialized;
    private static WeakReference<Activity> topActivity = new WeakReference<>(null);
    private static int startedCount;
    private static final List<Listener> listeners = new ArrayList<>();
    private static final List<Callback> callbacks = new ArrayList<>();

    public static synchronized void init(Application app) {
        if (initialized) {
            return;
        }
        initialized = true;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                topActivity = new WeakReference<>(activity);
                for (Callback c : snapshotCallbacks()) {
                    c.onActivityCreated(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
                if (startedCount == 1) {
                    for (Listener l : snapshotListeners()) {
                        l.onForeground(activity);
                    }
                }
                for (Callback c : snapshotCallbacks()) {
                    c.onActivityStarted(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = new WeakReference<>(activity);
                for (Callback c : snapshotCallbacks()) {
                    c.onActivityResumed(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                for (Callback c : snapshotCallbacks()) {
                    c.onActivityPaused(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (startedCount > 0) {
                    startedCount--;
                    if (startedCount == 0) {
                        for (Listener l : snapshotListeners()) {
                            l.onBackground(activity);
                        }
                    }
                }
                for (Callback c : snapshotCallbacks()) {
                    c.onActivityStopped(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (topActivity.get() == activity) {
                    topActivity = new WeakReference<>(null);
                }
                for (Callback c : snapshotCallbacks()) {
                    c.onActivityDestroyed(activity);
                }
            }
        });
    }

    /**
     * 最近一次创建或回到前台的 Activity，没有时为 null
     */
    public static Activity getTopActivity() {
        return topActivity.get();
    }

    public static synchronized void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static synchronized void register(Callback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    private static synchronized List<Listener> snapshotListeners() {
        return new ArrayList<>(listeners);
    }

    private static synchronized List<Callback> snapshotCallbacks() {
        return new ArrayList<>(callbacks);
    }

    /**
     * 前后台切换
     */
    public interface Listener {
        void onForeground(Activity activity);

        void onBackground(Activity activity);
    }

    /**
     * Activity 生命周期，按需重写
     */
    public abstract static class Callback {
        public void onActivityCreated(Activity activity) {
        }

        public void onActivityStarted(Activity activity) {
        }

        public void onActivityResumed(Activity activity) {
        }

        public void onActivityPaused(Activity activity) {
        }

        public void onActivityStopped(Activity activity) {
        }

        public void onActivityDestroyed(Activity activity) {
        }
    }
}
