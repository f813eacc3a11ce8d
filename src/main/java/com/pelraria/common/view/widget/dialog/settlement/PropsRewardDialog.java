/*
 * Shows a full-screen, non-cancelable dialog that rolls the reward count as digit images and then
 * plays a collection animation. The constructor binds six image views in three pairs, stretches
 * the window to fill the screen and blocks back-press and outside-touch cancel. Attaching to the
 * window starts a float animation whose integer part flips which image of each pair slides out and
 * which slides in. Blurred digits are shown during the roll, and the lit digits replace them on
 * the final half-cycle. When the roll ends, the collection view runs, and its finish callback
 * dismisses the dialog and then notifies the reward listener.
 */
package com.pelraria.common.view.widget.dialog.settlement;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import android.support.branch.client.listener.ItemAddListener;

import com.leshu.snake.R;
import com.pelraria.business.utils.DimenUtils;
import com.pelraria.common.view.widget.collection.CompletionListener;
import com.pelraria.common.view.widget.collection.CollectionView;

/**
 * 道具奖励数字动画弹窗
 */
public class PropsRewardDialog extends Dialog {
    /**
     * Kept from the constructor and used to inflate the layout; digit lookups use getContext()
     * instead.
     */
    protected Context context;

    /**
     * Three pairs (x, tens, single) whose number and sub images swap vertical places on each
     * half-cycle.
     */
    private ImageView xNumberView, xSubView, tenNumberView, tenSubView, singleNumberView, singleSubView;

    /**
     * Optional; notified only after the collection animation finishes and the dialog is dismissed.
     */
    private ItemAddListener rewardListener;

    /**
     * Only the first two characters of its decimal text are shown.
     */
    private int rewardCount;

    public PropsRewardDialog(Context context, int rewardCount) {
        super(context, R.style.Dialog_Fullscreen);
        this.rewardCount = rewardCount;
        initDialog(context);
    }

    private void initDialog(Context context) {
        this.context = context;
        bindViews();
        setFullscreenWindow();
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private void bindViews() {
        // The layout must contain all six image views and the collection view looked up later, or
        // they resolve to null.
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_props_reward_anim, null));
        xNumberView = findViewById(R.id.iv_xNumber);
        xSubView = findViewById(R.id.iv_xSub);
        tenNumberView = findViewById(R.id.iv_tenNumber);
        tenSubView = findViewById(R.id.iv_tenSub);
        singleNumberView = findViewById(R.id.iv_singleNumber);
        singleSubView = findViewById(R.id.iv_singleSub);
    }
    @Override
    public void show() {
        super.show();
    }

    private void setFullscreenWindow() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The animation starts on every attach, so each show of this dialog replays it from the
        // beginning.
        startAnimation();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void startAnimation() {
        // Vertical travel of one slide: an image moves from +offset to 0 or from 0 to -offset
        // within one half-cycle.
        final float offset = DimenUtils.dp2px(100);
        // Runs from 0 to 30, so the integer part takes the values 0 to 29 (30 half-cycles), and 30
        // is reached only at the last frame.
        final ValueAnimator animator = ValueAnimator.ofFloat(0, 30);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                int halfCycle = (int) progress;
                float subProgress = progress - halfCycle;
                // Example: progress 4.25 gives halfCycle=4 and subProgress 0.25. Number views move up to
                // -0.25*offset and sub views sit at 0.75*offset.
                float offsetTransformY = subProgress * offset;
                // Incoming image position, from offset down to 0 as subProgress grows.
                float offsetSubTransformY = 1 * offset - offsetTransformY;
                float offsetTransformY1 = offsetTransformY * -1;
                // Even and odd halfCycle swap which view slides out and which slides in, so the two images
                // take turns.
                if (halfCycle % 2 == 0) {
                    xNumberView.setY(offsetTransformY1);
                    xSubView.setY(offsetSubTransformY);

                    tenNumberView.setY(offsetTransformY1);
                    tenSubView.setY(offsetSubTransformY);

                    singleNumberView.setY(offsetTransformY1);
                    singleSubView.setY(offsetSubTransformY);
                } else {
                    xNumberView.setY(offsetSubTransformY);
                    xSubView.setY(offsetTransformY1);

                    tenSubView.setY(offsetTransformY1);
                    tenNumberView.setY(offsetSubTransformY);

                    singleSubView.setY(offsetTransformY1);
                    singleNumberView.setY(offsetSubTransformY);
                }
                // Lights the digits once progress reaches 29 (29 + 1 >= 30); numbersLit keeps
                // later frames from reloading the same images.
                if (halfCycle + 1 >= 15 * 2 && !numbersLit) {
                    updateNumbers(true);
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The duration is set from inside the start callback.
                animator.setDuration(2000);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The collection view appears only after the roll ends.
                showCollection();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // Blurred digits are set before the first frame so the rolling images are never lit early.
        updateNumbers(false);
        animator.start();
    }

    /** 数字图片是否已点亮 */
    private boolean numbersLit;
    /**
     * Records the lit state, then loads blurred or lit images for the tens and single digits and
     * the x sign.
     */
    private void updateNumbers(boolean lighten) {
        numbersLit = lighten;
        String rewardText = String.valueOf(rewardCount);
        if (TextUtils.isEmpty(rewardText)) {
            return;
        }
        // For 123, tens shows "1" and single shows "2" and the third digit is dropped. For -5, the
        // tens image is looked up for "-".
        if (rewardText.length() > 1) {
            setNumberImage(tenNumberView, rewardText.substring(0, 1), lighten);
            setNumberImage(singleNumberView, rewardText.substring(1, 2), lighten);
        } else {
            // A one-digit count such as 7 is shown as "0" and "7".
            setNumberImage(tenNumberView, "0", lighten);
            setNumberImage(singleNumberView, rewardText, lighten);
        }
        if (lighten) {
            xNumberView.setImageResource(R.drawable.reward_x);
        } else {
            xNumberView.setImageResource(R.drawable.reward_blur_x);
        }
    }

    /**
     * Builds a drawable name from the prefix plus the digit text, for example "reward_blur_3", and
     * resolves it by name at runtime.
     */
    private void setNumberImage(ImageView imageView, String number, boolean lighten) {
        Context context = getContext();
        int resId;
        if (lighten) {
            resId = context.getResources().getIdentifier("reward_" + number, "drawable", context.getPackageName());
        } else {
            resId = context.getResources().getIdentifier("reward_blur_" + number, "drawable", context.getPackageName());
        }
        // getIdentifier returns 0 when no drawable has that name, and the view then keeps its
        // current image.
        if (resId == 0) {
            return;
        }
        imageView.setImageResource(resId);
    }

    private void showCollection() {
        CollectionView collectionView = findViewById(R.id.collapseActionView);
        collectionView.setVisibility(View.VISIBLE);
        // The order on finish is dismiss first, then the listener.
        collectionView.setListener(new CompletionListener() {
            @Override
            public void onFinish() {
                dismiss();
                if (rewardListener != null) {
                    // Always passes 0, whatever the reward count is.
                    rewardListener.onItemAdded(0);
                }
            }
        });
        collectionView.start();
    }

    public void setRewardListener(ItemAddListener rewardListener) {
        this.rewardListener = rewardListener;
    }
}
