/*
 * Tracking URLs for one playback time in ms; triggered blocks repeat reports.
 */
package com.fenvenex.dsp.render;

import java.util.List;

public class ProgressNode {
    public int time;
    public List<String> urls;
    public boolean triggered;
}
