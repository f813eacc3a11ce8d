package com.fenvenex.dsp;

/**
 * 广告信息
 */
public interface AdInfo {

    /**
     * 获取广告id
     * @return id
     */
    String getAdId();

    /**
     * 获取标题
     * @return 标题
     */
    String getTitle();

    /**
     * 获取描述
     * @return 描述
     */
    String getDescription();

    /**
     * 获取图片广告的图片
     * @return 图片
     */
    String getImageUrl();

    /**
     * 获取视频广告视频路径
     * @return 视频地址
     */
    String getVideoUrl();

}
