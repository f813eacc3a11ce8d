/*
 * Shows and updates one status-bar notification per download, keyed by the task's raw URL, and
 * uses that URL's hashCode as both the notification id and the PendingIntent request code.
 * showNotification builds the notification once per URL from a custom layout and stores it.
 * updateProgress then rewrites that same notification's views as progress changes, or cancels it
 * when the task ends. Taps and swipe-away go to AppDownloadHandlerService as continue, install or
 * delete actions that carry the raw URL. A single instance, built from the pipeline's context, is
 * shared through a holder class.
 */
package com.fenvenex.dsp.download.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.fenvenex.dsp.ResourceIds.Id;
import com.fenvenex.dsp.ResourceIds.Layout;
import com.fenvenex.dsp.action.AdPipeline;
import com.fenvenex.dsp.download.DownloadTask;
import com.fenvenex.dsp.download.service.AppDownloadHandlerService;
import com.fenvenex.shadow.util.DeviceUtils;

import java.util.HashMap;

public class NotificationHelper {

    private final NotificationManager notificationManager;
    private final Context context;
    /**
     * Maps each raw URL to its posted notification and the last percentage shown. Entries are
     * added by showNotification and never removed here, so each URL is posted by showNotification
     * at most once.
     */
    private final HashMap<String, NotificationInfo> notifications = new HashMap<>();
    private final String channelId;

    /**
     * The holder class delays construction until the first call, and class initialization runs the
     * constructor only once even when first calls overlap.
     */
    public static NotificationHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private NotificationHelper(Context context) {
        this.context = context.getApplicationContext();
        this.channelId = "xm_download_notify";
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // On Android 8.0 and later a notification needs a registered channel to be shown, so the
        // channel is created when the instance is built.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //适配android8.0的下载通知(设置渠道)
            // 通知渠道的id
            String id = channelId;
            // 用户可以看到的通知渠道的名字.
            CharSequence name = "下载进度通知";
            // 用户可以看到的通知渠道的描述
            String description = "通知栏";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            // 配置通知渠道的属性
            mChannel.setDescription(description);
            // 设置通知出现时的闪灯（如果 android 设备支持的话）
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);

            notificationManager.createNotificationChannel(mChannel);

        }
    }

    /**
     * Does nothing for a URL that has no notification shown yet.
     */
    public void updateProgress(DownloadTask downloadTask){
        if (TextUtils.isEmpty(downloadTask.getUrl())) {
            return;
        }

        NotificationInfo notificationInfo = notifications.get(downloadTask.getUrl());
        if (notificationInfo == null) {
            return;
        }

        // Status 2 (ready) or 1 (canceled or failed) removes the notification. Its map entry
        // stays, so showNotification will not post it again for that URL.
        if (downloadTask.getRetryCount() == 2 || downloadTask.getRetryCount() == 1) {
            notificationManager.cancel(downloadTask.getUrl().hashCode());
        } else {
            Notification notification = notificationInfo.getNotification();
            // Posts again only when the whole percentage changes, e.g. 41 to 42, so each per-chunk
            // progress callback does not cause a notify. The stored progress starts at 0, so a 0%
            // update is skipped.
            if (notificationInfo.getProgress() != downloadTask.getProgress()) {
                RemoteViews contentView = notification.contentView;
                String progress;
                progress = downloadTask.getProgress() + "%";
                contentView.setTextViewText(Id.download_notification_progress, progress);
                contentView.setProgressBar(Id.download_notification_progressbar, 100, downloadTask.getProgress(), false);
                notificationManager.notify(downloadTask.getUrl().hashCode(), notification);
                notificationInfo.setProgress(downloadTask.getProgress());
            }
        }
    }
    /**
     * Returns early for a null task, an empty URL or a URL that is already shown.
     */
    public void showNotification(DownloadTask downloadTask) {
        if (downloadTask == null || TextUtils.isEmpty(downloadTask.getUrl())) {
            return;
        }
        NotificationInfo notificationInfo = notifications.get(downloadTask.getUrl());
        if (notificationInfo != null) {
            return;
        }

        //android8.0以上通知，配置channelId
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setAutoCancel(true);
        builder.setWhen(System.currentTimeMillis());

        // The layout follows the system dark mode at the moment the notification is built.
        int layoutId = DeviceUtils.isDarkMode(context) ? Layout.xm_download_notification_layout_dark : Layout.xm_download_notification_layout;
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layoutId);
        remoteViews.setTextViewText(Id.download_notification_title, downloadTask.getReferrer());

        int iconId = 0;
        // Status 3 (about to start), 4 (in progress), 5 (paused) and 2 (ready) each get an icon
        // and a label. Any other status leaves iconId at 0, so nothing is posted or stored.
        switch (downloadTask.getRetryCount()) {
            case 2:
                iconId = android.R.drawable.stat_sys_download_done;
                remoteViews.setTextViewText(Id.download_notification_progress,  "立即安装");
                break;
            case 3:
                iconId = android.R.drawable.stat_sys_download;
                remoteViews.setTextViewText(Id.download_notification_progress,  "即将开始");
                break;
            case 5:
                iconId = android.R.drawable.stat_sys_warning;
                remoteViews.setTextViewText(Id.download_notification_progress,  "暂停");
                break;
            case 4:
                iconId = android.R.drawable.stat_sys_download;
                remoteViews.setTextViewText(Id.download_notification_progress,  downloadTask.getProgress() + "%");
                break;
        }
        if (iconId == 0 ) {
            return;
        }
        builder.setSmallIcon(iconId);
        remoteViews.setProgressBar(Id.download_notification_progressbar, 100, downloadTask.getProgress(), false);
        // Tapping a paused notification asks the service to continue; tapping a finished one asks
        // it to install.
        if (downloadTask.getRetryCount() == 5) {//暂停，显示继续
            Intent download = new Intent(context, AppDownloadHandlerService.class);
            download.setAction("com.xm.dsp.AppDownloadContinue");
            download.putExtra("extra_raw_url", downloadTask.getUrl());
            PendingIntent pIntent = PendingIntent.getService(context, downloadTask.getUrl().hashCode(), download, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pIntent);
        }  else if (downloadTask.getRetryCount() == 2) {
            Intent install = new Intent(context, AppDownloadHandlerService.class);
            install.setAction("com.xm.dsp.AppDownloadInstall");
            install.putExtra("extra_raw_url", downloadTask.getUrl());
            PendingIntent pIntent = PendingIntent.getService(context, downloadTask.getUrl().hashCode(), install, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pIntent);
        }

        // Lights and sound are turned off on the builder, and the custom RemoteViews then replaces
        // the built content view.
        Notification build = builder.setLights(0, 0, 0)
                .setSound(null).build();
        build.contentView = remoteViews;

        Intent deleteIntent = new Intent();
        deleteIntent.putExtra("extra_raw_url", downloadTask.getUrl());
        deleteIntent.setClass(context, AppDownloadHandlerService.class);
        deleteIntent.setAction("com.xm.dsp.AppDownloadDelete");
        // It shares the content intent's request code but has a different action, so it is a
        // separate PendingIntent; FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
        build.deleteIntent = PendingIntent.getService(context.getApplicationContext(), downloadTask.getUrl().hashCode(), deleteIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationInfo newNotify = new NotificationInfo();
        newNotify.setNotification(build);
        notifications.put(downloadTask.getUrl(), newNotify);
        notificationManager.notify(downloadTask.getUrl().hashCode(), build);
    }


    private static class InstanceHolder {
        private static final NotificationHelper INSTANCE = new NotificationHelper(AdPipeline.getContext());
    }
}
