/*
 * Picks the directory for downloaded ad files and checks free space there. getDownloadPath
 * resolves the directory once, caches it in memory and persists it under "app_storage_path", and
 * hasEnoughSpace uses that path for its free-space check. Other methods read an APK's package name
 * and delete a file.
 */
package com.fenvenex.shadow.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.fenvenex.shadow.ShadowSdk;

import java.io.File;

public class StorageUtils {

    private static String downloadPath;

    public static String getDownloadPath() {
        if (!TextUtils.isEmpty(downloadPath)) {
            return downloadPath;
        }

        Context context = ShadowSdk.getContext();
        File storagePath;
        // From M the external Downloads directory is used only when write permission is held;
        // otherwise internal storage is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                storagePath = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            } else {
                // 如果没有6.0之后版本的外部存储写权限则，用内部存储
                storagePath = context.getFilesDir();
            }
        } else {
            storagePath = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        }

        if (storagePath != null) {
            // Files go into an "xm_ad_downloaded" subfolder, which may not exist yet;
            // hasEnoughSpace creates it.
            downloadPath = storagePath.getAbsolutePath() + File.separator + "xm_ad_downloaded";
            SpUtils.putString(context, "app_storage_path", downloadPath);
            return downloadPath;
        }

        // With no directory available, the last persisted path is returned, or else a fixed
        // external path built from the package name; this result is not cached, so the next call
        // tries again.
        String defaultPath =
                "/storage/emulated/0/Android/data/" + context.getPackageName() + "/files/Download";
        return SpUtils.getString(context, "app_storage_path", defaultPath);
    }

    public static boolean hasEnoughSpace(long size) {
        String rootPath = getDownloadPath();
        if (TextUtils.isEmpty(rootPath)) {
            return false;
        }

        File dir = new File(rootPath);
        if (!dir.exists()) {
            // The directory is created first because StatFs needs an existing path.
            dir.mkdirs();
        }

        return getAvailableBytes(dir) >= size;
    }

    private static long getAvailableBytes(File file) {
        StatFs stat = new StatFs(file.getPath());
        long blockSize = stat.getBlockSize();
        // Four blocks are held back: with 4096-byte blocks and 1000 available, the result is 996 ×
        // 4096 = 4,079,616 bytes.
        long availableBlocks = stat.getAvailableBlocks() - 4L;
        return availableBlocks * blockSize;
    }

    public static String getApkPackageName(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        // Null when the archive cannot be parsed or carries no application info.
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (info != null && info.applicationInfo != null) {
            return info.packageName;
        }
        return null;
    }

    public static void deleteFile(String filePath) {
        File file = new File(filePath);
        // The result of delete is ignored.
        if (file.exists()) {
            file.delete();
        }
    }
}
