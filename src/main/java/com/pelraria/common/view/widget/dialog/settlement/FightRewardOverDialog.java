/*
 * Fight reward-over settlement dialog on dialog_fight_reward_over. Before the base binding, it
 * appends rows to popLayout: a diamond row when amount is above 0, and a red-packet row when the
 * round's level is above 0. It points rewardTipView and redPointView at the new text views and
 * starts the child animation. The base setRewardInfo then writes the amount and level into those
 * rows.
 */
package com.pelraria.common.view.widget.dialog.settlement;

import android.view.LayoutInflater;
import android.widget.TextView;

import com.leshu.snake.R;
import com.pelraria.common.view.widget.dialog.PopChildLinearLayout;
import com.pelraria.common.view.widget.dialog.reward.RewardInfo2;
import com.fenvenex.shadow.request.AdvRequest;

public class FightRewardOverDialog extends BaseSettleDialog {

    private PopChildLinearLayout popLayout;

    public FightRewardOverDialog(AdvRequest params) {
        super(params);
    }

    @Override
    protected void bindViews() {
        popLayout = (PopChildLinearLayout) findViewById(R.id.popLayout);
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
        if (popLayout != null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            if (info.amount > 0) {
                // inflate with a root attaches the row and returns popLayout itself, so
                // findViewById searches all of popLayout.
                rewardTipView = (TextView) inflater.inflate(R.layout.layout_dialog_over_reward_diamond_ad, popLayout).findViewById(R.id.reward_tip);
            }
            RewardInfo2.RoundStats stats = info.roundStats;
            if (stats != null && stats.getLevel() > 0) {
                redPointView = (TextView) inflater.inflate(R.layout.layout_dialog_over_reward_redpacket_ad, popLayout).findViewById(R.id.tvRedPoint);
            }
            popLayout.animateChildren();
        }
        // When amount is 0 or below, rewardTipView stays the view bindBaseViews found in the main
        // layout.
        super.setRewardInfo(info);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fight_reward_over;
    }
}
