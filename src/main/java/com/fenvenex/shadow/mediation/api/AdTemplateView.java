/*
 * Declares a template view that attaches into a container and can be released. It hands out its
 * parts: the title, the action button, the media container, the bars, and nested ViewGroups for
 * template or custom rendering.
 */
package com.fenvenex.shadow.mediation.api;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 广告模板View接口
 */
public interface AdTemplateView {

    void attachTo(ViewGroup container);

    void release();

    ViewGroup getAdvContent();

    View getRoot();

    TextView getTitleView();

    TextView getActionButton();

    MediaContainer getMediaView();

    View getTitleBar();

    View getInfoBar();

    ViewGroup getTemplateRenderContainer();

    ViewGroup getCustomRenderContainer();

    ViewGroup getWrapper();
}
