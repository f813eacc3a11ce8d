/*
 * Holds the URL and pixel size of one ad image, parsed from a JSON object by fromJson.
 */
package com.fenvenex.dsp;

import org.json.JSONObject;

public class AdImage {

    private int width;
    private int height;
    private String src;

    public AdImage(String src) {
        this.src = src;
    }

    public String getSrc() {
        return src;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Missing keys give an empty src and a width or height of zero; a null object throws
     * NullPointerException, which AdItem.parseImages catches.
     */
    public static AdImage fromJson(JSONObject object) {
        AdImage info = new AdImage(object.optString("src"));
        info.width = object.optInt("imgwidth");
        info.height = object.optInt("imgheight");
        return info;
    }
}
