package com.pelraria.business.app.lifecycle;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面栈：BaseActivity（以及游戏页）创建时加入、销毁时移除，最后加入的在栈顶。
 */
public class ActivityHelper {
    private static final List<Activity> sActivities = new ArrayList<>();

    /**
     * 同一页面只记一次。
     */
    public static synchronized void addActivity(Activity activity) {
        if (activity != null && !sActivities.contains(activity)) {
            sActivities.add(activity);
        }
    }

    public static synchronized void removeActivity(Activity activity) {
        sActivities.remove(activity);
    }

    /**
     * 栈顶未在关闭中的页面，没有时返回 null。
     */
    public static synchronized Activity getCurrentActivity() {
        for (int i = sActivities.size() - 1; i >= 0; i--) {
            Activity activity = sActivities.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 按类的 canonical name 判断该页面是否在栈中且未在关闭。
     */
    public static synchronized boolean isActivityRunning(String className) {
        for (Activity activity : sActivities) {
            if (!activity.isFinishing() && activity.getClass().getCanonicalName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 关闭栈中除 except 以外的所有页面。
     */
    public static synchronized void finishAll(Activity except) {
        for (Activity activity : new ArrayList<>(sActivities)) {
            if (activity != except && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 关闭激励视频页，并把它移出栈，之后 getCurrentActivity 返回它下面的页面。
     */
    public static synchronized void closeRewardVideo(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.finish();
        sActivities.remove(activity);
    }
}
