/*
 * Declares a view wrapper that exposes its root View, binds a view material with render info, and
 * sets visibility.
 */
package com.fenvenex.shadow.mediation.api;

import android.view.View;

import com.fenvenex.shadow.mediation.display.RenderInfo;
import com.fenvenex.shadow.mediation.source.ViewMaterial;

public interface AdBannerView {
    View getRoot();

    void bind(int i, RenderInfo renderInfo, ViewMaterial material);

    void setVisibility(int visible);
}
