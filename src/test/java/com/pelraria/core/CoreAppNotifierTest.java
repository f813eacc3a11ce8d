package com.pelraria.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pelraria.business.app.base.ActivityLifecycleTracker;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.app.manager.AppNotifier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

/** AppNotifier hands each AppEvent to the observers registered at that moment. */
@RunWith(RobolectricTestRunner.class)
public class CoreAppNotifierTest {
    private final List<AppEvent> received = new ArrayList<>();
    private final Observer observer = (o, arg) -> received.add((AppEvent) arg);

    @After
    public void tearDown() {
        AppNotifier.getInstance().deleteObserver(observer);
    }

    /** Class name the tracker matches when a reward video screen closes. */
    public static class TTRewardVideoActivity extends Activity {
    }

    @Test
    public void foregroundChangesReachObserversAsEventFour() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ActivityLifecycleTracker tracker = new ActivityLifecycleTracker();
        // bring the shared started-count to zero whatever earlier tests left
        while (ActivityLifecycleTracker.isAppForeground()) {
            tracker.onActivityStopped(activity);
        }
        AppNotifier.getInstance().addObserver(observer);

        tracker.onActivityStarted(activity);
        tracker.onActivityStopped(activity);

        assertEquals(2, received.size());
        assertEquals(4, received.get(0).getType());
        assertEquals(Boolean.TRUE, received.get(0).getData());
        assertEquals(4, received.get(1).getType());
        assertEquals(Boolean.FALSE, received.get(1).getData());
    }

    @Test
    public void closingARewardVideoSendsTypeTwentyEightWithoutData() {
        AppNotifier.getInstance().addObserver(observer);
        new ActivityLifecycleTracker().onActivityDestroyed(Robolectric.buildActivity(TTRewardVideoActivity.class).get());
        new ActivityLifecycleTracker().onActivityDestroyed(Robolectric.buildActivity(Activity.class).get());

        assertEquals(1, received.size());
        assertEquals(28, received.get(0).getType());
        assertEquals(null, received.get(0).getData());
    }

    @Test
    public void aRemovedObserverHearsNothingMore() {
        AppNotifier notifier = AppNotifier.getInstance();
        notifier.addObserver(observer);
        AppEvent logout = new AppEvent();
        logout.setType(6);
        notifier.notifyEvent(logout);
        notifier.deleteObserver(observer);
        notifier.notifyType(16);

        assertEquals(1, received.size());
        assertTrue(received.get(0) == logout);
    }
}
