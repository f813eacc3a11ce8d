/*
 * Fight-mode settlement dialog on dialog_reward_fight_over. It appends the same diamond and
 * red-packet rows as the other fight dialogs before the base binding. After that it fills rank,
 * duration and kills from RoundStats and a progress block from FightProgress: a bar percentage,
 * "current/total" text, a tip chosen by whether current has reached total, and the pick button
 * when complete.
 */
package com.pelraria.common.view.widget.dialog.settlement;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.stetho.common.LogUtil;
import com.leshu.snake.R;
import com.pelraria.business.AppContext;
import com.pelraria.common.view.widget.dialog.PopChildLinearLayout;
import com.pelraria.common.view.widget.dialog.reward.RewardInfo2;
import com.fenvenex.shadow.request.AdvRequest;

public class FightSettleDialog extends BaseSettleDialog {

    private TextView rankView;
    private TextView durationView;
    private TextView killView;

    public FightSettleDialog(AdvRequest params) {
        super(params);
    }

    @Override
    protected void bindViews() {
        rankView = (TextView) findViewById(R.id.tvRank);
        durationView = (TextView) findViewById(R.id.tvDuration);
        killView = (TextView) findViewById(R.id.tvKill);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void setRewardInfo(RewardInfo2 info) {
        if (info == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(AppContext.getContext());
        // Looked up on every call rather than in bindViews, and rows inflated here are appended to
        // it on each call.
        PopChildLinearLayout popChildRoot = (PopChildLinearLayout) findViewById(R.id.popLayout);
        LogUtil.i("rick FightSettleDialog setRewardInfo:" + popChildRoot);
        if (popChildRoot != null) {
            if (info.amount > 0) {
                rewardTipView = (TextView) inflater.inflate(R.layout.layout_dialog_over_reward_diamond_ad, popChildRoot).findViewById(R.id.reward_tip);
            }
            RewardInfo2.RoundStats roundStats = info.roundStats;
            if (roundStats != null && roundStats.getLevel() > 0) {
                redPointView = (TextView) inflater.inflate(R.layout.layout_dialog_over_reward_redpacket_ad, popChildRoot).findViewById(R.id.tvRedPoint);
            }
            popChildRoot.animateChildren();
        }
        super.setRewardInfo(info);

        RewardInfo2.RoundStats stats = info.roundStats;
        if (stats != null) {
            // Not null-checked, so the layout must contain tvRank, tvDuration and tvKill whenever
            // roundStats is set.
            rankView.setText(String.valueOf(stats.getRanking()));
            durationView.setText(stats.getDurationText());
            killView.setText(String.valueOf(stats.getKills()));
        }
        RewardInfo2.FightProgress progress = info.getProgress();

        if (progress != null) {
            int total = progress.getTotal();
            int currentInt = progress.getCurrent();
            ProgressBar pb = (ProgressBar) findViewById(R.id.progress_reward);
            if (progress.isComplete()) {
                // The pick button is only made visible here, never hidden.
                pickBtn.setVisibility(View.VISIBLE);
            }
            if (total != 0) {
                // Integer percentage: current 3 of total 5 gives 300 / 5 = 60. A total of 0 skips
                // the update, which avoids dividing by zero.
                pb.setProgress(currentInt * 100 / total);
            }
            ((TextView) findViewById(R.id.tv_fightreward_pro)).setText(currentInt + "/" + total);
            TextView tvFightRewardTip = (TextView) findViewById(R.id.tv_fightreward_tip);
            // Uses the claim text only when total is positive and current has reached it.
            // Otherwise the remaining count goes into the tip, for example 2 for 3 of 5, or 0 for
            // 0 of 0.
            if (currentInt >= total && total > 0) {
                tvFightRewardTip.setText("\u7acb\u5373\u9886\u53d6");
            } else {
                int sub = total - currentInt;
                tvFightRewardTip.setText("\u5dee" + sub + "\u5c40\u9886\u7ea2\u5305\u5238");
            }
        }
    }

    @Override
    protected String formatDiamond(int diamond) {
        return String.valueOf(diamond);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_reward_fight_over;
    }
}
