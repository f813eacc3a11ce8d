/*
 * Playback details that TrackingReporter substitutes into tracking URL macros.
 */
package com.fenvenex.dsp.render;

public class PlayInfo {
    public int videoTime;
    public int beginTime;
    public int firstFrame;
    public int lastFrame;
    public int type;

}
