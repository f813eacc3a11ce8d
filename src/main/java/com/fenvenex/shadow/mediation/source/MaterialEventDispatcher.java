package com.fenvenex.shadow.mediation.source;

import com.fenvenex.shadow.mediation.api.AdMaterial;
import com.fenvenex.shadow.mediation.api.MaterialEventListener;
import com.fenvenex.shadow.mediation.report.ReportHelper;

/**
 * Reports material events, then forwards them to the delegate. With no delegate set, events are
 * still reported, then dropped.
 */
class MaterialEventDispatcher implements MaterialEventListener {
    /**
     * 实际回调事件接收器
     */
    private MaterialEventListener delegate;

    /**
     * 是否已调用了显示
     */
    private boolean shownOnce = false;
    private AdMaterial material;

    public MaterialEventDispatcher(AdMaterial material) {
        this.material = material;
    }

    public void setDelegate(MaterialEventListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onShow() {
        // Reporting happens only on the first onShow; later calls are only forwarded.
        if (!shownOnce) {
            shownOnce = true;
            ReportHelper.reportClick(material);
        }

        if (delegate != null) {
            delegate.onShow();
        }
    }

    @Override
    public void onClose() {
        if (delegate != null) {
            delegate.onClose();
        }
    }

    @Override
    public void onClick() {
        // The click report is sent on every onClick, before the delegate is called.
        ReportHelper.reportDownload(material);
        if (delegate != null) {
            delegate.onClick();
        }
    }

    @Override
    public void onReward() {
        if (delegate != null) {
            delegate.onReward();
        }
    }
}
