/*
 * Chooses and attaches the reward-video view for an ad. A non-empty ad template selects one of the
 * numbered RewardVideoStyle views, and without a template a style number saved in shared
 * preferences picks an IncentiveBar view. The chosen view then replaces every child of the given
 * parent. The factory is a lazily created singleton reached through getInstance.
 */
package com.fenvenex.dsp.render;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.fenvenex.dsp.action.AdItem;
import com.fenvenex.dsp.action.AdPipeline;
import com.fenvenex.dsp.view.reward.IncentiveBar1View;
import com.fenvenex.dsp.view.reward.IncentiveBar2View;
import com.fenvenex.dsp.view.reward.IncentiveBarView;
import com.fenvenex.dsp.view.reward.RewardBaseView;
import com.fenvenex.dsp.view.reward.RewardView;
import com.fenvenex.dsp.view.reward.RewardViewListener;
import com.fenvenex.dsp.view.reward.RewardVideoStyle1View;
import com.fenvenex.dsp.view.reward.RewardVideoStyle2View;
import com.fenvenex.dsp.view.reward.RewardVideoStyle3View;
import com.fenvenex.dsp.view.reward.RewardVideoStyle4View;
import com.fenvenex.dsp.view.reward.RewardVideoStyle5View;
import com.fenvenex.dsp.view.reward.RewardVideoStyle6View;
import com.fenvenex.shadow.util.SpUtils;

/**
 * 生产激励视频view
 */

public class AdViewFactory {


    private AdViewFactory() {

    }

    public RewardView createView(ViewGroup parent, AdItem adItem, RewardViewListener listener) {
        // Returns null without touching the parent when either the parent or the ad is missing.
        if (parent == null || adItem == null) {
            return null;
        }
        RewardView rewardView;
        String template = adItem.getTemplate();
        if (!TextUtils.isEmpty(template)) {
            if ("2".equals(template)) {
                rewardView = new RewardVideoStyle2View(adItem);
            } else if ("3".equals(template)) {
                rewardView = new RewardVideoStyle3View(adItem);
            } else if ("4".equals(template)) {
                rewardView = new RewardVideoStyle4View(adItem);
            } else if ("5".equals(template)) {
                rewardView = new RewardVideoStyle5View(adItem);
            } else if ("6".equals(template)) {
                rewardView = new RewardVideoStyle6View(adItem);
            } else {
                // Any other non-empty template, e.g. "1" or "7", falls back to style 1.
                rewardView = new RewardVideoStyle1View(adItem);
            }
        } else {
            // The default 1 applies when nothing is stored; any stored value other than 2 or 3
            // also ends at IncentiveBar1View.
            int style = SpUtils.getInt(AdPipeline.getContext(), "key_dsp_video_style", 1);
            if (style == 2) {
                rewardView = new IncentiveBar2View(adItem);
            } else if (style == 3) {
                rewardView = new IncentiveBarView(adItem);
            } else {
                rewardView = new IncentiveBar1View(adItem);
            }
        }
        // Only RewardBaseView subclasses receive the listener; other RewardView types get no
        // callbacks from here.
        if (rewardView instanceof RewardBaseView) {
            ((RewardBaseView) rewardView).setListener(listener);
        }
        View view = rewardView.getView();
        if (view != null) {
            // 先从原父容器移除
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
        // Clearing first leaves the reward view as the parent's only child.
        parent.removeAllViews();
        parent.addView(view);
        return rewardView;
    }

    private static AdViewFactory instance;

    public static AdViewFactory getInstance() {
        if (instance == null) {
            instance = new AdViewFactory();
        }
        return instance;
    }

}
