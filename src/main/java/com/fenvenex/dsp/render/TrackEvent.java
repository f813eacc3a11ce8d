/*
 * A tracking event for TrackingReporter. type selects the URL list, and progress plus the optional
 * touch, play and click data fill URL macros; getUrl returns the type.
 */
package com.fenvenex.dsp.render;

import com.fenvenex.dsp.ViewMetrics;
import com.fenvenex.dsp.track.UrlSource;

public class TrackEvent implements UrlSource {
    public String type;
    public int progress;
    public ViewMetrics touch;
    public PlayInfo playInfo;
    public String clickId;

    public TrackEvent(String type, int progress) {
        this.type = type;
        this.progress = progress;
    }

    @Override
    public String getUrl() {
        return type;
    }
}
