/*
 * Draws a download call-to-action: an icon from IconDrawer followed by a label chosen from the
 * current AdListener state, either a progress percentage or a fixed action label. setState filters
 * out redundant updates, then posts a message to a main-looper handler that relayouts and redraws,
 * so updates may come from any thread. onMeasure stores the size that onDraw uses. Unless an exact
 * size is given, that size wraps content around the fallback label.
 */
package com.fenvenex.shadow.mediation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.fenvenex.shadow.mediation.MediationManager;
import com.fenvenex.shadow.mediation.api.AdListener;
import com.fenvenex.shadow.util.DisplayUtil;

public class DownloadButton extends View {
    private int style;
    private int textSize;
    private int textColor;
    private int backgroundColor;
    private Paint paint;
    private int measuredWidth;
    private int measuredHeight;
    private IconDrawer iconDrawer;
    private Context context;
    AdListener state;
    /**
     * These paddings are computed once, when the class is loaded, from the context
     * MediationManager returns at that moment.
     */
    public static final int smallPadding = DisplayUtil.dp2px(MediationManager.getContext(), 3);
    public static final int largePadding = DisplayUtil.dp2px(MediationManager.getContext(), 8);
    public static final int padding = smallPadding;
    private long lastUpdateTime;
    /**
     * Receives the view through msg.obj and refreshes it on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            DownloadButton v = (DownloadButton) msg.obj;
            v.refreshView();
        }
    };

    public DownloadButton(Context context) {
        super(context);
        this.init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        // style is set to 2 here, so the 11sp text branch and the progress layout apply.
        style = 2;
        if (style == 1) {
            textSize = DisplayUtil.sp(context, 13);
            textColor = 0xFFffffff;
            backgroundColor = Color.parseColor("#55aaec");
        } else {
            textSize = DisplayUtil.sp(context, 11);
            textColor = 0xFF43689b;
        }
        // The initial state 1 with progress 0 shows the download label.
        this.state = new AdListener(1, 0);
    }

    /**
     * Within 50 ms of the last accepted update, a value with the same state is dropped even if its
     * progress changed. After that, only an exact repeat of both state and progress is dropped.
     * Example: progress 10 to 11 arriving after 30 ms is ignored, while after 60 ms it is shown. A
     * change of state always goes through.
     */
    public void setState(AdListener newState) {
        long now = System.currentTimeMillis();
        if (now - lastUpdateTime < 50) {
            if (newState.getState() == this.state.getState()) {
                return;
            }
        }
        if (newState.getState() == this.state.getState()) {
            if (newState.getProgress() == this.state.getProgress()) {
                return;
            }
        }
        lastUpdateTime = now;
        this.state = newState;
        Message message = handler.obtainMessage();
        message.obj = this;
        handler.sendMessage(message);
    }

    private void refreshView() {
        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = "查看详情";
        // States 1, 5 and 6 show the download label, 2 shows the progress percent, 3 the install
        // label and 4 the open label; any other state keeps the details label.
        switch (this.state.getState()) {
            case 1:
                text = "立即下载";
                break;
            case 2:
                text = this.state.getProgress() + "%";
                break;
            case 3:
                text = "立即安装";
                break;
            case 4:
                text = "打开应用";
                break;
            case 5:
            case 6:
                text = "立即下载";
                break;
        }
        switch (style) {
            case 1:
                drawPlainButton(canvas, measuredWidth, measuredHeight, text, textColor, textSize);
                break;
            case 2:
                drawProgressButton(canvas, measuredWidth, measuredHeight, state.getState(), text, textColor, textSize);
                break;
        }
    }

    private void drawProgressButton(Canvas canvas, int w, int h, int state, String text, int textColor, int textSize) {
        if (iconDrawer == null) {
            this.iconDrawer = new IconDrawer(getContext(), textColor);
        }
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        float textLength = paint.measureText(text);
        // Icon, padding and text are centered as one group: w 100, icon 12, padding 3 and text 45
        // give x 20, with the text starting at 35.
        float x = (w - IconDrawer.iconSize - smallPadding - textLength) / 2;
        float y = (h - IconDrawer.iconSize) / 2.0F;
        iconDrawer.drawIcon(canvas, state, x, y);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // The baseline is placed so that the font's top-to-bottom box is centered vertically in h.
        canvas.drawText(text, (w - IconDrawer.iconSize - smallPadding - textLength) / 2 + IconDrawer.iconSize + smallPadding, (h + (metrics.bottom - metrics.top)) / 2 - metrics.descent, paint);
    }

    private void drawPlainButton(Canvas canvas, int w, int h, String text, int textColor, int textSize) {
        int bgRadius = DisplayUtil.dp2px(context, 5);
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(new RectF(0, 0, w, h), bgRadius, bgRadius, paint);
        // When the button is smaller than the text size in either direction, only the background
        // is drawn.
        if (w < textSize || h < textSize) {
            return;
        }
        if (iconDrawer == null) {
            this.iconDrawer = new IconDrawer(getContext(), textColor);
        }
        iconDrawer.drawIcon(canvas, state.getState(), largePadding, (h - IconDrawer.iconSize) / 2.0F);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float textHeight = metrics.bottom - metrics.top;
        canvas.drawText(text, largePadding + IconDrawer.iconSize + smallPadding, (h + textHeight) / 2 - metrics.descent, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // UNSPECIFIED and AT_MOST both wrap content, and the AT_MOST bound itself is not applied.
        // The width is the measured details label plus the icon and the small padding, with large
        // padding added on both sides in style 1.
        if (widthMode == MeasureSpec.UNSPECIFIED || widthMode == MeasureSpec.AT_MOST) {
            paint.setTextSize(textSize);
            float textLength = paint.measureText("查看详情");
            measuredWidth = (int) (textLength + IconDrawer.iconSize + smallPadding);
            if (style == 1) {
                measuredWidth += largePadding * 2;
            }
        } else {
            measuredWidth = widthSize;
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.AT_MOST) {
            paint.setTextSize(textSize);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // The height is the font's full line height plus padding above and below.
            measuredHeight = (int) (metrics.bottom - metrics.top + padding * 2);
        } else {
            measuredHeight = heightSize;
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
