/*
 * Props-mode settlement dialog on dialog_settle_props. Like the other fight dialogs, it appends
 * diamond and red-packet rows to popLayout before the base binding and starts their animation.
 * After the base binding it shows the ranking, the round's label in the duration view, and the
 * kill count. popLayout is bound once in bindViews rather than looked up on each call.
 */
package com.pelraria.common.view.widget.dialog.settlement;

import android.view.LayoutInflater;
import android.widget.TextView;

import com.leshu.snake.R;
import com.pelraria.common.view.widget.dialog.PopChildLinearLayout;
import com.pelraria.common.view.widget.dialog.reward.RewardInfo2;
import com.fenvenex.shadow.request.AdvRequest;

public class PropsSettleDialog extends BaseSettleDialog {

    private TextView rankView;
    private TextView durationView;
    private TextView killView;
    private PopChildLinearLayout popLayout;

    public PropsSettleDialog(AdvRequest params) {
        super(params);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void bindViews() {
        rankView = (TextView) findViewById(R.id.tvRank);
        durationView = (TextView) findViewById(R.id.tvDuration);
        killView = (TextView) findViewById(R.id.tvKill);
        popLayout = (PopChildLinearLayout) findViewById(R.id.popLayout);
    }

    @Override
    public void setRewardInfo(RewardInfo2 info) {
        if (info == null) {
            return;
        }
        if (popLayout != null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            if (info.amount > 0) {
                rewardTipView = (TextView) inflater.inflate(R.layout.layout_dialog_over_reward_diamond_ad, popLayout).findViewById(R.id.reward_tip);
            }
            RewardInfo2.RoundStats stats = info.roundStats;
            if (stats != null && stats.getLevel() > 0) {
                redPointView = (TextView) inflater.inflate(R.layout.layout_dialog_over_reward_redpacket_ad, popLayout).findViewById(R.id.tvRedPoint);
            }
            popLayout.animateChildren();
        }
        // Called after the rows are inflated, so the base writes the amount and level into the new
        // text views.
        super.setRewardInfo(info);
        RewardInfo2.RoundStats stats = info.roundStats;
        if (stats != null) {
            rankView.setText(String.valueOf(stats.getRanking()));
            // Shows the label rather than getDurationText. A null label leaves the view empty,
            // since TextView treats a null text as empty.
            durationView.setText(stats.getLabel());
            killView.setText(String.valueOf(stats.getKills()));
        }
    }

    @Override
    protected String formatDiamond(int diamond) {
        return String.valueOf(diamond);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_settle_props;
    }
}
