/*
 * Process-wide singleton that turns an ad click into one of three outcomes: opening the installed
 * app, installing an APK already on disk, or starting a download. Running downloads are keyed by
 * URL in tasks. Ads that asked for a URL are collected under the same key in listeners, so one
 * download serves many ads. startTask passes the URL's ad set to a DownloadNotifier and calls the
 * callback's onSuccess on a new thread. removeTask, which the notifier calls on completion, clears
 * both maps.
 */
package com.fenvenex.dsp.download;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenvenex.dsp.ResourceIds.StringRes;
import com.fenvenex.dsp.action.AdItem;
import com.fenvenex.dsp.action.AdPipeline;
import com.fenvenex.dsp.support.CommonUtils;
import com.fenvenex.shadow.util.ListenerWrapper;
import com.fenvenex.shadow.util.PackageUtils;
import com.fenvenex.shadow.util.ToastUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManager {

    /**
     * Holds one entry per URL with a download in flight, and the entry's presence alone makes
     * isDownloading return true.
     */
    public final Map<String, TaskCallback> tasks = new ConcurrentHashMap<>();
    public final Map<String, HashSet<ListenerWrapper<AdItem>>> listeners = new ConcurrentHashMap<>();

    private Context context;

    private DownloadManager() {
        context = AdPipeline.getContext();
    }

    /**
     * The holder defers construction to the first getInstance call. The constructor reads
     * AdPipeline.getContext() once at that point.
     */
    private static class InstanceHolder {
        private static DownloadManager instance = new DownloadManager();
    }

    public static DownloadManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Order matters. A running download only triggers a wait toast, and an installed app is
     * launched before any file check. A download starts only when neither the app nor the file
     * exists.
     */
    public void enqueue(Context context, AdItem ad) {
        final String url = ad.getDownloadUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // The ad is registered before any early return, so it joins the URL's listener set even
        // when the download is running; the set is dropped when the app opens or installs.
        HashSet<ListenerWrapper<AdItem>> listenerWrappers = listeners.get(url);
        if (listenerWrappers == null) {
            listenerWrappers = new HashSet<>();
            listeners.put(url, listenerWrappers);
        }
        listenerWrappers.add(new ListenerWrapper<>(ad));

        if (isDownloading(context, ad)) {
            return;
        }

        if (tryOpenApp(context, ad)) {
            listeners.remove(url);
            return;
        }

        if (tryInstall(context, ad)) {
            listeners.remove(url);
            return;
        }

        ToastUtils.show(context, StringRes.xm_start_download, Toast.LENGTH_SHORT);
        startTask(ad);
    }

    /**
     * Shows the wait toast as a side effect whenever tasks holds the URL, so it is not a silent
     * query.
     */
    public boolean isDownloading(Context context, AdItem ad) {
        String url = ad.getDownloadUrl();
        TaskCallback callback = tasks.get(url);
        if (callback != null) {
            ToastUtils.show(context, StringRes.xm_app_downloading_please_wait, Toast.LENGTH_SHORT);
            return true;
        }
        return false;
    }

    /**
     * An empty landing URL is filled with the installed app's label and saved back on the ad for
     * later calls. A successful launch reports through reportEnd.
     */
    public boolean tryOpenApp(Context context, AdItem ad) {
        String packageName = ad.getPackageName();
        String appName = ad.getLandingUrl();
        if (CommonUtils.isPackageInstalled(context, packageName)) {
            if (TextUtils.isEmpty(appName)) {
                appName = CommonUtils.getAppLabel(context, packageName);
                ad.setLandingUrl(appName);
            }

            ToastUtils.show(context, (TextUtils.isEmpty(appName) ? "该软件" : appName) + "已经安装，正在跳转到 APP...", Toast.LENGTH_SHORT);
            PackageUtils.launchApp(context, packageName);
            ad.reportEnd();
            return true;
        }
        return false;
    }

    /**
     * getUrlHash serves as the local APK path. If a package name can be read from that file, it is
     * stored on the ad before installing and calling reportActive.
     */
    public boolean tryInstall(Context context, AdItem ad) {
        String path = ad.getUrlHash();
        if (new File(path).exists()) {
            String packageName = CommonUtils.getApkPackageName(context, path);
            if (!TextUtils.isEmpty(packageName)) {
                ad.setPackageName(packageName);
            }
            PackageUtils.installApkFromPath(context, path, null);
            ad.reportActive();
            return true;
        }
        return false;
    }

    /**
     * The notifier gets the same set object that is stored in listeners. Ads that enqueue this URL
     * while the download runs therefore reach it too.
     */
    private void startTask(AdItem ad) {
        String url = ad.getDownloadUrl();
        DownloadNotifier notifier = new DownloadNotifier(listeners.get(url));
        DownloadTask task = new DownloadTask();
        task.setUrl(url);
        task.setSource(ad.getSource());
        task.setPath(ad.getUrlHash());
        task.setReferrer(ad.getTopic());
        final TaskCallback callback = new DownloadTask2(context, task, notifier);
        // The task is registered before the thread starts, so a concurrent enqueue already sees it
        // as running.
        tasks.put(url, callback);
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        }).start();
    }

    /**
     * Forwards onFailure only to a running task and ignores unknown URLs. The entry stays until
     * removeTask runs.
     */
    public void cancelTask(String url) {
        TaskCallback callback = tasks.get(url);
        if (callback != null) {
            callback.onFailure();
        }
    }

    public void removeTask(String url) {
        tasks.remove(url);
        listeners.remove(url);
    }

}
