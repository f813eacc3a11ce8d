/*
 * Reads the host app's own package info and installs or launches other apps. The version name and
 * the install date are cached in static fields, and the date is also stored in SpUtils under
 * "xn_installTime". installApkFromPath wraps a path in a File and passes it to installApk.
 * installApk checks that the file exists, optionally verifies its MD5 through md5Of, and only then
 * starts the system installer. A missing file or an MD5 mismatch is reported with a short toast
 * and stops the install.
 */
package com.fenvenex.shadow.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenvenex.shadow.ShadowSdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;

public class PackageUtils {

    private static String cachedVersionName;
    private static String cachedInstallTime;

    public static String getVersionName(Context context) {
        if (!TextUtils.isEmpty(cachedVersionName)) {
            return cachedVersionName;
        }

        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            // Only a non-empty version name is reused; a lookup failure returns null without
            // caching, so the next call tries again.
            cachedVersionName = info.versionName;
        } catch (Exception e) {
            return null;
        }

        return cachedVersionName;
    }

    public static String getInstallTime(Context context) {
        if (!TextUtils.isEmpty(cachedInstallTime)) {
            return cachedInstallTime;
        }

        cachedInstallTime = SpUtils.getString(context, "xn_installTime", null);
        if (!TextUtils.isEmpty(cachedInstallTime)) {
            return cachedInstallTime;
        }

        long now;
        try {
            String packageName = context.getPackageName();
            // firstInstallTime is kept across updates, so the date marks the first install; if the
            // lookup fails, the current time is used instead and then persisted.
            now = context.getPackageManager().getPackageInfo(packageName, 0).firstInstallTime;
        } catch (Exception e) {
            now = System.currentTimeMillis();
        }

        // Produces six digits, two each for year, month and day; once stored in preferences, the
        // value is never recomputed.
        cachedInstallTime = new SimpleDateFormat("yyMMdd").format(now);

        SpUtils.putString(context, "xn_installTime", cachedInstallTime);
        return cachedInstallTime;
    }

    public static void installApkFromPath(final Context context, String apkPath, final String apkMd5) {
        File file = new File(apkPath);
        installApk(context, file, apkMd5);
    }

    public static void installApk(final Context context, File file, String apkMd5) {
        if (file == null || !file.exists()) {
            ToastUtils.show(context, "安装包不存在", Toast.LENGTH_SHORT);
            return;
        }

        // An empty expected MD5 skips verification; otherwise the expected value is trimmed and
        // compared ignoring case, and a file that cannot be hashed fails the check.
        if (!TextUtils.isEmpty(apkMd5)) {
            String actualMd5 = md5Of(file);
            if (actualMd5 == null || !actualMd5.equalsIgnoreCase(apkMd5.trim())) {
                ToastUtils.show(context, "安装包校验失败", Toast.LENGTH_SHORT);
                return;
            }
        }

        Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        // NEW_TASK allows the installer to be started from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            String authority = ShadowSdk.getContext().getPackageName() + ".fileprovider";
            Uri contentUri = FileProvider.getUriForFile(context, authority, file);
            intent.setData(contentUri);
        } else {
            intent.setData(Uri.fromFile(file));
        }

        context.startActivity(intent);
    }

    /**
     * Streams the file in 8192-byte chunks so a large APK is never loaded whole, and returns 32
     * lowercase hex characters, or null on any error; the stream is closed on every path.
     */
    private static String md5Of(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 启动第三方应用
     */
    public static boolean launchApp(Context context, String packageName) {
        // Returns false when starting the launch activity throws SecurityException.
        PackageManager manager = context.getPackageManager();
        Intent launchIntent = manager.getLaunchIntentForPackage(packageName);
        try {
            if (launchIntent != null) {
                launchIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(launchIntent);
            }
        } catch (SecurityException e) {
            return false;
        }

        return true;
    }

}
