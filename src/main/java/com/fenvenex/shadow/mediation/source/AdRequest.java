package com.fenvenex.shadow.mediation.source;

/**
 * 单次广告请求的参数与结果，SourceQueue 每个广告源填一份，加载器、素材和上报共用。
 */
public class AdRequest {
    /**
     * 请求批次id：毫秒时间戳加6位随机数
     */
    public String requestId;
    /**
     * 广告源在本轮中的序号，从1开始
     */
    public int index;
    /**
     * 广告位（场景）名
     */
    public String slotId;
    /**
     * 发起请求的时间（毫秒）
     */
    public long timestamp;
    /**
     * 广告源平台名：DSP、toutiaosdk、gdtsdk、unionapi ...
     */
    public String platformName;
    public String appId;
    /**
     * 第三方SDK的广告位id
     */
    public String advId;
    /**
     * 请求的广告条数
     */
    public int showCount;
    public String desc;
    public String url;
    /**
     * 广告源类型：1 DSP，2 穿山甲，3 广点通，4 联盟，5 本地兜底
     */
    public int adsType;
    /**
     * 素材类型：1 信息流，2 激励视频，4 横幅
     */
    public int slotType;
    /**
     * 广告源内的样式：穿山甲 1 信息流，2 模板，3 draw；激励视频 0 普通，1 模板
     */
    public int platform;
    public String imageUrl;
    public String iconUrl;
    public int duration;
    public int playTime;
    /**
     * 请求返回的时间（毫秒）
     */
    public long responseTime;
    public int resultCount;
    public int errorCode;
    public String errorMessage;
    public String pageType;
    public String subType;
    public int adModel;
    public int adStyle;
    /**
     * 是否兜底广告，"0" 或 "1"
     */
    public String reportFlag;
    public String title;
    /**
     * 模板广告期望的宽高（dp）
     */
    public int expectedWidthDp;
    public int expectedHeightDp;

    public AdRequest() {
    }
}
