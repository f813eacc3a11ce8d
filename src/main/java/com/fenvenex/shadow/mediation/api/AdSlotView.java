/*
 * Declares the same methods as AdBannerView, except that the first bind argument is named slotId.
 */
package com.fenvenex.shadow.mediation.api;

import android.view.View;

import com.fenvenex.shadow.mediation.display.RenderInfo;
import com.fenvenex.shadow.mediation.source.ViewMaterial;

public interface AdSlotView {
    View getRoot();

    void bind(int slotId, RenderInfo renderInfo, ViewMaterial material);

    void setVisibility(int visible);
}
