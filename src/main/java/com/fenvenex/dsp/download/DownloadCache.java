/*
 * Keeps up to ten pending app ads, keyed by package name, with a list that records the order they
 * were added so the oldest can be evicted. When removeTask gets a package name still in the map,
 * the matching ad is dismissed, its end is reported and that app is launched. Both methods are
 * synchronized on the instance, so the map and the list change together.
 */
package com.fenvenex.dsp.download;

import android.text.TextUtils;

import com.fenvenex.dsp.action.AdItem;
import com.fenvenex.dsp.action.AdPipeline;
import com.fenvenex.shadow.util.PackageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * app cache for app ads
 */
public class DownloadCache {
    private static final int MAX_CACHE_SIZE = 10;
    private final Map<String, AdItem> taskMap = new HashMap<>();
    private final List<AdItem> taskList = new ArrayList<>(MAX_CACHE_SIZE);

    public synchronized void addTask(final AdItem adItem) {
        try {
            // Eviction is first-in first-out: at the limit, the oldest list entry is dropped from
            // both collections before the new ad goes in.
            if (taskMap.size() >= MAX_CACHE_SIZE) {
                AdItem removeItem = taskList.remove(0);
                taskMap.remove(removeItem.getPackageName());
            }
            taskMap.put(adItem.getPackageName(), adItem);
            taskList.add(adItem);
        } catch (Exception e) {
        }
    }

    public synchronized void removeTask(final String packageName) {
        AdItem remove = taskMap.remove(packageName);
        for (int i = 0; i < taskList.size(); i++) {
            AdItem item = taskList.get(i);
            if (TextUtils.equals(item.getPackageName(), packageName)) {
                taskList.remove(i);
                break;
            }
        }
        // Only an ad still present in the map is dismissed, reported and launched; an unknown
        // package name changes nothing.
        if (remove != null) {
            remove.dismiss();
            remove.reportEnd();
            PackageUtils.launchApp(AdPipeline.getContext(), packageName);
        }
    }
}
