/*
 * Endless-mode settlement dialog on dialog_settle_common. It shows the score as a row of digit
 * images with an ordinal suffix image, plus duration, kills, rank and a new-record mark.
 * setRewardInfo runs the base binding and adjusts the stats views, then refreshScore. refreshScore
 * runs the base binding a second time and redraws the score row from the stored rewardInfo. Digit
 * drawables are cached in a static map shared by every instance.
 */
package com.pelraria.common.view.widget.dialog.settlement;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.stetho.common.LogUtil;
import com.leshu.snake.R;
import com.pelraria.common.view.widget.dialog.reward.RewardInfo2;
import com.fenvenex.shadow.request.AdvRequest;

import java.util.HashMap;
import java.util.Map;

public class EndlessSettleDialog extends BaseSettleDialog {

    public EndlessSettleDialog(AdvRequest params) {
        super(params);
    }

    private TextView durationView;
    private TextView killView;
    private ViewGroup scoreContainer;
    /**
     * Keyed by the digit character and filled lazily by getDigitDrawable. It is shared across all
     * instances, and nothing shown here clears it.
     */
    private static final Map<Character, Drawable> digitCache = new HashMap(10);

    @Override
    protected void bindViews() {
        scoreContainer = (ViewGroup) findViewById(R.id.llScore);
        durationView = (TextView) findViewById(R.id.tvDuration);
        killView = (TextView) findViewById(R.id.tvKill);
    }

    @Override
    public void setRewardInfo(RewardInfo2 info) {
        // refreshScore runs even when info is null and reads rewardInfo. A null info therefore
        // works only if an earlier call already stored one; on the first call it throws.
        super.setRewardInfo(info);
        if (info != null) {
            View icon = this.findViewById(R.id.ivPlayTag);
            if (icon != null) {
                icon.setVisibility(View.GONE);
            }

            RewardInfo2.RoundStats stats = info.roundStats;
            if (stats != null) {
                icon = this.findViewById(R.id.iv_isNewMost);
                // This only ever turns the new-record icon visible; otherwise the layout's
                // visibility stands.
                if (icon != null && stats.isNewMost()) {
                    icon.setVisibility(View.VISIBLE);
                }

                TextView rankView = (TextView) this.findViewById(R.id.tvRank);
                if (rankView != null) {
                    LogUtil.i("rick EndlessSettleDialog setRewardInfo:" + stats.getRank());
                    rankView.setText(stats.getRank() + "");
                }

                TextView tip1View = (TextView) this.findViewById(R.id.tv_tip1);

                if (tip1View != null) {
                    tip1View.setText("\u5386\u53f2\u6700\u957f");
                }
            }
        }
        refreshScore();
    }

    private void refreshScore() {
        // The base setRewardInfo shown here does not read subTitle, so this string only reaches
        // later readers of rewardInfo. The call must be super.setRewardInfo: this class's override
        // would call refreshScore again and recurse.
        rewardInfo.subTitle = "null";
        super.setRewardInfo(rewardInfo);
        RewardInfo2.RoundStats stats = rewardInfo.roundStats;
        if (stats != null) {
            // durationView, killView and scoreContainer are not null-checked, so the layout must
            // contain tvDuration, tvKill and llScore.
            durationView.setText(stats.getDurationText());
            killView.setText(String.valueOf(stats.getKills()));
            showScoreDigits(String.valueOf(getScoreValue(stats)));
            if (showRankSuffix()) {
                addRankIcon(String.valueOf(getScoreValue(stats)));
            }
        }
    }

    /**
     * 是否在分数结尾显示序数后缀图片
     */
    protected boolean showRankSuffix() {
        return true;
    }

    /**
     * 在分数（百分位）结尾显示图片：st、nd、rd、th
     */
    private void addRankIcon(String scoreString) {
        // Only one-character strings get a suffix: '1' gives st, '2' nd, '3' rd, '0' none, and
        // other digits th. Longer strings, such as 12 or -5, keep resid at 0 and add nothing. The
        // image is appended after the digit views, because showScoreDigits runs first.
        char[] digits = scoreString.toCharArray();
        int resid = 0;
        int len = digits.length;
        if (len == 1) {
            resid = R.drawable.adv_ic_endfix_th;
            switch (digits[0]) {
                case '1':
                    resid = R.drawable.adv_ic_endfix_st;
                    break;
                case '2':
                    resid = R.drawable.adv_ic_endfix_nd;
                    break;
                case '3':
                    resid = R.drawable.adv_ic_endfix_rd;
                    break;
                case '0':
                    return;
            }
        }
        Context context = getContext();
        if (resid == 0) {
            return;
        }
        ImageView view = new ImageView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setImageDrawable(context.getResources().getDrawable(resid));
        scoreContainer.addView(view);
    }

    /**
     * 显示当前分数 / 最高记录
     */
    private void showScoreDigits(String scoreString) {
        //必须移除视图，否则每次显示都会有一层覆盖
        if (scoreContainer.getChildCount() > 0) {
            scoreContainer.removeAllViews();
        }
        // Adds one ImageView per character with a 3dp right margin. A score of 305 gives three
        // views using adv_score_3, adv_score_0 and adv_score_5. A character with no matching
        // drawable, such as '-', gets an empty view.
        char[] digits = scoreString.toCharArray();
        Context context = getContext();
        for (char digit : digits) {
            ImageView view = new ImageView(context);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0f, getContext().getResources().getDisplayMetrics());
            view.setLayoutParams(params);
            view.setImageDrawable(getDigitDrawable(digit));
            scoreContainer.addView(view);
        }
    }

    private Drawable getDigitDrawable(char digit) {
        // Builds the resource name adv_score_ plus the character in the app package. A lookup that
        // finds no drawable returns null and is not cached, so it repeats on every call.
        Drawable drawable = digitCache.get(digit);
        if (drawable != null) {
            return drawable;
        }
        Context context = getContext();
        int id = context.getResources().getIdentifier("adv_score_" + digit, "drawable", context.getPackageName());
        if (id == 0) {
            return null;
        }
        drawable = context.getResources().getDrawable(id);
        digitCache.put(digit, drawable);
        return drawable;
    }

    /**
     * Hook used for both the digit row and the suffix, so an override changes both.
     */
    protected int getScoreValue(RewardInfo2.RoundStats stats) {
        return stats.getScore();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_settle_common;
    }
}
