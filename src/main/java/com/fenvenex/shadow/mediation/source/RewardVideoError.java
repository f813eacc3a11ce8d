package com.fenvenex.shadow.mediation.source;

/**
 * 激励视频播放失败，code 由广告源给出。
 */
public class RewardVideoError extends Exception {

    private final int code;

    public RewardVideoError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
