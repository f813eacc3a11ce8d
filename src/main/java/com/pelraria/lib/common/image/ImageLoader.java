package com.pelraria.lib.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 图片加载（Glide 3）。
 */
public class ImageLoader {

    public static void load(Context context, ImageView imageView, String url) {
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(CacheStrategyHelper.forUrl(url))
                .into(imageView);
    }

    /**
     * 加载中与加载失败都显示 placeholder。
     */
    public static void load(Context context, ImageView imageView, String url, int placeholder) {
        Glide.with(context)
                .load(url)
                .placeholder(placeholder)
                .error(placeholder)
                .diskCacheStrategy(CacheStrategyHelper.forUrl(url))
                .into(imageView);
    }

    public static void loadBitmap(Context context, String url, SimpleTarget<Bitmap> target) {
        Glide.with(context)
                .load(url)
                .asBitmap()
                .into(target);
    }

    /**
     * Fresco 的 SimpleDraweeView 自己加载地址。
     */
    public static void loadDrawee(Context context, SimpleDraweeView view, String url) {
        view.setImageURI(url);
    }
}
