package com.pelraria.busniess.nativeh5.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.pelraria.business.app.base.BaseActivity;

/**
 * 打开页面：空地址打开主界面（游戏），其他地址在 MainPigH5Activity 里打开。
 * 页面按类名打开，登录页、游戏页和网页互相打开时不必彼此依赖。
 */
public class H5Launcher {

    /** 主界面：游戏 */
    static final String MAIN_SCREEN = "com.pelraria.busniess.snake.activity.AppActivity";
    /** 网页 */
    static final String WEB_PAGE = "com.pelraria.busniess.snake.activity.MainPigH5Activity";

    /**
     * url 为空时打开主界面，否则打开网页
     */
    public static void launch(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            Intent intent = mainIntent(context, null);
            context.startActivity(intent);
        } else {
            openUrl(context, url);
        }
    }

    /**
     * 打开网页
     */
    public static void openUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            launch(context, url);
            return;
        }
        context.startActivity(webIntent(context, url));
    }

    /**
     * 默认样式打开网页
     */
    public static void openWebPageDefaultStyle(Context context, String url) {
        openUrl(context, url);
    }

    /**
     * 打开主界面并清掉之前的页面（如登录页），flag 说明从哪里来，例如 "login"
     */
    public static void openWithFlag(Activity activity, String flag) {
        activity.startActivity(mainIntent(activity, flag));
    }

    /**
     * H5 打开新网页，带标题栏
     */
    public static void openWithNavBar(Activity activity, String url, boolean showTransition) {
        openWebPage(activity, url, false, showTransition);
    }

    /**
     * H5 打开新网页，不带标题栏
     */
    public static void openWithoutNavBar(Activity activity, String url, boolean showTransition) {
        openWebPage(activity, url, true, showTransition);
    }

    /**
     * 通过 scheme 地址唤起其他应用
     *
     * @return false：没有应用能打开这个地址（未安装）
     */
    public static boolean openApp(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static void openWebPage(Activity activity, String url, boolean hideTitle, boolean showTransition) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = webIntent(activity, url);
        intent.putExtra("hideTitle", hideTitle);
        if (activity instanceof BaseActivity) {
            // 带转场时新页面不滑入（BaseActivity 的 nomove 动画）
            ((BaseActivity) activity).startActivityWithTransition(intent, showTransition);
        } else {
            activity.startActivity(intent);
        }
    }

    private static Intent webIntent(Context context, String url) {
        Intent intent = new Intent();
        intent.setClassName(context, WEB_PAGE);
        intent.putExtra("url", url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private static Intent mainIntent(Context context, String from) {
        Intent intent = new Intent();
        intent.setClassName(context, MAIN_SCREEN);
        if (from != null) {
            intent.putExtra("from", from);
        }
        // 游戏页只在任务栈底时初始化（AppActivity.onCreate 的 isTaskRoot）
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }
}
