/*
 * Shows a settlement dialog with the rank and kill count as text and the score as a row of digit
 * images, with an ordinal suffix image for single-digit scores. setRewardInfo ignores null, hands
 * the info to the base class, relabels the middle column and fills the duration from the round
 * stats, then calls notifyShowing. notifyShowing sets the extra to "null", pushes the info to the
 * base again and rebuilds the score row. Digit drawables are resolved by name and kept in a static
 * cache shared by all instances. getScore and bindBaseViews are hooks that subclasses can
 * override.
 */
package com.pelraria.common.view.widget.dialog.settlement;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.stetho.common.LogUtil;
import com.leshu.snake.R;
import com.pelraria.common.view.widget.dialog.reward.RewardInfo2;
import com.fenvenex.shadow.request.AdvRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 得分+红包券结算弹窗
 */
public class ScoreSettleDialog extends BaseSettleDialog {

    private ViewGroup scoreContainer;
    private TextView rankText;
    private TextView killText;

    /* 数字图片缓存表 */
    private static final Map<Character, Drawable> digitDrawableCache = new HashMap<>(10);

    public ScoreSettleDialog(AdvRequest advRequest) {
        super(advRequest);
    }

    @Override
    protected void bindViews() {
        scoreContainer = (ViewGroup) findViewById(R.id.llScore);
        rankText = (TextView) findViewById(R.id.tvRank);
        killText = (TextView) findViewById(R.id.tvKill);

        // The double-reward button may be missing from the layout; when present, it is relabelled
        // as a plain confirm button and its padding is cleared.
        TextView doubleButton = (TextView) findViewById(R.id.double_reward);
        if (doubleButton != null) {
            doubleButton.setText("确认领取");
            doubleButton.setPadding(0, 0, 0, 0);
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void setRewardInfo(RewardInfo2 rewardInfo) {
        LogUtil.i("mira TeamSettleDialog setRewardInfo:" + rewardInfo);
        if (rewardInfo == null) {
            return;
        }
        // The base class receives the info here and again in notifyShowing.
        super.setRewardInfo(rewardInfo);
        TextView tvColumnMid = findViewById(R.id.tvColumnMid);
        TextView tvDuration = findViewById(R.id.tvDuration);
        if (tvColumnMid != null){
            tvColumnMid.setText("死亡次数");
        }
        if (tvDuration != null && rewardInfo.roundStats != null){
            // The duration field shows the round stats' extra text, which comes from the round
            // stats and not from rewardInfo.extra.
            tvDuration.setText(rewardInfo.roundStats.getExtra());
        }
        notifyShowing();
    }

    /**
     * 刷新排名、击杀和得分显示
     */
    private void notifyShowing() {
        // Works on the inherited rewardInfo field rather than a parameter, and overwrites its
        // extra before passing it back to the base class.
        rewardInfo.extra = "null";
        super.setRewardInfo(rewardInfo);
        RewardInfo2.RoundStats roundStats = rewardInfo.roundStats;
        if (roundStats == null) {
            return;
        }
        this.rankText.setText(String.valueOf(roundStats.getRank()));
        this.killText.setText(String.valueOf(roundStats.getKills()));
        showScoreDigits(String.valueOf(getScore(roundStats)));
        // The suffix is appended after the digits, so showScoreDigits must run first because it
        // clears the container.
        if (bindBaseViews()) {
            addOrdinalImage(String.valueOf(getScore(rewardInfo.roundStats)));
        }
    }

    /**
     * 显示数字后缀序数词图片
     */
    private void addOrdinalImage(String number) {
        // Stays 0 unless the score is a single digit other than '0', so no image is added in the
        // other cases.
        int imageId = 0;
        char initial;
        //只有某些数字特殊显示
        char[] numbers = number.toCharArray();
        // Only a length of 1 is handled. "12" or "105" leave imageId at 0, "1" gives st, "2" gives
        // nd, "3" gives rd and "4"–"9" give th.
        switch (numbers.length) {
            case 1:
                initial = numbers[0];
                switch (initial) {
                    case '0':
                        break;
                    case '1':
                        imageId = R.drawable.adv_ic_endfix_st;
                        break;
                    case '2':
                        imageId = R.drawable.adv_ic_endfix_nd;
                        break;
                    case '3':
                        imageId = R.drawable.adv_ic_endfix_rd;
                        break;
                    default:
                        imageId = R.drawable.adv_ic_endfix_th;
                }
                break;
        }
        Context context = getContext();
        if (imageId == 0) {
            return;
        }
        ImageView rankImage = new ImageView(context);
        rankImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rankImage.setImageDrawable(context.getResources().getDrawable(imageId));
        scoreContainer.addView(rankImage);
    }

    /**
     * 显示得分的数字图片
     */
    private void showScoreDigits(String number) {
        // Clears views from any earlier call so the digit rows don't stack.
        if (scoreContainer.getChildCount() > 0) {
            scoreContainer.removeAllViews();
        }
        char digit;
        char[] numbers = number.toCharArray();
        Context context = getContext();
        for (char value : numbers) {
            digit = value;
            ImageView digitView = new ImageView(context);
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Sets a 3dp gap after each digit, converted to pixels with the display metrics.
            layoutParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getContext().getResources().getDisplayMetrics());
            digitView.setLayoutParams(layoutParams);
            // May be null when no drawable exists for the character (for example '-'), which
            // leaves an empty image view in the row.
            digitView.setImageDrawable(loadDigitDrawable(digit));
            scoreContainer.addView(digitView);
        }
    }

    private Drawable loadDigitDrawable(char digit) {
        Drawable digitDrawable = digitDrawableCache.get(digit);
        if (digitDrawable != null) {
            return digitDrawable;
        }
        Context context = getContext();
        // Names follow "adv_score_" plus the character, for example "adv_score_7".
        int resId = context.getResources().getIdentifier("adv_score_" + digit, "drawable", context.getPackageName());
        if (resId == 0) {
            return null;
        }
        Drawable drawable = context.getResources().getDrawable(resId);
        digitDrawableCache.put(digit, drawable);
        return drawable;
    }

    /**
     * 获取要显示的得分
     */
    protected int getScore(RewardInfo2.RoundStats roundStats) {
        // Subclasses can override this to show a different value; the same value drives both the
        // digits and the suffix.
        return roundStats.getScore();
    }

    @Override
    protected String formatDiamond(int diamond) {
        // For example 50 becomes "+50". This holds for both overrides here.
        return "+" + diamond;
    }

    @Override
    protected String formatRedPacketCount(int count) {
        return "+" + count;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_settle_reward;
    }

    /**
     * 是否显示序数词后缀图片
     */
    protected boolean bindBaseViews() {
      // Returning false skips the ordinal suffix image.
      return true;
    }
}
