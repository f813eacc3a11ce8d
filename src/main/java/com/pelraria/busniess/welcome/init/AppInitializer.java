/*
 * Runs the application's start-up sequence from one static entry point that takes the Application.
 * The first-open flag is recorded before SdkInitializer runs because ShareInstallLogin.init, which
 * it reaches, reads that flag to choose between fetching install data and re-sending a saved
 * install log. SDKs, base services, components and monitoring then start on the calling thread,
 * and warm-up work is handed to a separate low-priority thread.
 */
package com.pelraria.busniess.welcome.init;

import android.app.Application;
import android.os.Build;

import com.pelraria.business.analytics.report.PageReporter;
import com.pelraria.business.app.base.ActivityLifecycleTracker;
import com.pelraria.business.app.init.MonitorInitializer;
import com.pelraria.business.app.init.ProcessInitializer;
import com.pelraria.business.app.util.AppEnvironment;
import com.pelraria.business.app.util.AppStartup;
import com.pelraria.business.app.util.FirstOpenFlags;
import com.pelraria.business.common.manager.ActivityListenerHolder;
import com.pelraria.business.common.manager.CommonLoader;
import com.pelraria.business.common.storage.cache.CacheStore;
import com.pelraria.business.common.toast.ToastUtils;
import com.pelraria.business.component.ComponentInitializer;
import com.pelraria.common.receiver.NetChangeReceiver;
import com.pelraria.lib.common.utils.ThreadUtil;

public class AppInitializer {

    public static void init(Application app) {
        com.pelraria.common.init.AppInitializer.initialize(app);
        // The process initializer runs only on API 29 (Q) and above, and any Throwable from it is
        // swallowed so a failure there cannot stop the steps below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                ProcessInitializer.getInstance().init(app);
            } catch (Throwable ignored) {
            }
        }
        initFirstOpen();
        AppEnvironment.setup(app.getApplicationContext());
        SdkInitializer.init(app);
        initBaseServices(app);
        ComponentInitializer.getInstance().init(app);
        MonitorInitializer.getInstance().init(app);
        startBackgroundTasks();
        android.support.branch.BranchInitializer.init(app);
        ToastUtils.init();
        CommonLoader.getInstance().load();
    }

    private static void initFirstOpen() {
        // The stored flag defaults to true when absent, so the first launch reads true and writes
        // false, and later launches read false. FirstOpenFlags gets the value read, not the one
        // just stored, so this launch still counts as the first.
        boolean isFirst = CacheStore.getBoolean(
                "is_app_first_open", true);
        if (isFirst) {
            CacheStore.put("is_app_first_open", false);
        }
        FirstOpenFlags.setFirstOpen(isFirst);
    }

    private static void initBaseServices(Application app) {
        NetChangeReceiver.register(app.getApplicationContext());
        ActivityLifecycleTracker.register(app);
        ActivityLifecycleTracker.addListener(PageReporter.listener);
        ActivityLifecycleTracker.addListener(ActivityListenerHolder.getInstance().listener);
    }

    /**
     * AppStartup runs at minimum priority and init returns without waiting, so the later steps in
     * init cannot rely on this work having finished.
     */
    private static void startBackgroundTasks() {
        Thread initThread = new Thread() {
            @Override
            public void run() {
                ThreadUtil.warmUp();
                AppStartup.run();
            }
        };
        initThread.setPriority(Thread.MIN_PRIORITY);
        initThread.start();
    }
}
