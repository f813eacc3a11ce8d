/*
 * Binds reward video style 2. It loads the icon with rounded corners and hands the download
 * container to the inherited binder, both in bindView and again in onDismiss. Dialogs come from
 * RewardDialogFactory variant 2. downloadContainer is captured in bindView and reused later, so
 * bindView must have run for onDismiss to pass a non-null container.
 */
package com.fenvenex.dsp.view.reward;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenvenex.dsp.ResourceIds;
import com.fenvenex.dsp.action.AdItem;
import com.fenvenex.dsp.action.AdPipeline;
import com.fenvenex.dsp.dialog.DialogListener;
import com.fenvenex.dsp.dialog.DownBaseDialog;
import com.fenvenex.dsp.support.CommonUtils;

/**
 * 激励视频样式2视图
 */
public class RewardVideoStyle2View extends RewardBaseView {
    private ImageView iconView;
    private LinearLayout downloadContainer;

    public RewardVideoStyle2View(AdItem adItem) {
        super(adItem);
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.Layout.xm_reward_activity_video_style2;
    }

    @Override
    public DownBaseDialog createDialog(Activity activity, AdItem adItem, DialogListener listener) {
        return RewardDialogFactory.createDialog(activity, 2, adItem, listener);
    }

    @Override
    public void bindView(View view, AdItem adItem) {
        if (view == null || adItem == null) {
            return;
        }

        iconView = view.findViewById(ResourceIds.Id.xm_iv_icon);
        downloadContainer = view.findViewById(ResourceIds.Id.xm_ll_down);
        // dpToPx(5) turns a 5 dp corner radius into pixels for the current screen density.
        AdPipeline.loadRoundImage(view.getContext(), iconView, adItem.getIconUrl(), CommonUtils.dpToPx(5));
        // binder is inherited and may be null; in that case the download area stays unbound.
        if (binder != null) {
            binder.bindDownload(downloadContainer);
        }
    }

    @Override
    public void onDismiss() {
        // Rebinds the container stored by bindView; if bindView returned early, null is passed
        // here.
        if (binder != null) {
            binder.bindDownload(downloadContainer);
        }
    }
}
