/*
 * Binds reward video style 4. Like style 2, it loads a rounded icon and binds the download
 * container; it also makes the circular progress view clickable. That click reaches this view as
 * the click listener, and onExtraClick filters it by id and forwards it to the inherited listener
 * as onExtraAction. Dialogs use RewardDialogFactory variant 2, the same variant as style 2.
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
 * 激励视频样式4视图
 */
public class RewardVideoStyle4View extends RewardBaseView {
    private ImageView iconView;
    private LinearLayout downloadContainer;

    public RewardVideoStyle4View(AdItem adItem) {
        super(adItem);
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.Layout.xm_reward_activity_video_style4;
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
        AdPipeline.loadRoundImage(view.getContext(), iconView, adItem.getIconUrl(), CommonUtils.dpToPx(5));
        if (binder!=null){
            binder.bindDownload(downloadContainer);
        }

        // Passing this requires the class, through its base, to implement View.OnClickListener.
        // The layout must contain this id, or findViewById returns null and this call throws.
        view.findViewById(ResourceIds.Id.xm_vi_circle_progress).setOnClickListener(this);
    }

    @Override
    public void onDismiss() {
        // Rebinds the container stored by bindView.
        if (binder != null) {
            binder.bindDownload(downloadContainer);
        }
    }

    @Override
    public void onExtraClick(View v) {
        // Clicks from any other id do nothing here.
        if (v.getId() == ResourceIds.Id.xm_vi_circle_progress) {
            if (listener != null) {
                listener.onExtraAction();
            }
        }
    }
}
