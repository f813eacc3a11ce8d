/*
 * Holds one posted download notification and the percentage last drawn on it, so updateProgress
 * can skip unchanged values and edit the stored notification's views.
 */
package com.fenvenex.dsp.download.notification;

import android.app.Notification;

public class NotificationInfo {

    private Notification notification;//通知栏
    private int progress;//进度

    public Notification getNotification() {
        return notification;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }
}
