/*
 * FrameLayout that draws two glowing rounded-rectangle bands inside its padding, on top of its
 * children. Each band's alpha is pulsed by its own endlessly repeating 800 ms animator.
 * onSizeChanged builds the band paths from the left padding, dispatchDraw paints them after the
 * children, and the animators write outerAlpha and innerAlpha, which drawGlow reads. The animators
 * start at construction, restart on attach if not running, are cancelled on detach, and pause or
 * resume as window focus changes.
 */
package com.fenvenex.shadow.widget;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 控制背景线透明度的
 */
public class NAlphaLineFrameLayout extends FrameLayout {

    private Path outerStrokePath; //空心区域

    private Path outerFillPath; //实心区域

    private Path innerStrokePath; //空心区域

    private Path innerFillPath; //实心区域

    private float cornerRadius;

    private Paint paint;

    private BlurMaskFilter blurFilter;

    private ValueAnimator innerAnimator;
    private ValueAnimator outerAnimator;

    private boolean supportsResume;
    private int outerAlpha;
    private int innerAlpha;

    public NAlphaLineFrameLayout(Context context) {
        this(context, null);
    }

    public NAlphaLineFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NAlphaLineFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        //拿到自定义属性
        TypedArray a = context.obtainStyledAttributes(attrs, com.fenvenex.shadow.ResourceIds.Styleable.MoveBallFrameLayout);
        // Falls back to 10 pixels when the attribute is absent.
        cornerRadius = a.getDimensionPixelSize(com.fenvenex.shadow.ResourceIds.Styleable.MoveBallFrameLayout_ball_corners_round, 10);
        a.recycle();

        paint = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);

        outerStrokePath = new Path();
        outerFillPath = new Path();

        innerStrokePath = new Path();
        innerFillPath = new Path();

        // Software rendering is needed because hardware-accelerated canvases do not apply
        // BlurMaskFilter.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        // The OUTER blur paints glow only outside the filled shape, with a 12-pixel radius.
        blurFilter = new BlurMaskFilter(12, BlurMaskFilter.Blur.OUTER);

        // pause and resume exist from API 19; on older versions the animators are cancelled and
        // restarted instead.
        supportsResume = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

        startAnimators();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (w != oldw || h != oldh) { // Size changed

            int robWidth = getPaddingLeft();

            // Only left and top padding are compared; right and bottom padding are never read.
            if (robWidth != getPaddingTop()) {
                throw new IllegalArgumentException("padding must be set , or set paddingLeft == paddingTop == PaddingRight == PaddingBottom ");
            }

            // Worked example with padding 40: robWidth is 36 and innerInset 30, so the inner band
            // fills insets 30..36 with its stroke path centred at 33. robWidth_2 is 16 and
            // robEvenWidth_2 is 10, so the outer band fills insets 10..16, centred at 13. Both
            // bands are 6 pixels wide and 14 pixels apart.
            robWidth -= 4;

            outerStrokePath.reset();
            outerFillPath.reset();

            innerStrokePath.reset();
            innerFillPath.reset();

            //作亮线空心path
            int innerInset = robWidth - 6;
            int innerInset1Miding = ((innerInset + robWidth) >> 1);
            RectF innerRect = new RectF(innerInset1Miding, innerInset1Miding, w - innerInset1Miding, h - innerInset1Miding);
            innerStrokePath.addRoundRect(innerRect, cornerRadius, cornerRadius, Path.Direction.CW);

            //里面部分区域
            RectF innerFillRectOuter = new RectF(innerInset, innerInset, w - innerInset, h - innerInset);
            //把内部暗线减去
            innerFillPath.addRoundRect(innerFillRectOuter, cornerRadius, cornerRadius, Path.Direction.CCW);
            //把外部暗线减去
            RectF innerFillRectInner = new RectF(robWidth, robWidth, w - robWidth, h - robWidth);
            // Under EVEN_ODD the direction of the two rectangles does not matter; only the area
            // between them is filled.
            innerFillPath.addRoundRect(innerFillRectInner, cornerRadius, cornerRadius, Path.Direction.CCW);
            //EVEN_ODD绘制时实现path相减
            innerFillPath.setFillType(Path.FillType.EVEN_ODD);

            //作外圈亮线空心path
            int robWidth_2 = innerInset - 14;
            // The outer band's outer edge sits at the padding minus 30, so a padding below 30
            // pushes part of that band outside the view.
            int robEvenWidth_2 = robWidth_2 - 6;
            int robEvenWidth_2Miding = ((robEvenWidth_2 + robWidth_2) >> 1);
            RectF outerRect = new RectF(robEvenWidth_2Miding, robEvenWidth_2Miding, w - robEvenWidth_2Miding, h - robEvenWidth_2Miding);
            outerStrokePath.addRoundRect(outerRect, cornerRadius, cornerRadius, Path.Direction.CW);

            //外面部分区域
            RectF outerFillRectOuter = new RectF(robEvenWidth_2, robEvenWidth_2, w - robEvenWidth_2, h - robEvenWidth_2);
            //把内部暗线减去
            outerFillPath.addRoundRect(outerFillRectOuter, cornerRadius, cornerRadius, Path.Direction.CCW);
            //把外部暗线减去
            RectF outerFillRectInner = new RectF(robWidth_2, robWidth_2, w - robWidth_2, h - robWidth_2);
            outerFillPath.addRoundRect(outerFillRectInner, cornerRadius, cornerRadius, Path.Direction.CCW);
            //EVEN_ODD绘制时实现path相减
            outerFillPath.setFillType(Path.FillType.EVEN_ODD);
        }

    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Calling super first draws the children, so the glow lands on top of them.
        super.dispatchDraw(canvas);

        drawGlow(canvas);
    }

    private void drawGlow(Canvas canvas) {

        // <editor-fold defaultstate="collapsed" desc="Outer drawing">
        //开启模糊
        paint.setMaskFilter(blurFilter);
        // Each band is drawn in three passes: a blurred fill that glows outside the ring, then an
        // unblurred 3-pixel stroke along both ring edges, then a 6-pixel stroke in another colour
        // along the ring's midline. The mask filter must be cleared before the strokes because the
        // Paint is shared between passes.
        paint.setARGB(outerAlpha, 250, 116, 173);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(outerFillPath, paint);

        //关闭模糊,绘制边线
        paint.setMaskFilter(null);
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(outerFillPath, paint);

        //切换颜色，绘制边线
        paint.setARGB(outerAlpha, 255, 195, 202);
        paint.setStrokeWidth(6);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(outerStrokePath, paint);
        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc="Inner drawing">
        paint.setMaskFilter(blurFilter);
        paint.setARGB(innerAlpha, 243, 103, 163);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(innerFillPath, paint);

        paint.setMaskFilter(null);
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(innerFillPath, paint);

        paint.setARGB(innerAlpha, 235, 30, 113);
        paint.setStrokeWidth(6);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(innerStrokePath, paint);
        // </editor-fold>
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Construction already started the animators, so the first attach does nothing. After a
        // detach has cancelled them, the next attach restarts both.
        if (outerAnimator == null || !outerAnimator.isStarted()) {
            cancelAnimators();
            startAnimators();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimators();
    }

    private void startAnimators() {
        //外圈800ms循环动画，透明度随RampInterpolator变化，并触发重绘
        outerAnimator = ValueAnimator.ofInt(255);
        // With a single target value the animator runs from 0 to 255, so alpha is 255 times the
        // interpolated fraction. At input 0.2, RampInterpolator gives 0.395, which IntEvaluator
        // truncates to alpha 100.
        outerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                outerAlpha = (Integer) animation.getAnimatedValue();
                // Only the outer listener invalidates; the inner alpha is picked up on these
                // redraws, which works because both animators share the same duration and start
                // together.
                invalidate();
            }
        });
        outerAnimator.setDuration(800);
        outerAnimator.setInterpolator(new RampInterpolator());
        outerAnimator.setRepeatCount(ValueAnimator.INFINITE);
        outerAnimator.start();

        //里圈800ms循环动画，透明度随PulseInterpolator变化
        innerAnimator = ValueAnimator.ofInt(255);
        innerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                innerAlpha = (Integer) animation.getAnimatedValue();
            }
        });
        innerAnimator.setDuration(800);
        innerAnimator.setInterpolator(new PulseInterpolator());
        innerAnimator.setRepeatCount(ValueAnimator.INFINITE);
        innerAnimator.start();

    }

    private void cancelAnimators() {
        if (outerAnimator != null)
            outerAnimator.cancel();
        if (innerAnimator != null)
            innerAnimator.cancel();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void resumeAnimators() {
        if (supportsResume) {
            if (outerAnimator != null)
                outerAnimator.resume();
            if (innerAnimator != null)
                innerAnimator.resume();
        } else {
            cancelAnimators(); //KITKAT以下版本只能重新开启
            startAnimators();
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void pauseAnimators() {
        if (supportsResume) {
            if (outerAnimator != null)
                outerAnimator.pause();
            if (innerAnimator != null)
                innerAnimator.pause();
        } else {
            cancelAnimators();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            resumeAnimators();
        } else {
            pauseAnimators();
        }
    }

    //先线性升高再线性降低，其余时间为0
    static class PulseInterpolator implements TimeInterpolator {
        @Override
        public float getInterpolation(float input) {
            float result;
            // Over 800 ms, alpha is 0 for the first 100 ms and rises to about 228 at 350 ms. It
            // jumps to 255 there, falls back to 0 by 600 ms and stays at 0 until the end of the
            // cycle.
            if (input < 0.125) {
                result = 0f;
            } else if (input < 0.4375) {
                result = (float) ((input - 0.125) * 2.869);
            } else if (input < 0.75) {
                result = (float) (1.0 - (input - 0.4375) * 3.2);
            } else {
                result = 0f;
            }
            return result;
        }
    }

    //在0.125到0.3125之间线性升高，其余时间为1
    static class RampInterpolator implements TimeInterpolator {
        @Override
        public float getInterpolation(float input) {
            float result;
            // Over 800 ms, alpha is full for 100 ms and drops to 0 at 100 ms. It then climbs to
            // about 251 by 250 ms (0.1875 times 5.263 is 0.987) and stays full until the cycle
            // repeats.
            if (input < 0.125) {
                result = 1f;
            } else if (input < 0.3125) {
                result = (float) ((input - 0.125) * 5.263);
            } else {
                result = 1f;
            }
            return result;
        }
    }
}
