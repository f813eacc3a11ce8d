/*
 * Shows a full-screen reward dialog that neither the back key nor a touch outside can cancel,
 * combining a reward summary with an ad slot and reporting user actions to listeners and an
 * ActDialogHelper. Construction inflates the subclass layout, binds views and wires the close,
 * start-again and double-reward buttons. Callers then chain bindData, setListeners and optionally
 * setHelperEnabled, and finish with showNewsAd or showRewardAd. Both of those call show(), which
 * wires ad clicks in one of three ways, reports the show and notifies the controller, then post
 * exposure binding and the animations. Whether adData is set picks the reward-ad or news-ad branch
 * throughout, and helperEnabled gates every controller notice.
 */
package com.pelraria.common.view.widget.dialog.actDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.shadow.download.d_2;
import android.support.shadow.view.TouchInterceptRelativeLayout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ots.flavor.gdt.MediationContainer;
import com.leshu.snake.R;
import com.pelraria.business.indulge.IndulgeManager;
import com.pelraria.busniess.news.newsstream.bean.NewsEntity;
import com.pelraria.common.view.widget.dialog.AdExposureHelper;
import com.pelraria.common.view.widget.dialog.bean.DialogData;
import com.pelraria.common.view.widget.dialog.bean.DoubleRewardListener;
import com.pelraria.common.view.widget.dialog.bean.RewardAdData;
import com.pelraria.lib.common.utils.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public abstract class BaseActDia extends Dialog {

    /**
     * Receives the show-detail button in the fallback click path, and the current news entity
     * after every dismiss.
     */
    private d_2 downloadHelper;
    private AdExposureHelper adExposureHelper;

    /**
     * When false, every call into rewardController except setDialogData is skipped; defaults to
     * true.
     */
    protected boolean helperEnabled = true;
    protected Context context;
    protected ActDialogHelper rewardController;

    protected View doubleRewardClickView;
    protected TextView rewardTipView;
    protected TextView redPointView;
    protected DialogData dialogData;
    protected android.support.shadow.rewardvideo.e.b eventListener;
    /**
     * Zero unless set by the two-argument constructor; copied onto the news entity each time the
     * dialog is shown.
     */
    protected int dialogStyle;

    private DoubleRewardListener doubleRewardListener;
    private View backAnimView;
    private View skinningStarView;
    private TextView doubleRewardText;
    private TextView startAgainButton;
    private RelativeLayout startAgainLayout;
    private ImageView rewardIconView;
    private TextView totalGoldsTip;
    private TouchInterceptRelativeLayout adContainer;
    private TextView adTitleView;
    private TextView adDescView;
    private ImageView adTagView;
    private ImageView brandLogoView;
    private TextView showDetailButton;
    private LinearLayout adFrameLayout;
    private View closeButton;
    private MediationContainer mediationContainer;
    /**
     * Set only by showRewardAd and never cleared, so once set the show report, exposure binding
     * and fallback click listener all take their reward-ad branches.
     */
    private RewardAdData adData;
    /**
     * Comes from showNewsAd when the exposure helper admits it, or from the reward ad data in
     * showRewardAd.
     */
    private NewsEntity newsEntity;
    private ViewGroup rootView;
    /**
     * Built around the ad container and passed to a_2.a on every click in the fallback path.
     */
    private android.support.shadow.model.a_2 adClickHelper;


    public BaseActDia(Context context) {
        super(context, R.style.Dialog_Fullscreen);
        downloadHelper = new d_2();
        initDialog(context);
    }

    /**
     * Records the style before initDialog runs, so onInitViews already sees it.
     */
    public BaseActDia(Context context, int dialogStyle) {
        super(context, R.style.Dialog_Fullscreen);
        this.dialogStyle = dialogStyle;
        downloadHelper = new d_2();
        initDialog(context);
    }

    private void initDialog(Context context) {
        this.context = context;
        // getLayoutId is called here, during the superclass constructor, so overrides must not
        // read subclass fields, which are not yet assigned.
        bindViews();
        setFullScreenWindow();
        // Neither a touch outside nor the back key closes the dialog; the close, start-again and
        // double-reward views call dismiss themselves.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Runs last so subclass setup sees bound views and the full-screen window.
        onInitViews();
    }

    //bindViews方法：的主要作用是初始化对话框中的各种视图。
    private void bindViews() {
        // The close view, start-again button, both animated views, double-reward text and
        // total-golds tip are used without null checks, so every layout must contain them; the
        // double-reward click view, tip, red point and start-again layout are optional.
        setContentView(LayoutInflater.from(context).inflate(getLayoutId(), null));
        rootView = findViewById(R.id.root);
        adTitleView = findViewById(R.id.ad_title);
        adDescView = findViewById(R.id.ad_desc);
        backAnimView = findViewById(R.id.back_anim_view);
        skinningStarView = findViewById(R.id.skinning_star_view);
        doubleRewardText = findViewById(R.id.double_reward);
        startAgainButton = findViewById(R.id.tv_start_again);
        startAgainLayout = findViewById(R.id.rl_again);
        totalGoldsTip = findViewById(R.id.total_golds_tip);
        adContainer = findViewById(R.id.ad_container);
        showDetailButton = findViewById(R.id.show_detail_button);
        adTagView = findViewById(R.id.iv_ad_tag);
        brandLogoView = findViewById(R.id.brand_logo);
        adFrameLayout = findViewById(R.id.ad_fl);
        rewardTipView = findViewById(R.id.reward_tip);
        redPointView = findViewById(R.id.tvRedPoint);
        doubleRewardClickView = findViewById(R.id.double_reward_click);
        rewardIconView = findViewById(R.id.reward_icon_view);
        adClickHelper = new android.support.shadow.model.a_2(adContainer);

        closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close path: the callback gets 0 and the event listener 2, then the controller
                // hears the dialog went away before it is dismissed; the start-again button below
                // sends 1 and 5 and asks the controller for a restart instead.
                if (dialogData != null && dialogData.rewardCallback != null && android.support.shadow.rewardvideo.e.c.class.isAssignableFrom(dialogData.rewardCallback.getClass())) {
                    ((android.support.shadow.rewardvideo.e.c) dialogData.rewardCallback).a(0);
                }
                if (eventListener != null) {
                    eventListener.onEvent(2, null);
                }
                notifyDismissed();
                dismiss();
            }
        });
        mediationContainer = findViewById(R.id.gdt_container);
        if (doubleRewardClickView != null) {
            // Bound only when the layout has this view; see onDoubleRewardClick for how the
            // controller notice is gated.
            doubleRewardClickView.setOnClickListener(v -> onDoubleRewardClick(v));
        }
        //ActDialogHelper 实例化
        rewardController = new ActDialogHelper();
        // Later supplies the click views and the ad admission check, binds exposure and is paused
        // or resumed with focus and dismissal.
        adExposureHelper = new AdExposureHelper(this);
        startAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogData != null && dialogData.rewardCallback != null && android.support.shadow.rewardvideo.e.c.class.isAssignableFrom(dialogData.rewardCallback.getClass())) {
                    ((android.support.shadow.rewardvideo.e.c) dialogData.rewardCallback).a(1);
                }
                if (eventListener != null) {
                    eventListener.onEvent(5, null);
                }
                onStartAgainClicked();
                dismiss();
            }
        });
    }



    private void onDoubleRewardClick(View view) {
        // The dialog closes even without a listener, but the controller's double-reward notice
        // fires only when a DoubleRewardListener was registered through setListeners.
        dismiss();
        if (doubleRewardListener != null) {
            doubleRewardListener.onDoubleRewardClicked();
            onDoubleRewardAction();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers each instance with the IndulgeManager singleton whenever its window is
        // attached.
        IndulgeManager.getInstance().attachDialog(this);
    }


    /**
     * A size of 46 by 14 with a bottom margin of 79 and a right margin of 15, each passed through
     * a_2.a and anchored bottom-right; used only by the second ad branch of bindClickHandlers, and
     * subclasses add to the margins.
     */
    protected FrameLayout.LayoutParams createButtonLayoutParams() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(android.support.shadow.utils.a_2.a(46), android.support.shadow.utils.a_2.a(14));
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        lp.bottomMargin = android.support.shadow.utils.a_2.a(79);
        lp.rightMargin = android.support.shadow.utils.a_2.a(15);
        return lp;
    }

    private void setFullScreenWindow() {
        final Window window = getWindow();
        final WindowManager.LayoutParams lp = window.getAttributes();
        // Stretches the window to fill the screen in both directions, on top of the full-screen
        // dialog style.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }


    protected abstract int getLayoutId();


    /**
     * Requires a non-null DialogData. An empty button text or icon URL leaves the layout's own
     * content, and a null marker leaves start-again visible and the red point text unchanged.
     * Returns this for chaining before one of the show methods.
     */
    public BaseActDia bindData(DialogData dialogData) {
        this.dialogData = dialogData;
        if (!TextUtils.isEmpty(dialogData.doubleButtonText)) {
            doubleRewardText.setText(dialogData.doubleButtonText);
        }
        if (rewardTipView != null) {
            rewardTipView.setText(formatTipText(dialogData.rewardNum));
        }
        showRedPacketAmount(dialogData.redPacketCount, dialogData.redPacketAmount);
        String imagePath = dialogData.rewardIconUrl;
        if (!TextUtils.isEmpty(imagePath)) {
            com.pelraria.lib.common.image.ImageLoader.load(context, rewardIconView, imagePath);
        }
        // The controller receives the data even when helperEnabled is false.
        rewardController.setDialogData(dialogData);
        DialogData.DialogMarker marker = dialogData.marker;
        if (marker != null) {
            if (marker.isHideStartAgain()) {
                if (startAgainLayout != null) {
                    startAgainLayout.setVisibility(View.GONE);
                }
            }
            if (redPointView != null) {
                redPointView.setText(formatRedPointText(marker.getRedPointCount()));
            }
        }
        return this;
    }


    /**
     * Hooks for the tip and red-point text; the defaults print the plain number, so 50 shows as
     * 50.
     */
    protected String formatTipText(int tip) {
        return String.valueOf(tip);
    }

    protected String formatRedPointText(int point) {
        return String.valueOf(point);
    }



    /**
     * One object may fill both roles. An object matching neither is ignored, and a role it does
     * not implement keeps any listener set earlier.
     */
    public BaseActDia setListeners(Object listenerBag) {
        if (listenerBag instanceof DoubleRewardListener) {
            doubleRewardListener = (DoubleRewardListener) listenerBag;
        }
        //Bag 添加到 监听器里
        if (listenerBag instanceof android.support.shadow.rewardvideo.e.b) {
            eventListener = (android.support.shadow.rewardvideo.e.b) listenerBag;
        }
        return this;
    }




    public BaseActDia setHelperEnabled(boolean helperEnabled) {
        this.helperEnabled = helperEnabled;
        return this;
    }


    /**
     * When the exposure helper admits the entity, its desc fills the title view and its topic
     * fills the description view, each revealed only if non-empty. Otherwise the entity is not
     * stored and the mediation container is hidden, but the dialog still shows.
     */
    public void showNewsAd(NewsEntity newsEntity) {
        if (adExposureHelper.canShowAd(newsEntity)) {
            adContainer.setVisibility(View.VISIBLE);
            this.newsEntity = newsEntity;
            if (!StringUtils.isEmpty(newsEntity.getDesc())) {
                adFrameLayout.setVisibility(View.VISIBLE);
                adTitleView.setText(newsEntity.getDesc());
            }
            if (!StringUtils.isEmpty(newsEntity.getTopic())) {
                adDescView.setVisibility(View.VISIBLE);
                adDescView.setText(newsEntity.getTopic());
            }
            updateDownloadState(newsEntity);
            // Each admitted call raises the entity's exposure count by one.
            newsEntity.increaseExposureCount();
            android.support.shadow.utils.a_2.a(adTagView, newsEntity, true);
        } else {
            mediationContainer.setVisibility(View.GONE);
        }
        show();
        scheduleExposure();
    }

    /**
     * Switches the dialog into reward-ad mode; the ad's own entity becomes the news entity used by
     * show(), dismiss and the click handlers.
     */
    public void showRewardAd(RewardAdData adData) {
        this.adData = adData;
        newsEntity = adData.getNewsEntity();
        if (!StringUtils.isEmpty(adData.getTitle())) {
            adTitleView.setText(adData.getTitle());
            adFrameLayout.setVisibility(View.VISIBLE);
        }
        updateDownloadState(newsEntity);
        android.support.shadow.utils.a_2.a(adTagView, newsEntity, true);
        show();
        scheduleExposure();
    }


    private void scheduleExposure() {
        // Posting to a view of the shown dialog defers exposure binding and the animations to a
        // later pass of the UI thread's queue, after show() has attached the window.
        backAnimView.post(new Runnable() {//post 使UI线程运行
            @Override
            public void run() {
                if (adData != null) {
                    adExposureHelper.bindRewardAd(adData);
                } else {
                    adExposureHelper.bindNewsAd(newsEntity);
                }
                startRotateAnimations();
            }
        });
    }

    @Override
    public void show() {
        // super.show() comes first so the window is attached before click handlers are bound and
        // show events are reported.
        super.show();
        if (newsEntity != null) {
            newsEntity.setDialogStyle(dialogStyle);
        }
        // Runs on every show, so handlers are bound to whichever entity is current at that moment.
        bindClickHandlers();
        reportShowEvent();
        notifyShown();
        // The callback and the event listener both receive 3 here.
        if (dialogData != null && dialogData.rewardCallback != null
                && android.support.shadow.rewardvideo.e.c.class.isAssignableFrom(dialogData.rewardCallback.getClass())) {
            ((android.support.shadow.rewardvideo.e.c) dialogData.rewardCallback).a(3);
        }
        if (eventListener != null) {
            eventListener.onEvent(3, null);
        }
    }

    @Override
    public void dismiss() {
        // Both animations are stopped and exposure tracking is paused before the window goes; the
        // d_2 instance then receives the current entity.
        if (backAnimView.getAnimation() != null) {
            backAnimView.clearAnimation();
        }
        if (skinningStarView.getAnimation() != null) {
            skinningStarView.clearAnimation();
        }
        adExposureHelper.pause();
        super.dismiss();
        downloadHelper.a(newsEntity);
    }

    private void startRotateAnimations() {
        // One full turn every 7000 ms at constant speed, about 51 degrees per second, repeating
        // until dismiss clears it.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(7000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        backAnimView.startAnimation(rotateAnimation);

        // Grows from nothing to full size around its center over 600 ms after a 300 ms delay;
        // overshoot tension 2 carries it briefly past full size before it settles.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(600);
        scaleAnimation.setStartOffset(300);
        scaleAnimation.setInterpolator(new OvershootInterpolator(2));
        skinningStarView.startAnimation(scaleAnimation);
    }



    private void showRedPacketAmount(int redPacketCount, double redPacketAmount) {

        // Hidden when the count is zero or negative, or the amount is below 0.01, e.g. 0.004.
        if (redPacketCount <= 0 || redPacketAmount < 0.01) {
            totalGoldsTip.setVisibility(View.GONE);
            return;
        }

        Resources resources = context.getResources();

        SpannableStringBuilder sb = new SpannableStringBuilder("我的红包券: ");
        Drawable icRedPacket = resources.getDrawable(R.drawable.icon_blessing);
        // Bounds must be set for the drawable to have a size; a third of intrinsic size, so 90 by
        // 60 pixels becomes 30 by 20.
        icRedPacket.setBounds(0, 0, icRedPacket.getIntrinsicWidth() / 3, icRedPacket.getIntrinsicHeight() / 3);
        int imgStart = sb.length();
        sb.append("img");
        // The text img is only a placeholder carrying the a_2 span built from the drawable.
        sb.setSpan(new android.support.shadow.view.a_2(icRedPacket), imgStart, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        sb.append(" ");
        // Grouping uses the default locale, so 12345 becomes 12,345 in English.
        String redPacketCountText = new DecimalFormat("#,###").format(redPacketCount);
        int countStart = sb.length();
        ForegroundColorSpan cs = new ForegroundColorSpan(resources.getColor(R.color.white));
        sb.append(redPacketCountText);
        sb.setSpan(cs, countStart, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Locale.CHINA fixes the dot as decimal separator; with 12345 and 3.456 the tip reads
        // 我的红包券: img 12,345≈3.46元, the amount placed straight after the count.
        String redPacketAmountText = String.format(Locale.CHINA, "≈%.2f元", redPacketAmount);
        int amountStart = sb.length();
        ForegroundColorSpan acs = new ForegroundColorSpan(resources.getColor(R.color.color_FF591B));
        sb.append(redPacketAmountText);
        sb.setSpan(acs, amountStart, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        totalGoldsTip.setText(sb);
    }




    /**
     * Chooses one of three click wirings. The g.a path gets the root view, container, detail
     * button and helper click views. The gdt f.a path gets a view list, the mediation container
     * and the button layout. Otherwise plain listeners are set directly.
     */
    private void bindClickHandlers() {
        LinkedList<View> clickViews = adExposureHelper.getClickViews();
        if (android.support.shadow.utils.g.a(newsEntity)) {
            View[] viewArray = collectClickViews(clickViews);
            android.support.shadow.utils.g.a(newsEntity, rootView, viewArray, new android.support.shadow.interfaces.f() {
                @Override
                public void a(View clickView) {
                    // Both callback methods send the detail button to onDetailClicked and any
                    // other view to onAdClosed; a() does nothing.
                    if (clickView.getId() == R.id.show_detail_button) {
                        onDetailClicked();
                    } else {
                        onAdClosed();
                    }
                }

                @Override
                public void b(View view) {
                    if (view.getId() == R.id.show_detail_button) {
                        onDetailClicked();
                    } else {
                        onAdClosed();
                    }
                }

                @Override
                public void a() {
                }
            });
        } else if (android.support.shadow.utils.a_2.f(newsEntity)) {
            // Order: title, brand logo, helper click views, description, detail button.
            List<View> cls = new ArrayList<>();
            cls.add(adTitleView);
            cls.add(brandLogoView);
            cls.addAll(clickViews);
            cls.add(adDescView);
            cls.add(showDetailButton);
            FrameLayout.LayoutParams lp = createButtonLayoutParams();
            com.android.ots.flavor.gdt.f.a(getContext(), newsEntity, cls, mediationContainer, lp, new android.support.shadow.interfaces.e() {
                @Override
                public void a() {
                    onAdClosed();
                }
            });
        } else {
            downloadHelper.a(context, newsEntity, showDetailButton);
            // Shared by the container, detail button and every helper click view. It reports
            // through a_2.a with the first helper click view, so that list must hold at least one
            // view when a click arrives.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reward ads report code 1 and always pass false; news ads pass true only for
                    // a detail-button click.
                    if (BaseActDia.this.adData != null) {
                        android.support.shadow.f.a.b.a(1, newsEntity);
                        android.support.shadow.utils.a_2.a(newsEntity.getLocalAdPosition(), BaseActDia.this.newsEntity,
                                clickViews.get(0), adClickHelper, false);
                    } else if (newsEntity != null) {
                        if (v.getId() == R.id.show_detail_button) {
                            android.support.shadow.utils.a_2.a(newsEntity.getLocalAdPosition(), BaseActDia.this.newsEntity,
                                    clickViews.get(0), adClickHelper, true);
                        } else {
                            android.support.shadow.utils.a_2.a(newsEntity.getLocalAdPosition(), BaseActDia.this.newsEntity,
                                    clickViews.get(0), adClickHelper, false);
                        }
                    }
                    // Controller routing then matches the other two branches.
                    if (v.getId() == R.id.show_detail_button) {
                        onDetailClicked();
                    } else {
                        onAdClosed();
                    }
                }
            };
            adContainer.setOnClickListener(listener);
            showDetailButton.setOnClickListener(listener);
            for (View clickView : clickViews) {
                clickView.setOnClickListener(listener);
            }
        }
    }

    private View[] collectClickViews(LinkedList<View> clickViews) {
        // Container first, detail button second, then the helper's views in list order; three
        // helper views give a 5-slot array.
        View[] viewArray = new View[2 + clickViews.size()];
        viewArray[0] = adContainer;
        viewArray[1] = showDetailButton;
        int index = 2;
        for (View clickView : clickViews) {
            viewArray[index++] = clickView;
        }
        return viewArray;
    }

    private void reportShowEvent() {
        // Reward ads report code 2 through f.a.b; news ads make two g.c.a reports, the second with
        // the container, and nothing is reported when neither is set.
        if (adData != null) {
            android.support.shadow.f.a.b.a(2, newsEntity);
        } else {
            if (newsEntity != null) {
                android.support.shadow.g.c.a(newsEntity.getLocalAdPosition(), newsEntity);
                android.support.shadow.g.c.a(newsEntity.getLocalAdPosition(), adContainer, newsEntity);
            }
        }
    }

    private void notifyShown() {
        notifyRewardState(true);
    }

    private void notifyDismissed() {
        notifyRewardState(false);
    }

    private void notifyRewardState(boolean shown) {
        // Shared gate for the show and dismiss notices.
        if (!helperEnabled) {
            return;
        }
        rewardController.onShowStateChanged(shown);
    }

    private void onAdClosed() {
        if (!helperEnabled) {
            return;
        }
        rewardController.onAdClick();
    }

    private void onDetailClicked() {
        if (!helperEnabled) {
            return;
        }
        //点击详情
        rewardController.onDetailClick();
    }

    private void onDoubleRewardAction() {
        if (!helperEnabled) {
            return;
        }
        //奖励翻倍
        rewardController.onDoubleReward();
    }

    private void onStartAgainClicked() {
        if (!helperEnabled) {
            return;
        }
        //再来一局
        rewardController.onStartAgain();
    }

    private void updateDownloadState(NewsEntity adData) {
        int downloadState;
        // Maps the entity's isdownload string: 1 and 2 keep their values, and anything else, null
        // included, becomes 3; the result goes to a_2.a together with the detail button.
        if ("1".equals(adData.getIsdownload())) {
            downloadState = 1;
        } else if ("2".equals(adData.getIsdownload())) {
            downloadState = 2;
        } else {
            downloadState = 3;
        }
        android.support.shadow.utils.a_2.a(showDetailButton, downloadState);
    }

    /**
     * Empty hook, run once at the end of construction.
     */
    protected void onInitViews() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Exposure tracking runs only while the dialog window has focus.
        if (hasFocus) {
            adExposureHelper.resume();
        } else {
            adExposureHelper.pause();
        }
    }
}
