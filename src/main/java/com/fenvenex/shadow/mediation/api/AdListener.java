package com.fenvenex.shadow.mediation.api;

/**
 * 下载类广告的状态：-1 无，1 未下载，2 下载中（progress 为百分比），3 已下载待安装，4 已安装，5 失败，6 暂停。
 */
public class AdListener {

    private final int state;
    private final int progress;

    public AdListener(int state, int progress) {
        this.state = state;
        this.progress = progress;
    }

    public int getState() {
        return state;
    }

    public int getProgress() {
        return progress;
    }
}
