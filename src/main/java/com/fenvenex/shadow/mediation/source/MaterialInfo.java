package com.fenvenex.shadow.mediation.source;

/**
 * Material info such as title, urls, size and duration.
 **/
public class MaterialInfo {
    /**
     * Values are stored as given, with no range or null checks.
     */
    private int type;
    private String title;
    private int width;
    private int height;

    private String imageUrl;

    private String iconUrl;

    /**
     * 时长
     */
    private int duration;

    /**
     * 已播放时长
     */
    private int playTime;

    private String url;

    /**
     * 描述信息
     */
    private String desc;

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public int getPlayTime() {
        return playTime;
    }
}
