package com.pelraria.business.common.manager;

import com.pelraria.business.app.base.ActivityLifecycleTracker;
import com.pelraria.business.indulge.IndulgeManager;

/**
 * 持有前后台监听（ActivityLifecycleTracker 只弱引用监听者）：回到前台时检查防沉迷。
 */
public class ActivityListenerHolder {
    private static final ActivityListenerHolder INSTANCE = new ActivityListenerHolder();

    public final ActivityLifecycleTracker.ForegroundListener listener = new ActivityLifecycleTracker.ForegroundListener() {
        @Override
        public void onForeground() {
            IndulgeManager.getInstance().checkAndShow();
        }

        @Override
        public void onBackground() {
        }
    };

    public static ActivityListenerHolder getInstance() {
        return INSTANCE;
    }
}
