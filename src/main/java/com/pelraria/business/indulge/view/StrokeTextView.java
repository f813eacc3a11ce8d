package com.pelraria.business.indulge.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Outlined text: a detached TextView draws the same text with a stroke paint, then this view draws
 * the fill on top.
 */
public class StrokeTextView extends android.support.v7.widget.AppCompatTextView{
    private TextView strokeView = null;

    public StrokeTextView(final Context context) {
        super(context);
        strokeView = new TextView(context);
        setupStroke();
    }

    /**
     * 描边
     */
    public void setupStroke() {
        final TextPaint strokePaint = strokeView.getPaint();
        // A 6 px stroke is centred on the glyph edge, so about 3 px shows outside the fill.
        strokePaint.setStrokeWidth(6);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokeView.setTextColor(0xFF0D74AA);
        // Gravity is copied here and again in setGravity, so later gravity changes on this view
        // also reach the outline.
        strokeView.setGravity(getGravity());
    }

    @Override
    public void setGravity(int gravity) {
        super.setGravity(gravity);
        // The super constructor may call this before strokeView exists.
        if (strokeView != null) {
            strokeView.setGravity(gravity);
        }
    }

    public void setShaderColor(int color) {
        strokeView.setTextColor(color);
    }

    /**
     * Also set the layout params to the stroke text.
     * @param params layout params which are set to this text.
     */
    @Override
    public void setLayoutParams(final ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        strokeView.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The text is synced before measuring so the outline always matches the visible text.
        CharSequence text = strokeView.getText();
        if (text == null || !text.equals(getText())) {
            strokeView.setText(getText());
            postInvalidate();
        }
        strokeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize());
        strokeView.setTypeface(getTypeface());
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        strokeView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        strokeView.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is drawn first so the fill covers its inner half.
        strokeView.draw(canvas);
        super.onDraw(canvas);
    }
}
