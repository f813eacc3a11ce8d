package com.fenvenex.shadow.mediation.api;

import android.view.View;
import android.widget.ImageView;

import com.fenvenex.shadow.mediation.display.RenderInfo;
import com.fenvenex.shadow.mediation.source.ViewMaterial;

/**
 * Declares the media area of an ad view: its root View, a bind call that takes a position, and an
 * ImageView used as a label.
 */
public interface MediaContainer {
    View getRoot();

    void bind(int position, RenderInfo renderInfo, ViewMaterial material);

    ImageView getLabelView();
}
