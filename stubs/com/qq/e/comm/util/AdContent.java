// Part of the GDT (Tencent ads) SDK stand-in. The real SDK fetches its ads from the ad network;
// this one builds each ad on this machine from the request it gets (app id, position id, the ad's
// place in the batch, the picture size) and calls the app's listeners as the SDK does, on the main
// thread. No network. In a batch the first ad (index 0, 2, ...) opens a web page and the next one
// (index 1, 3, ...) is an app's video ad. Its picture is one colour (taken from the position id) in
// the shape of the given size, a small PNG written to the app's cache as the SDK caches its
// creatives.
package com.qq.e.comm.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class AdContent {

    public static final int ERROR_NO_APP_ID = 4001;
    public static final int ERROR_NO_POS_ID = 4002;
    public static final int ERROR_NOT_LOADED = 4011;
    public static final int ERROR_SHOWN = 4012;
    private static final int ICON_SIZE = 100;
    private static final int MAX_PICTURE_SIDE = 64;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final String posId;
    public final int index;
    public final boolean appAd;
    public final String title;
    public final String desc;
    public final String imageUrl;
    public final int imageWidth;
    public final int imageHeight;
    public final String iconUrl;
    /** the package of an app ad's app, else null */
    public final String packageName;

    private AdContent(Context context, String posId, int index, int width, int height) {
        this.posId = posId;
        this.index = index;
        this.appAd = index % 2 == 1;
        String number = posId + " #" + (index + 1);
        this.title = appAd ? "应用 " + number : "广告 " + number;
        this.desc = appAd ? "下载应用 " + number : "广告 " + number + " 的网页";
        int color = Color.HSVToColor(new float[]{(posId.hashCode() & 0x7fffffff) % 360, 0.6f, 0.8f});
        String name = posId.replaceAll("[^A-Za-z0-9_]", "_") + "_" + index;
        this.imageUrl = write(context, name + "_" + width + "x" + height, width, height, color);
        this.imageWidth = width;
        this.imageHeight = height;
        this.iconUrl = write(context, name + "_icon", ICON_SIZE, ICON_SIZE, color);
        this.packageName = appAd ? "com.example.gdt." + name.toLowerCase() : null;
    }

    public static AdContent make(Context context, String posId, int index, int width, int height) {
        return new AdContent(context, posId, index, width, height);
    }

    /** the picture behind imageUrl, as the SDK's views show it */
    public Bitmap picture() {
        return BitmapFactory.decodeFile(Uri.parse(imageUrl).getPath());
    }

    /** the error a request with these ids gets, or null when it can be served */
    public static AdError check(String appId, String posId) {
        if (TextUtils.isEmpty(appId)) {
            return new AdError(ERROR_NO_APP_ID, "appId is empty");
        }
        if (TextUtils.isEmpty(posId)) {
            return new AdError(ERROR_NO_POS_ID, "posId is empty");
        }
        return null;
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    public static void postDelayed(Runnable r, long delayMs) {
        MAIN.postDelayed(r, delayMs);
    }

    public static void cancel(Runnable r) {
        MAIN.removeCallbacks(r);
    }

    /** writes the picture once and gives its file:// URL */
    private static String write(Context context, String name, int width, int height, int color) {
        File dir = new File(context.getCacheDir(), "gdt_ad_creatives");
        File file = new File(dir, name + ".png");
        if (!file.exists()) {
            dir.mkdirs();
            // one colour only, so a small picture of the same shape shows the same when scaled
            float scale = Math.min(1f, (float) MAX_PICTURE_SIDE / Math.max(width, height));
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, Math.round(width * scale)),
                    Math.max(1, Math.round(height * scale)), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            OutputStream out = null;
            try {
                out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                file.delete();
            } finally {
                bitmap.recycle();
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        return Uri.fromFile(file).toString();
    }
}
