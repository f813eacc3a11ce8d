/*
 * Integer layout codes. AdItem picks the large, two-image or three-image code from its image
 * arrays, and the video code when a video link exists.
 */
package com.fenvenex.dsp;

public class TemplateType {

    public static int NONE = -1;//未知

    public static int TYPE_TWO_IMAGE = 2;

    public static int TYPE_THREE_IMAGE = 4;//三图 个数是3

    public static int TYPE_LARGE_IMAGE = 3;//大图 个数1

    public static int TYPE_LIST = 16;

    public static int TYPE_VIDEO = 5;

    public static int TYPE_TEMPLATE = 15;

    public static int TYPE_SPLASH = 7;

    public static int TYPE_INTERSTITIAL = 8;
}
