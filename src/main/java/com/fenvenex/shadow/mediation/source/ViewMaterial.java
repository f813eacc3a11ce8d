package com.fenvenex.shadow.mediation.source;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenvenex.shadow.mediation.api.AdTemplateView;
import com.fenvenex.shadow.mediation.api.Lifecycle2;
import com.fenvenex.shadow.mediation.display.RenderInfo;

import java.util.List;

/**
 * Material placed into a view hierarchy.
 */
public abstract class ViewMaterial extends BaseMaterial {

    /**
     * Redeclared abstract so every view material must supply its items; canFill and ImageMediaCell
     * read them.
     */
    @Override
    public abstract List<MaterialItem> getItems();

    public abstract View createView(Context context);

    public abstract void loadView(AdTemplateView view, RenderInfo info, Lifecycle2 lifecycle);

    public abstract void registerViews(Context context, ViewGroup container,
                                       List<View> clickViews, List<View> creativeViews);
}
