package com.fenvenex.dsp;

import android.net.Uri;
import android.view.View;

/**
 * 原生广告视图
 */
public interface NativeAdView {

    /**
     * 广告标记
     */
    interface Player {
    }

    /**
     * 当广告曝光时回调
     */
    interface OnAdExposureListener {
        /**
         * Receives the marker of the ad that was exposed, so the callback can tell which ad it is
         * about.
         */
        void onExposure(Player adMarker);
    }

    /**
     * 广告点击事件回调
     */
    interface OnAdClickListener {
        /**
         * Receives the marker of the clicked ad. Touch and long-touch callbacks get the same
         * marker plus x and y.
         */
        void onClick(Player adMarker);
    }

    /**
     * 广告点击触摸事件回调
     */
    interface OnAdTouchListener {

        /**
         * @param adMarker 广告标记
         */
        boolean onTouch(Player adMarker, int x, int y);
    }

    /**
     * 广告长按事件回调
     */
    interface OnAdLongTouchListener {

        /**
         * @param adMarker 广告标记
         */
        boolean onLongTouch(Player adMarker, int x, int y);

    }

    /**
     * 返回view
     * @return 视图
     */
    View getView();

    /**
     * 设置位置偏移量
     * @param offsetX 水平偏移量
     * @param offsetY 竖直偏移量
     */
    void setOffset(float offsetX, float offsetY);

    /**
     * 设置进度
     * @param progress 进度
     */
    void setProgress(int progress);

    /**
     * 设置播放路径或地址
     * @param uri 路径地址
     */
    void setVideoUri(Uri uri);

    /**
     * 设置广告点击监听
     * @param listener 点击监听
     */
    void setOnAdClickListener(OnAdClickListener listener);

    /**
     * 设置原生广告触摸监听
     * @param listener 触摸监听
     */
    void setOnAdTouchListener(OnAdTouchListener listener);

    /**
     * 设置广告长按监听
     * @param listener 监听
     */
    void setOnAdLongTouchListener(OnAdLongTouchListener listener);

    /**
     * 设置广告曝光监听
     * @param listener 曝光监听
     */
    void setOnAdExposureListener(OnAdExposureListener listener);

    /**
     * 设置是否静音
     * @param muted 静音
     */
    void setMuted(boolean muted);

    /**
     * 开启播放
     */
    void play();

    /**
     * 暂停播放
     */
    void pause();

    /**
     * 释放播放器
     */
    void release();

    /**
     * 视频正在播放
     * @return true，播放
     */
    boolean isPlaying();

    /**
     * 获取广告视频总时长
     * @return 总时长
     */
    int getDuration();

    /**
     * 获取广告视频当前播放进度
     * @return 当前进度
     */
    int getCurrentPosition();


    /**
     * 获取进度
     * @return 进度
     */
    int getProgress();

}
