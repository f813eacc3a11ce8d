/*
 * Base for the end-of-round settlement dialogs, which also expose an ad template view through
 * AdDisplay. The constructors inflate the subclass layout, bind the shared views, wrap a MediaView
 * in an animated container, make the dialog non-cancelable and finally call the subclass hook
 * bindViews. Request texts are applied on each show(), and button clicks are reported to the
 * request's listener. Reward data arrives through setRewardInfo. Subclasses override it to inflate
 * extra rows and re-point rewardTipView or redPointView before calling the base version, which
 * then writes into those views.
 */
package com.pelraria.common.view.widget.dialog.settlement;

import android.app.Dialog;
import android.support.branch.client.listener.ItemAddListener;
import android.support.branch.client.listener.ItemRemoveListener;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.stetho.common.LogUtil;
import com.leshu.snake.R;
import com.pelraria.common.view.widget.dialog.DialogListenerHolder;
import com.pelraria.common.view.widget.dialog.reward.RewardInfo2;
import com.pelraria.lib.common.image.ImageLoader;
import com.fenvenex.shadow.request.AdvRequest;
import com.fenvenex.shadow.mediation.api.AdDisplay;
import com.fenvenex.shadow.mediation.api.AdTemplateView;
import com.fenvenex.shadow.mediation.display.MediaView;
import com.fenvenex.shadow.mediation.display.RenderInfo;
import com.fenvenex.shadow.util.VerticalCenterImageSpan;
import com.fenvenex.shadow.widget.CommonMaterialView;

import java.text.DecimalFormat;
import java.util.Locale;

public abstract class BaseSettleDialog extends Dialog implements AdDisplay {

    protected TextView subTitleView;
    protected TextView totalGoldsTipView;
    protected TextView rewardTipView;
    protected TextView redPointView;

    protected ImageView sunshineView;
    protected View closeView;

    protected TextView titleView;
    protected TextView doubleRewardView;
    protected TextView descView;
    protected ImageView iconView;

    protected View doubleBtn;
    protected View pickBtn;
    protected View againLayout;
    protected TextView tipView;

    /**
     * Must be a CommonMaterialView when built from an AdvRequest, because bindMedia casts it.
     */
    protected AdTemplateView materialView;

    /**
     * Supplies the title, description, subtitle, tip and double-button texts used in bindContent.
     * It also holds the listener that clicks and notifyShowing report to.
     */
    private AdvRequest settleParams;

    //奖励的实体信息
    protected RewardInfo2 rewardInfo;
    protected ImageView rewardIconView;

    protected DialogListenerHolder rewardBinder;

    /**
     * As the AdvRequest constructor, with an empty request: no request texts, listener or media.
     */
    public BaseSettleDialog(Context context) {
        super(context, R.style.AdvRewardDialog);
        // The layout must be set before bindBaseViews, since findViewById only searches the
        // inflated content.
        setContentView(getLayoutId());
        bindBaseViews();
        settleParams = new AdvRequest();
        applyDialogDefaults();
        rewardBinder = new DialogListenerHolder();
        bindViews();
    }

    public BaseSettleDialog(AdvRequest params) {
        super(params.activity, R.style.AdvRewardDialog);
        setContentView(getLayoutId());
        bindBaseViews();
        // bindMedia reads params.renderInfo directly, before settleParams is assigned. If
        // renderInfo is null or the layout has no adv_material_view, this throws.
        bindMedia(materialView, params.renderInfo);
        settleParams = params;
        applyDialogDefaults();
        rewardBinder = new DialogListenerHolder();
        bindViews();
    }

    /**
     * Hook run last in both constructors, after the base views are bound. Subclass fields set here
     * must have no initializers, not even = null. Java runs those after the super constructor
     * returns, and they would overwrite the views assigned here.
     */
    protected void bindViews() {
    }

    /**
     * An id missing from a subclass layout leaves its field null. bindContent and setRewardInfo
     * check most of these before use.
     */
    private void bindBaseViews() {
        sunshineView = (ImageView) findViewById(R.id.adv_header_sunshine_view);
        closeView = findViewById(R.id.adv_header_close_view);
        titleView = (TextView) findViewById(R.id.adv_header_title_view);
        subTitleView = (TextView) findViewById(R.id.adv_header_sub_title_view);
        descView = (TextView) findViewById(R.id.adv_header_desc_view);
        iconView = (ImageView) findViewById(R.id.adv_header_icon_view);

        doubleBtn = findViewById(R.id.adv_header_double_btn);
        pickBtn = findViewById(R.id.adv_header_pick_btn);
        doubleRewardView = (TextView) findViewById(R.id.double_reward);
        tipView = (TextView) findViewById(R.id.adv_header_tip_view);

        materialView = (AdTemplateView) findViewById(R.id.adv_material_view);

        againLayout = findViewById(R.id.rl_again);

        totalGoldsTipView = (TextView) findViewById(R.id.total_golds_tip);
        rewardTipView = (TextView) findViewById(R.id.reward_tip);
        redPointView = (TextView) findViewById(R.id.tvRedPoint);
        rewardIconView = (ImageView) findViewById(R.id.reward_icon_view);

    }

    /**
     * Runs on every show(). A request text replaces the layout text only when non-empty, so null
     * or empty values keep what the layout declares. Pick and double dismiss first and then
     * notify, while close goes through onCloseClicked, which dismisses on its own.
     */
    private void bindContent(final Dialog dialog) {
        if (!TextUtils.isEmpty(settleParams.title) && titleView != null) {
            titleView.setText(settleParams.title);
        }
        if (!TextUtils.isEmpty(settleParams.desc) && descView != null) {
            descView.setText(settleParams.desc);
        }
        if (!TextUtils.isEmpty(settleParams.subTitle) && subTitleView != null) {
            subTitleView.setText(settleParams.subTitle);
        }
        if (!TextUtils.isEmpty(settleParams.tip) && tipView != null) {
            tipView.setText(settleParams.tip);
        }
        if (pickBtn != null) {
            pickBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    onPickClicked(dialog);
                }
            });
        }

        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCloseClicked(dialog);
                }
            });
        }

        if (doubleBtn != null) {
            if (doubleRewardView != null && !TextUtils.isEmpty(settleParams.doubleText)) {
                doubleRewardView.setText(settleParams.doubleText);
            }
            // Whenever the layout has a double button, it is made visible, whether or not a double
            // text was given.
            doubleBtn.setVisibility(View.VISIBLE);
            doubleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    onDoubleClicked(dialog);
                }
            });
        }
    }

    /**
     * type 1 to 5 picks the wrapper layout. Any other value falls back to the same one as 1.
     * Each wrapper's root must be a FrameLayout because of the cast.
     */
    private void bindMedia(AdTemplateView adTemplateView, RenderInfo renderInfo) {
        FrameLayout containerView = null;
        Context context = renderInfo.context;
        if (renderInfo.type == 1) {
            containerView = (FrameLayout) View.inflate(context, R.layout.adv_anim_around, null);
        } else if (renderInfo.type == 2) {
            containerView = (FrameLayout) View.inflate(context, R.layout.adv_anim_ball, null);
        } else if (renderInfo.type == 3) {
            containerView = (FrameLayout) View.inflate(context, R.layout.adv_anim_line, null);
        } else if (renderInfo.type == 4) {
            containerView = (FrameLayout) View.inflate(context, R.layout.adv_anim_alpha, null);
        } else if (renderInfo.type == 5) {
            containerView = (FrameLayout) View.inflate(context, R.layout.adv_anim_spark, null);
        } else {
            containerView = (FrameLayout) View.inflate(context, R.layout.adv_anim_around, null);
        }
        // The media view spans the container's width with wrapped height. The container and media
        // view are then handed to the template view together.
        MediaView mediaView = new MediaView(context);
        containerView.addView(mediaView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((CommonMaterialView) adTemplateView).attachMedia(containerView, mediaView);
    }

    /**
     * With both flags off, the back key and outside taps leave the dialog open. Only the click
     * handlers, or an explicit dismiss(), close it.
     */
    protected void applyDialogDefaults() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Texts are applied before super.show(), so the first frame already shows them. The displayed
     * callback follows after the window is shown.
     */
    @Override
    public void show() {
        bindContent(this);
        super.show();
        notifyShowing();
    }

    /**
     * Pick, close and double report through onDialogCancel, onDialogShown and onDialogClick of the
     * request listener. A null listener only skips the report.
     */
    private void onPickClicked(final Dialog dialog) {
        if (settleParams.listener != null) {
            settleParams.listener.onDialogCancel(dialog);
        }
    }

    private void onCloseClicked(final Dialog dialog) {
        dismiss();
        if (settleParams.listener != null) {
            settleParams.listener.onDialogShown(dialog);
        }
    }

    private void onDoubleClicked(final Dialog dialog) {
        if (settleParams.listener != null) {
            settleParams.listener.onDialogClick(dialog);
        }
    }

    /**
     * Reads rewardInfo.listener, so setRewardInfo must have stored a non-null info before show()
     * is called.
     */
    private void notifyShowing() {
        if (settleParams.listener != null) {
            settleParams.listener.onDialogDisplayed(this);
        }
        ItemRemoveListener itemRemoveListener = rewardInfo.listener;

    }

    //设置奖励信息
    public void setRewardInfo(final RewardInfo2 info) {
        // A null info is ignored and any earlier info stays. Otherwise it fills these, in order:
        // the amount text through formatDiamond, the red-packet line, the icon from iconUrl, the
        // binder, and then, if roundStats exists, the again layout and the red-point text.
        // Subclasses that swap rewardTipView or redPointView must do so before calling this.
        LogUtil.i("rick BaseSettleDialog setRewardInfo:" + info);
        if (info == null) {
            return;
        }
        rewardInfo = info;

        if (rewardTipView != null) {
            //这里是增加的金币数量
            rewardTipView.setText(formatDiamond(info.amount));
        }

        // Example: type 1 with total 500 passes 0 and hides the line. Type 2 with total 1200 and
        // totalYuan 1.2 shows it.
        showRedPacketText(info.type == 1 ? 0 : info.total, info.totalYuan);
        String iconUrl = info.iconUrl;
        if (!TextUtils.isEmpty(iconUrl) && rewardIconView != null)
            ImageLoader.load(getContext(), rewardIconView, iconUrl);

        rewardBinder.setListener(info);

        RewardInfo2.RoundStats stats = info.roundStats;
        if (stats != null) {
            // The again layout's visibility comes from againHidden, and its click handler is
            // installed in both cases.
            if (againLayout != null) {
                if (stats.isAgainHidden()) {
                    againLayout.setVisibility(View.GONE);
                } else {
                    againLayout.setVisibility(View.VISIBLE);
                }
                againLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtil.i("rick BaseSettleDialog mAgainLayout onClick:" + (info != null) + "::" + (info.listener != null) + "::" + (info.listener != null && ItemAddListener.class.isAssignableFrom(info.listener.getClass())));
                        // onItemAdded(1) is called only when the listener is an ItemAddListener. The
                        // dialog is dismissed either way.
                        if (info != null && info.listener != null && ItemAddListener.class.isAssignableFrom(info.listener.getClass())) {
                            ((ItemAddListener) info.listener).onItemAdded(1);
                        }
                        dismiss();
                    }
                });
            }
            if (redPointView != null) {
                // Shows the round's level, passed through formatRedPacketCount.
                redPointView.setText(formatRedPacketCount(stats.getLevel()));
            }
        }
    }

    private void showRedPacketText(int redPacketCount, double money) {
        // Hidden when the count is 0 or below, or the money is under 0.01. Otherwise it builds a
        // fixed label, an icon, the grouped count in one color, and the approximate money in a
        // second color, in that order.
        if (redPacketCount <= 0 || money < 0.01) {
            if (totalGoldsTipView != null) {
                totalGoldsTipView.setVisibility(View.GONE);
            }
            return;
        }
        Resources resources = getContext().getResources();
        SpannableStringBuilder sb = new SpannableStringBuilder("\u6211\u7684\u7ea2\u5305\u5238: ");
        Drawable drawable = resources.getDrawable(R.drawable.icon_blessing);
        int drawableW = drawable.getIntrinsicWidth();
        int drawableH = drawable.getIntrinsicHeight();
        // Scales the icon to a third of its intrinsic size with integer division, so 90 by 90
        // becomes 30 by 30.
        drawable.setBounds(0, 0, drawableW / 3, drawableH / 3);

        int start = sb.length();
        // Placeholder text covered by the image span, so these three characters draw as the icon.
        sb.append("img");
        sb.setSpan(new VerticalCenterImageSpan(drawable), start, sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sb.append(" ");
        //count str
        String countStr = new DecimalFormat("#,###").format(redPacketCount);
        start = sb.length();
        int color1 = resources.getColor(R.color.white);

        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(color1);
        sb.append(countStr);
        sb.setSpan(colorSpan1, start, sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        //money str
        String moneyStr = String.format(Locale.CHINA, "\u2248%.2f\u5143", money);
        start = sb.length();
        int color2 = resources.getColor(R.color.color_FF591B);
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(color2);
        sb.append(moneyStr);
        sb.setSpan(colorSpan2, start, sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        if (totalGoldsTipView != null) {
            totalGoldsTipView.setText(sb);
        }
    }

    /**
     * Hook for the reward amount text; the base version returns the plain decimal number.
     */
    protected String formatDiamond(int diamond) {
        return String.valueOf(diamond);
    }

    /**
     * Hook for the red-point text, which setRewardInfo feeds the round's level; the base version
     * returns the plain number.
     */
    protected String formatRedPacketCount(int count) {
        return String.valueOf(count);
    }

    @Override
    public AdTemplateView getTemplateView() {
        return materialView;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Called from the base constructor before any subclass field initializer runs. Overrides must
     * return a constant and must not read instance state.
     */
    public abstract int getLayoutId();
}
