/*
 * Mutable carrier for one ad's creative fields: image, icon and video addresses, title,
 * description, an app package string and an int ad type. Each field is set and read through a
 * plain setter and getter with no validation or default, so an unset String reads back as null.
 * AdResponse holds one instance in its public data field.
 */
package com.fenvenex.dsp;

/**
 * 广告数据
 */
public class AdData {

    /**
     * 通用的广告素材
     */
    private String imageUrl;
    private String title;
    private String iconUrl;
    private String description;
    /**
     * 视频广告地址
     */
    private String videoUrl;

    private String appPackage;

    /**
     * 广告类型
     */
    private int adType;

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    /**
     * Returns 0 until setAdType is called, because the field is a primitive int with no
     * initializer.
     */
    public int getAdType() {
        return adType;
    }
}
