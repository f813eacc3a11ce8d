/*
 * Hosts one view built by the ad material. It sizes itself either to the full offered height or to
 * a 16:9 box.
 */
package com.fenvenex.shadow.mediation.display;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fenvenex.shadow.mediation.api.AdBannerView;
import com.fenvenex.shadow.mediation.source.ViewMaterial;

public class VideoMediaCell extends LinearLayout implements AdBannerView {

    private boolean fullScreen = false;

    public VideoMediaCell(Context context) {
        super(context);
    }

    /**
     * Each bind replaces any earlier child. The new view is first removed from any old parent,
     * since a view can have only one.
     */
    @Override
    public void bind(int templateType, RenderInfo renderInfo, ViewMaterial material) {
        View view = material.createView(renderInfo.context);

        int childCount = getChildCount();
        if (templateType == 32) {
            fullScreen = true;
        } else {
            fullScreen = false;
        }
        if (childCount > 0) {
            removeAllViews();
        }
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            addView(view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Template 32 takes the full offered height. Otherwise the height is width × 9/16; for
        // example, a width of 1080 gives 607 after truncating 607.5. Either way the height is
        // passed down as EXACTLY.
        super.onMeasure(widthMeasureSpec, fullScreen ? MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) / 16F * 9), MeasureSpec.EXACTLY));
    }

    @Override
    public View getRoot() {
        return this;
    }
}
