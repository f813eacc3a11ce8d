/*
 * Low-priority task that reports an ad's current install state. If the package is installed, it
 * calls notifyDismissed with true. If an APK already exists at getUrlHash, it calls
 * onInstallFinished with true and a task whose retry count is 2. Otherwise it calls
 * notifyShowStart. The checks run in that order, and any exception is swallowed so the task never
 * throws outward.
 */
package com.fenvenex.dsp.download;

import android.content.Context;

import com.fenvenex.dsp.action.AdItem;
import com.fenvenex.dsp.support.CommonUtils;
import com.fenvenex.shadow.interfaces.Priority;
import com.fenvenex.shadow.interfaces.PriorityTask;

import java.io.File;

public class SyncDownloadStatusTask implements PriorityTask {
    private Context context;
    private AdItem ad;

    public SyncDownloadStatusTask(Context context, AdItem ad) {
        this.context = context;
        this.ad = ad;
    }

    @Override
    public void run() {
        if (ad == null) {
            return;
        }
        try {
            String packageName = ad.getPackageName();
            if (CommonUtils.isPackageInstalled(context, packageName)) {
                ad.notifyDismissed(true);
                return;
            }
            String apkPath = ad.getUrlHash();
            if (new File(apkPath).exists()) {
                DownloadTask task = new DownloadTask();
                task.setRetryCount(2);
                task.setPath(apkPath);
                ad.onInstallFinished(task, true);
                return;
            }
            ad.notifyShowStart();
        } catch (Exception ignored) {

        }
    }

    @Override
    public Priority getPriority() {
        return Priority.LOW;
    }

    @Override
    public String getTaskName() {
        return "sync_download_status";
    }
}
