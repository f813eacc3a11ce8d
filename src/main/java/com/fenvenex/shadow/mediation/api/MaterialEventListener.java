package com.fenvenex.shadow.mediation.api;

/**
 * 广告素材的展示、点击、关闭、奖励事件。
 */
public interface MaterialEventListener {

    void onShow();

    void onClick();

    void onClose();

    void onReward();

    /**
     * 只有激励视频播放出错时才会调用
     */
    default void onError() {
    }
}
