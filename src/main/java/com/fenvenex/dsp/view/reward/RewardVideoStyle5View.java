/*
 * Binds reward video style 5. It loads the ad's icon into the layout's icon view and creates its
 * dialog through RewardDialogFactory variant 5.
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
 * 激励视频样式5视图
 */
public class RewardVideoStyle5View extends RewardBaseView {
    private ImageView iconView;

    public RewardVideoStyle5View(AdItem adItem) {
        super(adItem);
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.Layout.xm_reward_activity_video_style5;
    }

    @Override
    public DownBaseDialog createDialog(Activity activity, AdItem adItem, DialogListener listener) {
        return RewardDialogFactory.createDialog(activity, 5, adItem, listener);
    }

    @Override
    public void bindView(View view, AdItem adItem) {
        if (view == null || adItem == null) {
            return;
        }

        iconView = view.findViewById(ResourceIds.Id.xm_iv_icon);
        // The context comes from iconView, so the layout must contain xm_iv_icon; without that
        // view this line throws instead of passing null to loadImage.
        AdPipeline.loadImage(iconView.getContext(), iconView, adItem.getIconUrl());
    }
}
