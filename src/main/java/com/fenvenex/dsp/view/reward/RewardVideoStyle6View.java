/*
 * Binds reward video style 6 the same way as style 3: a rounded icon, the download container, a
 * random star score, a random people count, and the style-3 voice icons. It differs only in its
 * layout and in asking RewardDialogFactory for dialog variant 6. onDismiss rebinds the download
 * container kept from bindView, so bindView must run first for that field to be set.
 */
package com.fenvenex.dsp.view.reward;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvenex.dsp.ResourceIds;
import com.fenvenex.dsp.action.AdItem;
import com.fenvenex.dsp.action.AdPipeline;
import com.fenvenex.dsp.dialog.DialogListener;
import com.fenvenex.dsp.dialog.DownBaseDialog;
import com.fenvenex.dsp.support.CommonUtils;
import com.fenvenex.dsp.view.RatingStarsView;

/**
 * 激励视频样式6视图
 */
public class RewardVideoStyle6View extends RewardBaseView {
    private ImageView iconView;
    private LinearLayout downloadContainer;
    private RatingStarsView ratingStars;

    public RewardVideoStyle6View(AdItem adItem) {
        super(adItem);
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.Layout.xm_reward_activity_video_style6;
    }

    @Override
    public DownBaseDialog createDialog(Activity activity, AdItem adItem, DialogListener listener) {
        return RewardDialogFactory.createDialog(activity, 6, adItem, listener);
    }

    @Override
    public void bindView(View view, AdItem adItem) {
        if (view == null || adItem == null) {
            return;
        }

        iconView = view.findViewById(ResourceIds.Id.xm_iv_icon);
        downloadContainer = view.findViewById(ResourceIds.Id.xm_ll_down);
        AdPipeline.loadRoundImage(view.getContext(), iconView, adItem.getIconUrl(), CommonUtils.dpToPx(5));
        if (binder != null) {
            binder.bindDownload(downloadContainer);
        }

        // No null checks follow, so the layout must contain both the rating view and the count
        // text view, or the calls below throw NullPointerException.
        ratingStars = view.findViewById(ResourceIds.Id.xm_rs_starts);
        // score is the filled value and starCount the total of 5; both are passed as strings. A new
        // score is drawn on each bind.
        int score = CommonUtils.randomInRange(4, 5);
        int starCount = 5;
        ratingStars.setRatingData("" + starCount, "" + score);

        // The count is drawn again from randomInRange on each bind, so rebinding the same item can
        // show a different number.
        int number = CommonUtils.randomInRange(100000, 500000);
        TextView numView = view.findViewById(ResourceIds.Id.xm_tv_pepele_num);
        numView.setText("" + number);

    }


    @Override
    protected int getVoiceIconRes(boolean enabled) {
        if (enabled) {
            return ResourceIds.Drawable.ad_reward_ic_voice_on_style3;
        } else {
            return ResourceIds.Drawable.ad_reward_ic_voice_off_style3;
        }
    }

    @Override
    public void onDismiss() {
        // Repeats the binder call from bindView with the stored container.
        if (binder != null) {
            binder.bindDownload(downloadContainer);
        }
    }
}
