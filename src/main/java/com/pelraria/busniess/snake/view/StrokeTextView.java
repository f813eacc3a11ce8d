/*
 * Draws outlined text by pairing this view with a second, unattached TextView whose paint uses
 * stroke style at width 4. That inner view mirrors this view's text, layout params, measure specs
 * and bounds. onDraw paints it first, so the normal fill text lands on top of the outline.
 * setShaderColor changes only the outline colour.
 */
package com.pelraria.busniess.snake.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

public class StrokeTextView extends AppCompatTextView {

    private TextView strokeView = null;

    public StrokeTextView(Context context) {
        super(context);
        strokeView = new TextView(context);
        setupStroke();
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeView = new TextView(context, attrs);
        setupStroke();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeView = new TextView(context, attrs, defStyleAttr);
        setupStroke();
    }

    public void setupStroke() {
        TextPaint paint = this.strokeView.getPaint();
        paint.setStrokeWidth(4);
        paint.setStyle(Paint.Style.STROKE);
        strokeView.setTextColor(0xff0D74AA);
        // Gravity is copied once at construction, so a later setGravity on this view does not
        // reach the outline.
        strokeView.setGravity(getGravity());
    }

    public void setShaderColor(int color) {
        strokeView.setTextColor(color);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        strokeView.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence cs = strokeView.getText();
        // Text is synced here rather than in setText, so the outline picks up a text change on the
        // next measure pass.
        if (cs == null || (cs != null && !cs.equals(getText()))) {
            this.strokeView.setText(getText());
            postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        strokeView.measure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The outline must share this view's bounds so that drawing both onto one canvas lines the
        // glyphs up.
        strokeView.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        strokeView.draw(canvas);
        super.onDraw(canvas);

    }

}
