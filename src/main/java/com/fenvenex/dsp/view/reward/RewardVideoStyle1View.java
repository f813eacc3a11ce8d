/*
 * Binds reward video style 1. The layout comes from getLayoutId, and bindView fetches the icon
 * view and loads the ad's icon URL into it. createDialog asks RewardDialogFactory for dialog
 * variant 1 with the caller's activity, item and listener; no download area is bound for this
 * style.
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

/**
 * 激励视频样式1视图
 */
public class RewardVideoStyle1View extends RewardBaseView {
    private ImageView iconView;

    public RewardVideoStyle1View(AdItem adItem) {
        super(adItem);
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.Layout.xm_reward_activity_video_style1;
    }

    @Override
    public DownBaseDialog createDialog(Activity activity, AdItem adItem, DialogListener listener) {
        return RewardDialogFactory.createDialog(activity, 1, adItem, listener);
    }

    @Override
    public void bindView(View view, AdItem adItem) {
        // A null view or item leaves the icon unloaded and iconView unchanged.
        if (view == null || adItem == null) {
            return;
        }

        iconView = view.findViewById(ResourceIds.Id.xm_iv_icon);
        AdPipeline.loadImage(view.getContext(), iconView, adItem.getIconUrl());
    }
}
