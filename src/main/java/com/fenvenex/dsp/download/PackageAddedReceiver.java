package com.fenvenex.dsp.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fenvenex.dsp.action.AdPipeline;

/**
 * 应用安装完成：若是广告下载的应用，打开它并上报安装完成和激活。
 */
public class PackageAddedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            return;
        }
        Uri data = intent.getData();
        if (data == null) {
            return;
        }
        AdPipeline.getDownloadManager().removeTask(data.getSchemeSpecificPart());
    }
}
