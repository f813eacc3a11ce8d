/*
 * Initializes the ad SDK at most once per process and gives the loaders its TTAdManager. init
 * builds the SDK configuration and guards the one-time TTAdSdk.init call with a double-checked
 * flag. getAdManager schedules initialization on the main handler if it has not happened yet, then
 * returns the SDK's manager.
 */
package android.support.branch.source.csjad;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qq.e.R;
import com.pelraria.business.common.storage.cache.CacheStore;
import com.pelraria.lib.common.utils.MainHandler;

/**
 * 穿山甲 广告 sdk 帮助类
 */
public class CSJSdkHelper {
    private static final String CSJ_APP_ID = "YOUR_CSJ_APP_ID"; // 穿山甲应用 appId

    private static boolean initialized = false;

    /**
     * A failed init leaves the flag false, so the next call tries again.
     */
    public static void init(Context context) {
        if (!initialized) {
            synchronized (CSJSdkHelper.class) {
                if (!initialized) {
                    try {
                        TTAdSdk.init(context, buildConfig(context));
                        initialized = true;
                    } catch (Exception e) {
                        Log.e("CSJSdkHelper", "TTAdSdk init failed", e);
                        initialized = false;
                    }
                }
            }
        }
    }

    public static TTAdManager getAdManager(Context context) {
        ensureInitialized(context);
        return TTAdSdk.getAdManager();
    }

    /**
     * 穿山甲广告SDK配置
     */
    private static TTAdConfig buildConfig(Context context) {
        // The cached download_popup flag, which is true when never stored, chooses the network
        // types allowed for direct downloads: true gives {4}, false gives {4, 5, 3}.
        boolean isShortVideoAlert = CacheStore.getBoolean("download_popup", true);
        int[] networkData = new int[]{4};
        if (!isShortVideoAlert) {
            networkData = new int[]{4, 5, 3};
        }
        return new TTAdConfig.Builder()
                .appId(CSJ_APP_ID) //appid在平台注册
                .useTextureView(true) //使用TextureView控件播放视频
                .appName(context.getString(R.string.app_name)) //appname在平台注册
                .titleBarTheme(0) //落地页主题
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .directDownloadNetworkType(networkData) // 允许直接下载的网络类型
                .supportMultiProcess(false) // 是否支持多进程
                .allowShowPageWhenScreenLock(true) // 是否在锁屏场景支持展示广告落地页
                .build();
    }

    /**
     * 确保穿山甲SDK instance 的 初始化
     */
    private static void ensureInitialized(final Context context) {
        if (!initialized) {
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    init(context);
                }
            });
        }
    }
}
