/*
 * Shows an ad's media as either an image or a video, chosen by template type, with a small label
 * image laid over it. Both cells are created up front and stacked in this frame. bind makes one
 * cell visible, hides the other, and passes the template type, render info and material to the
 * visible cell.
 */
package com.fenvenex.shadow.mediation.display;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenvenex.shadow.mediation.api.AdBannerView;
import com.fenvenex.shadow.mediation.api.AdSlotView;
import com.fenvenex.shadow.mediation.api.MediaContainer;
import com.fenvenex.shadow.mediation.display.image.ImageMediaCell;
import com.fenvenex.shadow.mediation.source.ViewMaterial;

public class MediaView extends FrameLayout implements MediaContainer {

    private AdSlotView imageCell;
    private AdBannerView videoCell;
    private ImageView labelView;

    public MediaView(Context context) {
        super(context);
        initCells(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCells(context);
    }

    public MediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCells(context);
    }

    public MediaView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initCells(context);
    }

    private void initCells(Context context) {
        imageCell = new ImageMediaCell(context);
        videoCell = new VideoMediaCell(context);
        addView(imageCell.getRoot());
        addView(videoCell.getRoot());
        labelView = new ImageView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Added last so the label draws above both cells, anchored to the bottom-right corner.
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        addView(labelView, lp);
    }

    @Override
    public void bind(int templateType, RenderInfo renderInfo, ViewMaterial material) {
        // Types 1, 2 and 4 use the image cell, and types 8 and 32 use the video cell. Any other
        // type changes nothing, so whatever was shown before stays visible.
        switch (templateType) {
            case 1:
            case 2:
            case 4:
                videoCell.setVisibility(GONE);
                imageCell.setVisibility(VISIBLE);
                imageCell.bind(templateType, renderInfo, material);
                break;
            case 8:
            case 32:
                imageCell.setVisibility(GONE);
                videoCell.setVisibility(VISIBLE);
                videoCell.bind(templateType, renderInfo, material);
                break;
        }
    }

    @Override
    public ImageView getLabelView() {
        return labelView;
    }

    @Override
    public MediaView getRoot() {
        return this;
    }
}
