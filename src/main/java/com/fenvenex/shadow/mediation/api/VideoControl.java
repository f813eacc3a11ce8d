/*
 * Extends MediaControl with a video source URL and an AdListener.
 */
package com.fenvenex.shadow.mediation.api;

public interface VideoControl extends MediaControl {

    void setSource(String videoUrl);

    void setListener(AdListener value);
}
