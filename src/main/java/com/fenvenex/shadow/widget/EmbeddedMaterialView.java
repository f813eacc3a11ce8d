/*
 * Material view variant whose only behaviour of its own is returning the embedded layout resource
 * from getLayoutId; all four constructors pass straight through to BaseMaterialView.
 */
package com.fenvenex.shadow.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.fenvenex.shadow.mediation.display.BaseMaterialView;

/**
 * 嵌入式素材
 */
public class EmbeddedMaterialView extends BaseMaterialView {

    public EmbeddedMaterialView(Context context) {
        super(context);
    }

    public EmbeddedMaterialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmbeddedMaterialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EmbeddedMaterialView(Context context, AttributeSet attrs, int defStyleAttr, int defStyle) {
        super(context, attrs, defStyleAttr, defStyle);
    }

    @Override
    public int getLayoutId() {
        return com.fenvenex.shadow.ResourceIds.Layout.adv_material_view_embedded;
    }
}
