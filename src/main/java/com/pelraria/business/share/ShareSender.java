package com.pelraria.business.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.leshu.snake.R;
import com.pelraria.business.AppContext;
import com.pelraria.business.common.toast.ToastUtils;

/**
 * 分享：经系统分享交给微信（好友 "weChat"、朋友圈 "weChatZone"）、QQ 或系统选择器
 */
public class ShareSender {

    public static final String WECHAT = "weChat";
    public static final String WECHAT_ZONE = "weChatZone";

    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    /**
     * 分享给微信好友或朋友圈
     */
    public void share(Activity activity, ShareParams params, String platform) {
        Intent intent = params.toIntent();
        String target = WECHAT_ZONE.equals(platform)
                ? "com.tencent.mm.ui.tools.ShareToTimeLineUI"
                : "com.tencent.mm.ui.tools.ShareImgUI";
        intent.setComponent(new ComponentName(WECHAT_PACKAGE, target));
        start(activity, intent);
    }

    /**
     * 把文字发给 QQ
     */
    public static void sendText(Activity activity, String content) {
        ShareParams params = new ShareParams();
        params.setShareType(ShareParams.TYPE_TEXT);
        params.setContent(content);
        Intent intent = params.toIntent();
        intent.setPackage(QQ_PACKAGE);
        start(activity, intent);
    }

    /**
     * 系统分享选择器
     */
    public static void shareSystem(Activity activity, Intent intent) {
        start(activity, Intent.createChooser(intent, null));
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 分享图片用的 FileProvider
     */
    static String getAuthority() {
        return AppContext.getContext().getPackageName() + ".share.fileprovider";
    }

    private static void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show(R.string.share_fail);
        }
    }
}
