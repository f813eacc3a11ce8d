package com.fenvenex.dsp.download.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.fenvenex.dsp.action.AdItem;
import com.fenvenex.dsp.action.AdPipeline;
import com.fenvenex.dsp.download.DownloadManager;
import com.fenvenex.shadow.util.PackageUtils;

/**
 * 下载通知的点击和删除：继续下载、安装、取消下载。
 */
public class AppDownloadHandlerService extends Service {

    public static final String ACTION_CONTINUE = "com.xm.dsp.AppDownloadContinue";
    public static final String ACTION_INSTALL = "com.xm.dsp.AppDownloadInstall";
    public static final String ACTION_DELETE = "com.xm.dsp.AppDownloadDelete";
    public static final String EXTRA_RAW_URL = "extra_raw_url";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            handle(intent.getAction(), intent.getStringExtra(EXTRA_RAW_URL));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void handle(String action, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (ACTION_CONTINUE.equals(action)) {
            // 按原下载地址重新下载，已下载的部分从记录处续传
            AdItem item = new AdItem();
            item.setDownloadUrl(url);
            DownloadManager.getInstance().enqueue(this, item);
        } else if (ACTION_INSTALL.equals(action)) {
            PackageUtils.installApkFromPath(this, AdPipeline.hashUrl(url), null);
        } else if (ACTION_DELETE.equals(action)) {
            DownloadManager.getInstance().cancelTask(url);
        }
    }
}
