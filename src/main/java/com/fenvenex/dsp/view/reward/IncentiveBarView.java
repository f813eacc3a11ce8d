/*
 * Binds the incentive-bar reward layout. The base view inflates the id from getLayoutId, bindView
 * loads the ad's icon into the layout's image view, and createDialog builds this style's dialog
 * through the download dialog factory with variant 3. Skipping is turned off for this style.
 */
package com.fenvenex.dsp.view.reward;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.fenvenex.dsp.ResourceIds;
import com.fenvenex.dsp.action.AdItem;
import com.fenvenex.dsp.action.AdPipeline;
import com.fenvenex.dsp.dialog.DialogListener;
import com.fenvenex.dsp.dialog.DownBaseDialog;
import com.fenvenex.dsp.render.DownDialogFactory;

/**
 * 激励条视图
 */
public class IncentiveBarView extends RewardBaseView {
    private ImageView iconView;

    public IncentiveBarView(AdItem adItem) {
        super(adItem);
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.Layout.xm_incentive_bar3;
    }

    @Override
    public DownBaseDialog createDialog(Activity activity, AdItem adItem, DialogListener listener) {
        // Uses variant 3 of DownDialogFactory, not the RewardDialogFactory that the video styles
        // call.
        return DownDialogFactory.create(activity, 3, adItem, listener);
    }

    @Override
    public void bindView(View view, AdItem adItem) {
        if (view == null || adItem == null) {
            return;
        }

        iconView = view.findViewById(ResourceIds.Id.xm_iv_icon);

        // Loads the icon with the application context from AdPipeline, not with the context of the
        // view being bound.
        AdPipeline.loadImage(AdPipeline.getAppContext(), iconView, adItem.getIconUrl());
    }

    @Override
    public boolean isSkipEnabled() {
        // Always false, so this style reports skipping as unavailable.
        return false;
    }
}
