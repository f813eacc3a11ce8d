/*
 * A reward style like bar 1 that inflates xm_incentive_bar2 and uses download dialog style 2. It
 * also pulses the video action area. The pulse starts when the view is bound and starts again
 * whenever onDismiss is called.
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
import com.fenvenex.dsp.render.DownDialogFactory;

public class IncentiveBar2View extends RewardBaseView {

  private ImageView iconImage;
  private LinearLayout videoAction;

  public IncentiveBar2View(AdItem item){
    super(item);
  }

  @Override
  public int getLayoutId() {
    return ResourceIds.Layout.xm_incentive_bar2;
  }

  @Override
  public DownBaseDialog createDialog(Activity activity, AdItem adItem, DialogListener dialogListener) {
    return DownDialogFactory.create(activity, 2, adItem, dialogListener);
  }

  @Override
  public void bindView(View inflate, AdItem adItem) {
    if (inflate == null || adItem == null) {
      return;
    }
    iconImage = inflate.findViewById(ResourceIds.Id.xm_iv_icon);
    videoAction = inflate.findViewById(ResourceIds.Id.xm_reward_video_action);
    AdPipeline.loadImage(AdPipeline.getContext(), iconImage, adItem.getIconUrl());
    // animHelper is created in the base constructor before bindView runs, so it is normally set
    // here. The check only guards against a subclass clearing it.
    if(animHelper != null){
      animHelper.startPulse(videoAction);
    }
  }

  @Override
  public void onDismiss() {
    // Restarts the pulse on the same videoAction found in bindView. If bindView returned early,
    // videoAction is null here.
    if(animHelper != null){
      animHelper.startPulse(videoAction);
    }
  }

}
