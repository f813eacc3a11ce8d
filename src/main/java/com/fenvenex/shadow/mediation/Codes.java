/*
 * Holds public static int codes that are not final, so any code can reassign them at runtime.
 * Several names share one value, such as TYPE_IMAGE and LARGE_IMAGE at 3, and TYPE_FULL_VIDEO and
 * DRAW_VIDEO at 15.
 */
package com.fenvenex.shadow.mediation;

public class Codes {
    public static int NONE = -1;
    public static int TWO = 2;
    public static int FOUR = 4;
    public static int THREE = 3;
    public static int SIXTEEN = 0x10;
    public static int FIVE = 5;
    public static int FIFTEEN = 0xf;
    public static int SEVEN = 7;
    public static int NINE = 9;
    public static int EIGHT = 8;
    /**
     * 素材样式：大图、视频、竖版视频
     */
    public static int TYPE_IMAGE = 3;
    public static int LARGE_IMAGE = 3;
    public static int TYPE_VIDEO = 5;
    public static int TYPE_FULL_VIDEO = 15;
    public static int DRAW_VIDEO = 15;
}
