package com.pelraria.business.analytics.page;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

/**
 * 统计用的页面名
 */
public class PageNameResolver {

    /**
     * The activity's own label in the manifest, else className.
     */
    public static String resolve(Activity activity, String className) {
        try {
            PackageManager pm = activity.getPackageManager();
            ActivityInfo info = pm.getActivityInfo(activity.getComponentName(), 0);
            if (info.labelRes != 0 || info.nonLocalizedLabel != null) {
                return info.loadLabel(pm).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // not in the manifest
        }
        return className;
    }
}
