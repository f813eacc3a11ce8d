/*
 * Material view that supplies the common layout and lets a caller slot a media container into it.
 * attachMedia records the MediaView that getMediaView later returns, so getMediaView returns null
 * until attachMedia has run.
 */
package com.fenvenex.shadow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenvenex.shadow.mediation.api.MediaContainer;
import com.fenvenex.shadow.mediation.display.BaseMaterialView;
import com.fenvenex.shadow.mediation.display.MediaView;

/**
 * 常规广告样式
 */
public class CommonMaterialView extends BaseMaterialView {

    private MediaView mediaView;

    public CommonMaterialView(Context context) {
        super(context);
    }

    public CommonMaterialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonMaterialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CommonMaterialView(Context context, AttributeSet attrs, int defStyleAttr, int defStyle) {
        super(context, attrs, defStyleAttr, defStyle);
    }

    @Override
    public MediaContainer getMediaView() {
        return mediaView;
    }

    @Override
    public int getLayoutId() {
        return com.fenvenex.shadow.ResourceIds.Layout.adv_material_view_common;
    }

    /**
     * 插入媒体素材容器
     */
    public void attachMedia(FrameLayout mediaContainer, MediaView view) {
        mediaView = view;
        // The container must exist in the inflated layout; if findViewById returns null, the
        // addView call throws NullPointerException.
        FrameLayout container = (FrameLayout) findViewById(com.fenvenex.shadow.ResourceIds.Id.adv_media_view_container);
        // Index 0 places the media behind the container's other children, filling its width and
        // wrapping its height.
        container.addView(mediaContainer, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
