// Part of the CSJ (Pangle) ad SDK stand-in (see TTAdSdk): the content of one ad, made from the
// request. In a batch the first ad (index 0, 2, ...) is a landing-page ad, whose click is only
// reported, and the next one (index 1, 3, ...) downloads an app. Its picture is one colour (taken from the code id) in the
// shape of the accepted image size, a small PNG written to the app's cache as the SDK caches its
// creatives; the texts name the code id and the ad's place in the batch.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

final class Creative {

    static final int KIND_FEED = 1;
    static final int KIND_DRAW = 2;
    static final int KIND_EXPRESS = 3;
    static final int KIND_REWARD = 4;

    static final int INTERACTION_LANDING_PAGE = 3;
    static final int INTERACTION_DOWNLOAD = 4;

    static final int MODE_LARGE_IMAGE = 3;
    static final int MODE_VIDEO = 5;
    static final int MODE_PORTRAIT_VIDEO = 15;
    static final int MODE_PORTRAIT_IMAGE = 16;

    private static final int ICON_SIZE = 100;
    private static final int MAX_PICTURE_SIDE = 64;

    final String codeId;
    final String title;
    final String description;
    final String source;
    final int interactionType;
    final int imageMode;
    final TTImage image;
    final TTImage icon;
    /** the app an app ad downloads, null for a landing-page ad */
    final AppDownload download;

    private Creative(String codeId, String title, String description, String source, int interactionType,
                     int imageMode, TTImage image, TTImage icon, AppDownload download) {
        this.codeId = codeId;
        this.title = title;
        this.description = description;
        this.source = source;
        this.interactionType = interactionType;
        this.imageMode = imageMode;
        this.image = image;
        this.icon = icon;
        this.download = download;
    }

    static Creative make(Context context, AdSlot slot, int index, int kind) {
        String codeId = slot.getCodeId();
        boolean app = index % 2 == 1;
        int width = slot.getImgAcceptedWidth();
        int height = slot.getImgAcceptedHeight();
        boolean portrait = kind == KIND_DRAW || kind == KIND_REWARD;
        if (width <= 0 || height <= 0) {
            width = portrait ? 720 : 640;
            height = portrait ? 1280 : 360;
        }
        int mode;
        if (kind == KIND_DRAW) {
            mode = MODE_PORTRAIT_VIDEO;
        } else if (kind == KIND_REWARD || app) {
            mode = MODE_VIDEO;
        } else {
            mode = height > width ? MODE_PORTRAIT_IMAGE : MODE_LARGE_IMAGE;
        }
        int color = Color.HSVToColor(new float[]{(codeId.hashCode() & 0x7fffffff) % 360, 0.5f, 0.85f});
        String name = safe(codeId) + "_" + index;
        TTImage image = new TTImage(width, height, write(context, name + "_" + width + "x" + height, width, height, color));
        TTImage icon = new TTImage(ICON_SIZE, ICON_SIZE, write(context, name + "_icon", ICON_SIZE, ICON_SIZE, color));
        String number = codeId + " #" + (index + 1);
        if (app) {
            String appName = "应用 " + number;
            AppDownload download = new AppDownload(context, "com.example.ad." + safe(codeId).toLowerCase() + index, appName);
            return new Creative(codeId, appName, "下载" + appName, appName, INTERACTION_DOWNLOAD, mode, image, icon, download);
        }
        return new Creative(codeId, "广告 " + number, "广告 " + number + " 的详情页", "广告主 " + codeId,
                INTERACTION_LANDING_PAGE, mode, image, icon, null);
    }

    List<TTImage> images() {
        return Collections.singletonList(image);
    }

    boolean isVideo() {
        return imageMode == MODE_VIDEO || imageMode == MODE_PORTRAIT_VIDEO;
    }

    /** the picture behind an image's file:// URL, as the SDK's views show it */
    static Bitmap picture(TTImage image) {
        return BitmapFactory.decodeFile(Uri.parse(image.getImageUrl()).getPath());
    }

    private static String safe(String s) {
        return s.replaceAll("[^A-Za-z0-9_]", "_");
    }

    /** writes the picture once and gives its file:// URL */
    private static String write(Context context, String name, int width, int height, int color) {
        File dir = new File(context.getCacheDir(), "tt_ad_creatives");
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
