/*
 * Tracks whether any activity of the app is started, and tells weakly held listeners and the
 * app-wide notifier when that changes. register installs one instance as the application's
 * activity callbacks. Each onActivityStarted and onActivityStopped moves a shared started counter,
 * and dispatchVisibility compares the new state with the last one it saw, so listeners hear only
 * transitions. addListener keeps listeners through weak references and refills slots whose
 * listener has been collected. When either of two activity classes, matched by simple name, is
 * destroyed, a notifier event is also sent.
 */
package com.pelraria.business.app.base;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.os.Bundle;

import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.app.manager.AppNotifier;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class ActivityLifecycleTracker implements android.app.Application.ActivityLifecycleCallbacks {
    /**
     * Listener slots. Entries are never removed; addListener reuses them once their referent is
     * gone.
     */
    private static final List<ListenerRef> listeners = new LinkedList<>();
    private static ActivityLifecycleTracker instance;
    /**
     * Started activities minus stopped ones; a value above zero means foreground.
     */
    private static int startedCount = 0;
    /**
     * Both flags start false, so the first dispatch always sends whichever state it sees.
     */
    private static boolean wasForeground;
    private static boolean wasBackground;

    public static void register(Application application) {
        // Only the first call registers; later calls, with any Application, do nothing.
        if (instance == null) {
            synchronized (ActivityLifecycleTracker.class) {
                if (instance == null) {
                    instance = new ActivityLifecycleTracker();
                    application.registerActivityLifecycleCallbacks(instance);
                }
            }
        }
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        dispatchVisibility();
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        // During a configuration change the counter drops but no dispatch happens. The recreated
        // activity's onActivityStarted brings it back (1 → 0 → 1), and because wasForeground is
        // still true nothing is sent.
        if (!activity.isChangingConfigurations()) {
            dispatchVisibility();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        handleActivityDestroy(activity, Lifecycle.Event.ON_DESTROY);
    }

    public static boolean isAppForeground() {
        return startedCount > 0;
    }

    private static void dispatchVisibility() {
        boolean isForeground = isAppForeground();
        boolean isBackground = !isForeground;

        // Example: A starts (count 1), so foreground is sent; B starts (2), nothing; A stops (1),
        // nothing; B stops (0), so background is sent.
        if (!wasForeground && isForeground) {
            notifyForegroundListeners();
        }

        if (!wasBackground && isBackground) {
            notifyBackgroundListeners();
        }

        wasForeground = isForeground;
        wasBackground = isBackground;
    }

    private static synchronized void notifyForegroundListeners() {
        for (ListenerRef ref : listeners) {
            ForegroundListener listener = ref.getListener();
            if (listener != null) {
                listener.onForeground();
            }
        }

        // After the listeners, the same change is broadcast with data true; the background path
        // sends the same type with false.
        AppEvent event = new AppEvent();
        event.setType(4);
        event.setData(true);

        AppNotifier.getInstance().notifyEvent(event);
    }


    private static synchronized void notifyBackgroundListeners() {
        for (ListenerRef ref : listeners) {
            ForegroundListener listener = ref.getListener();
            if (listener != null) {
                listener.onBackground();
            }
        }

        AppEvent event = new AppEvent();
        event.setType(4);
        event.setData(false);

        AppNotifier.getInstance().notifyEvent(event);
    }

    public static synchronized void addListener(ForegroundListener listener) {
        if (listener == null) {
            return;
        }
        // Walks the list for a slot whose listener was collected and reuses it; the list grows
        // only when no slot is free. The same listener added twice gets two slots and is called
        // twice.
        int newIndex = 0;
        while (newIndex < listeners.size()) {
            ListenerRef ref = listeners.get(newIndex);
            if (!ref.isAlive()) {
                ref.setListener(listener);
                return;
            }
            newIndex++;
        }
        listeners.add(new ListenerRef(listener));
    }

    private void handleActivityDestroy(Activity activity, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            String simpleName = activity.getClass().getSimpleName();
            // Matching is by simple class name only, so the package of the destroyed activity is
            // not checked.
            if ("TTRewardExpressVideoActivity".equals(simpleName) || "TTRewardVideoActivity".equals(simpleName)) {
                AppNotifier.getInstance().notifyType(28);
            }
        }
    }

    public interface ForegroundListener {
        void onForeground();

        void onBackground();
    }

    /**
     * Wraps a listener in a WeakReference so that registration does not keep it alive. A collected
     * listener reads as null and is skipped.
     */
    static class ListenerRef {
        WeakReference<ActivityLifecycleTracker.ForegroundListener> ref;

        ListenerRef(ActivityLifecycleTracker.ForegroundListener listener) {
            ref = new WeakReference<>(listener);
        }

        boolean isAlive() {
            return ref != null && ref.get() != null;
        }

        void setListener(ActivityLifecycleTracker.ForegroundListener listener) {
            ref = new WeakReference<>(listener);
        }

        ActivityLifecycleTracker.ForegroundListener getListener() {
            return ref == null ? null : ref.get();
        }
    }
}
