package com.fenvenex.shadow.mediation.source;

/**
 * Holds either a url or a resource id, plus an optional size.
 */
public class MaterialItem {
    private String url;
    private int resId;
    private int width;
    private int height;

    /**
     * Width and height stay 0, so LargeImageCell uses its 16:9 fallback.
     */
    public MaterialItem(String url) {
        this.url = url;
    }

    public MaterialItem(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    /**
     * url stays null, so display relies on resId being positive.
     */
    public MaterialItem(int resId, int width, int height) {
        this.resId = resId;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getResId() {
        return resId;
    }
}
