package com.fenvenex.dsp.action;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.fenvenex.dsp.AdContext;
import com.fenvenex.dsp.AdInfo;
import com.fenvenex.dsp.NativeAdView;
import com.fenvenex.dsp.callback.Callback;
import com.fenvenex.dsp.callback.Checker;
import com.fenvenex.dsp.download.DownloadCache;
import com.fenvenex.dsp.download.DownloadManager;
import com.fenvenex.dsp.download.PackageAddedReceiver;
import com.fenvenex.dsp.interaction.ApkPathProvider;
import com.fenvenex.dsp.loader.ConfigRequestTask;
import com.fenvenex.dsp.support.LocalCacheStore;
import com.fenvenex.shadow.interfaces.AppInfo;
import com.fenvenex.shadow.interfaces.ImageLoader;
import com.fenvenex.shadow.interfaces.PriorityTask;
import com.fenvenex.shadow.interfaces.ShadowAdapter;
import com.fenvenex.shadow.interfaces.TaskExecutor;
import com.fenvenex.shadow.interfaces.Transformer;
import com.fenvenex.shadow.lifecycle.ActivityTracker;

/**
 * DSP sdk 的全局入口：保存初始化时的上下文和宿主提供的各个对象，
 * 并提供任务执行、主线程投递、缓存、下载和图片加载。
 */
public class AdPipeline {

    private static Application application;
    private static AdContext adContext;
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final LocalCacheStore cache = new LocalCacheStore();
    private static DownloadCache downloadCache = new DownloadCache();

    public static void init(Application app, AdContext context) {
        application = app;
        adContext = context;
        downloadCache = new DownloadCache();
        // DSP 先于 MediationManager(ShadowSdk) 初始化，这里自己初始化生命周期跟踪
        ActivityTracker.init(app);
        ActivityTracker.register(ConfigRequestTask.requestListener);
        // 下载的应用装好后打开它并上报；安装广播须动态注册才能收到
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        app.registerReceiver(new PackageAddedReceiver(), filter);
    }

    public static Context getContext() {
        return application;
    }

    public static Context getAppContext() {
        return application;
    }

    public static AdInfo getAdInfo() {
        return adContext.getAdEvent();
    }

    public static AppInfo getAppInfo() {
        return adContext.getExposureListener();
    }

    public static ShadowAdapter getShadowAdapter() {
        return adContext.getTrackers();
    }

    public static Transformer getTransformer() {
        return adContext.getLoader();
    }

    public static com.mooc.network.core.n getRequestQueue() {
        return adContext.getNetworkClient();
    }

    public static TaskExecutor getExecutor() {
        return adContext.getReporter();
    }

    public static Checker getChecker() {
        return adContext.getAdAction();
    }

    public static Callback getCallback() {
        return adContext.getLandingPage();
    }

    public static boolean isDebug() {
        return adContext.isDsp();
    }

    public static void execute(PriorityTask task) {
        getExecutor().submit(task);
    }

    public static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static LocalCacheStore getCache() {
        return cache;
    }

    /**
     * 已下载完、等待安装的广告
     */
    public static DownloadCache getDownloadManager() {
        return downloadCache;
    }

    public static void enqueue(AdItem item) {
        DownloadManager.getInstance().enqueue(getContext(), item);
    }

    /**
     * 下载地址对应的本地安装包路径
     */
    public static String hashUrl(String url) {
        return new ApkPathProvider().process(url);
    }

    public static void loadImage(Context context, ImageView imageView, String url) {
        adContext.getClickListener().load(context, imageView, url);
    }

    public static void loadImage(Context context, String url, ImageLoader.ImageLoadCallback callback) {
        adContext.getClickListener().fetch(context, url, callback);
    }

    /**
     * 加载图片并切成圆角
     *
     * @param radius 圆角半径，px
     */
    public static void loadRoundImage(final Context context, final ImageView imageView, String url, final int radius) {
        adContext.getClickListener().fetch(context, url, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onSuccess(Object image) {
                if (image instanceof Bitmap) {
                    RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), (Bitmap) image);
                    drawable.setCornerRadius(radius);
                    imageView.setImageDrawable(drawable);
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    public static NativeAdView createPlayer(Context context) {
        return adContext.getConfig().createView(context);
    }
}
