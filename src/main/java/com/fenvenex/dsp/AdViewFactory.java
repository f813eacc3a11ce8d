package com.fenvenex.dsp;

import android.content.Context;

/**
 * 视图创建工厂
 */
public interface AdViewFactory {

    /**
     * 创建原生广告视图
     *
     * @param context context
     * @return 原生广告视图
     */
    NativeAdView createView(Context context);

}
