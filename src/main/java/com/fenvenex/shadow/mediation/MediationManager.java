/*
 * Holds one process-wide manager behind static methods. init copies the collaborators out of a
 * MediationConfig, and every other static method reads them back or routes a load request. Each of
 * the three material kinds has its own MaterialCache, built with the codes 1, 2 and 4. A load call
 * first writes the same code into the request as its width, then asks that cache for the slot's
 * entry and forwards the call. init must run before any other method, because they all dereference
 * the static instance.
 */
package com.fenvenex.shadow.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mooc.network.core.n;
import com.fenvenex.shadow.ShadowSdk;
import com.fenvenex.shadow.interfaces.AppInfo;
import com.fenvenex.shadow.interfaces.ImageLoader;
import com.fenvenex.shadow.interfaces.ShadowAdapter;
import com.fenvenex.shadow.interfaces.TaskExecutor;
import com.fenvenex.shadow.interfaces.Transformer;
import com.fenvenex.shadow.mediation.api.AdDataSource;
import com.fenvenex.shadow.mediation.api.AdMaterial;
import com.fenvenex.shadow.mediation.api.ConfigReader;
import com.fenvenex.shadow.mediation.api.LoaderFactory;
import com.fenvenex.shadow.mediation.api.MaterialCallback;
import com.fenvenex.shadow.mediation.api.MaterialLoader;
import com.fenvenex.shadow.mediation.api.SlotUrlBuilder;
import com.fenvenex.shadow.mediation.api.SourceProvider;
import com.fenvenex.shadow.mediation.api.Tag;
import com.fenvenex.shadow.mediation.api.Validator;
import com.fenvenex.shadow.mediation.source.ActivityMaterial;
import com.fenvenex.shadow.mediation.source.FullScreenMaterial;
import com.fenvenex.shadow.mediation.source.MaterialCache;
import com.fenvenex.shadow.mediation.source.MaterialInfo;
import com.fenvenex.shadow.mediation.source.ViewMaterial;
import com.fenvenex.shadow.mediation.strategy.DefaultPlanResolver;
import com.fenvenex.shadow.mediation.strategy.PlanResolver;
import com.fenvenex.shadow.mediation.strategy.PollingScheduler;

public class MediationManager {
    /**
     * Assigned only in init. Until then it is null, and every static method below throws
     * NullPointerException.
     */
    private static MediationManager instance;

    private Context context;
    private PlanResolver storage;
    private LoaderFactory loaderFactory;
    private ImageLoader imageLoader;
    private Tag tag;
    private AppInfo appInfo;
    private AdDataSource dataSource;
    private n network;
    private TaskExecutor taskExecutor;
    private ConfigReader configReader;
    private SlotUrlBuilder keyResolver;
    private SourceProvider sourceProvider;
    private Validator validator;
    private Handler mainHandler;
    private MaterialCache<ViewMaterial> typeOneQueue;
    private MaterialCache<FullScreenMaterial> typeTwoQueue;
    private MaterialCache<ActivityMaterial> typeFourQueue;
    private ShadowAdapter callback;
    private boolean enabled;
    private Transformer transformer;

    /**
     * Calling init again builds a new manager with new, empty caches and replaces the previous
     * one. Whatever the old caches held is no longer reachable through this class.
     */
    public static void init(MediationConfig config) {
        // The ShadowSdk hooks are set before the instance exists. The AppInfo goes to setCallback
        // and the ShadowAdapter goes to setAdapter.
        ShadowSdk.init(config.getApplication());
        ShadowSdk.setCallback(config.getAppInfo());
        ShadowSdk.setAdapter(config.getCallback());

        instance = new MediationManager();
        instance.context = config.getApplication();
        instance.network = config.getNetwork();
        instance.taskExecutor = config.getTaskExecutor();
        // The plan resolver is always a new DefaultPlanResolver. The config offers no way to
        // supply another one.
        instance.storage = new DefaultPlanResolver();
        instance.loaderFactory = config.getLoaderFactory();
        instance.imageLoader = config.getImageLoader();
        instance.tag = config.getTag();
        instance.appInfo = config.getAppInfo();
        instance.callback = config.getCallback();
        instance.dataSource = config.getDataSource();
        instance.configReader = config.getConfigReader();
        instance.keyResolver = config.getKeyResolver();
        instance.sourceProvider = config.getSourceProvider();
        instance.validator = config.getValidator();
        // Bound to the main looper, so work posted through getMainHandler runs on the UI thread
        // whatever thread posts it.
        instance.mainHandler = new Handler(Looper.getMainLooper());
        // Each cache's constructor argument matches the width code that its load method writes
        // into requests: 1 for view materials, 2 for full-screen ones and 4 for activity
        // materials.
        instance.typeOneQueue = new MaterialCache<>(1);
        instance.typeTwoQueue = new MaterialCache<>(2);
        instance.typeFourQueue = new MaterialCache<>(4);
        instance.enabled = config.isReady();
        instance.transformer = config.getTransformer();
        // Resuming the scheduler comes last, after every field of the new instance has been
        // assigned.
        if (config.isStartImmediately()) {
            PollingScheduler.getInstance().resume();
        }
    }

    private MediationManager() {
    }

    /**
     * 获取策略相关配置
     */
    public static PlanResolver getStorage() {
        return instance.storage;
    }

    /**
     * Changes the caller's MaterialInfo. setWidth(1) runs before the request is forwarded, so a
     * MaterialInfo reused later still carries width 1. The slot's entry is created on first use of
     * a slotId.
     */
    public static void loadTypeOne(String slotId, boolean async, boolean strict, MaterialInfo requestInfo, MaterialCallback<ViewMaterial> callback) {
        requestInfo.setWidth(1);
        //根据slotId获取/创建队列并请求素材
        instance.typeOneQueue.getOrCreate(slotId).request(async, strict, requestInfo, callback);
    }

    /**
     * Same flow as loadTypeOne, with width code 2 and the full-screen cache.
     */
    public static void loadTypeTwo(String slotId, boolean async, boolean strict, MaterialInfo request, MaterialCallback<FullScreenMaterial> callback) {
        request.setWidth(2);
        instance.typeTwoQueue.getOrCreate(slotId).request(async, strict, request, callback);
    }

    /**
     * Offers no async or strict choice. After setting width 4, it always requests with async false
     * and strict true.
     */
    public static void loadTypeFour(String slotId, MaterialInfo request, MaterialCallback<ActivityMaterial> callback) {
        request.setWidth(4);
        instance.typeFourQueue.getOrCreate(slotId).request(false, true, request, callback);
    }

    /**
     * Passes width straight to the factory as its type argument. T is inferred at the call site
     * and is not checked against the code given.
     */
    public static <T extends AdMaterial> MaterialLoader<T> createLoader(int width) {
        return instance.loaderFactory.createLoader(width);
    }

    public static Context getContext() {
        return instance.context;
    }

    public static Handler getMainHandler() {
        return instance.mainHandler;
    }

    public static ImageLoader getImageLoader() {
        return instance.imageLoader;
    }

    public static TaskExecutor getTaskExecutor() {
        return instance.taskExecutor;
    }

    public static AdDataSource getDataSource() {
        return instance.dataSource;
    }

    public static SlotUrlBuilder getKeyResolver() {
        return instance.keyResolver;
    }

    public static SourceProvider getSourceProvider() {
        return instance.sourceProvider;
    }

    public static AppInfo getAppInfo() {
        return instance.appInfo;
    }

    public static ShadowAdapter getCallback() {
        return instance.callback;
    }

    public static Validator getValidator() {
        return instance.validator;
    }

    public static n getNetwork() {
        return instance.network;
    }

    /**
     * Returns the config's ready flag as captured at init. Nothing in this class changes it
     * afterwards.
     */
    public static boolean isEnabled() {
        return instance.enabled;
    }

    public static ConfigReader getConfigReader() {
        return instance.configReader;
    }

    public static Transformer getTransformer() {
        return instance.transformer;
    }
}
