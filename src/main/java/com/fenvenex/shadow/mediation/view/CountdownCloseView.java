/*
 * Draws a round countdown badge: a ring with the remaining seconds inside, which turns into a
 * cross when the count reaches zero. start resets the count and schedules tickTask. tickTask
 * decrements once per second, redraws and reports each tick to the listener. At zero it makes the
 * view clickable and calls onReset.
 */
package com.fenvenex.shadow.mediation.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.fenvenex.shadow.ResourceIds;

public class CountdownCloseView extends View {
    private Paint paint;
    private int contentColor, strokeColor, remainingSeconds;
    private float strokeWidth;
    private ViewListener listener;
    /**
     * Posted through the view's own message queue; it reposts itself only while seconds remain, so
     * the chain ends on its own at zero.
     */
    private Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            remainingSeconds--;
            invalidate();
            if (remainingSeconds <= 0) {
                setClickable(true);
                if (listener != null) {
                    listener.onReset();
                }
            } else {
                postDelayed(this, 1000);
                if (listener != null) {
                    listener.onStateChanged(remainingSeconds);
                }
            }
        }
    };

    public CountdownCloseView(Context context) {
        this(context, null);
    }

    public CountdownCloseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownCloseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.paint = new Paint();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.CountdownCloseView);
        // When these attributes are not set, both colors default to opaque white and the stroke
        // width to 2 px.
        this.strokeColor = typedArray.getColor(ResourceIds.Styleable.CountdownCloseView_countdownRoundStrokeColor, 0xFFFFFFFF);
        this.contentColor = typedArray.getColor(ResourceIds.Styleable.CountdownCloseView_countdownContentColor, 0xFFFFFFFF);
        this.strokeWidth = typedArray.getDimension(ResourceIds.Styleable.CountdownCloseView_countdownStrokeWidth, 2);
        typedArray.recycle();
    }

    public void setListener(ViewListener listener) {
        this.listener = listener;
    }

    /**
     * 从 seconds 秒开始倒计时，归零前不可点击；再次调用会重新开始。
     */
    public void start(int seconds) {
        // Removing the pending tick first keeps a restart from running two tick chains at once.
        removeCallbacks(tickTask);
        remainingSeconds = seconds;
        setClickable(seconds <= 0);
        invalidate();
        if (seconds > 0) {
            postDelayed(tickTask, 1000);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int halfWidth = getWidth() / 2;
        // The ring is inset by half the stroke so it stays inside the view: width 40 and stroke 2
        // give center 20 and radius 19. The width is used for both axes.
        int radius = (int) (halfWidth - strokeWidth / 2);

        paint.setColor(strokeColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        canvas.drawCircle(halfWidth, halfWidth, radius, paint);

        paint.setColor(contentColor);
        int seconds = remainingSeconds;
        if (seconds > 0) {
            String label = String.valueOf(seconds);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(halfWidth);
            // The text size is half the width, and the baseline sits three tenths of that below
            // the center in integer steps: halfWidth 20 gives baseline 26.
            canvas.drawText(label, halfWidth - paint.measureText(label) / 2, halfWidth + 3 * halfWidth / 10, paint);
        } else {
            // countdown finished: draw a close cross
            int offset = halfWidth / 2;
            // The cross spans the middle half of the view: width 40 gives offset 10 and lines from
            // (10,10) to (30,30).
            canvas.drawLine(offset, offset, 3 * offset, 3 * offset, paint);
            canvas.drawLine(offset, 3 * offset, 3 * offset, offset, paint);
        }
    }
}
