/*
 * Opens a URL in whichever app handles ACTION_VIEW and reports whether the activity started.
 */
package com.fenvenex.shadow.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class UrlOpener {
    /**
     * 使用系统打开链接
     *
     * @return 是否成功跳转
     */
    public static boolean openUrl(Context context, String url) {
        // Returns false for an empty URL, one that StringUtils.isValidUrl rejects, or when
        // startActivity throws, for example when no app can handle it.
        if (!TextUtils.isEmpty(url) && isValidUrl(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Starting an activity from a non-Activity context requires NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    public static boolean isValidUrl(String url) {
        return StringUtils.isValidUrl(url);
    }

}
