/*
 * ImageSpan that centers its drawable on the middle of the text line instead of resting it on the
 * baseline.
 */
package com.fenvenex.shadow.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class VerticalCenterImageSpan extends ImageSpan {

    public VerticalCenterImageSpan(Drawable b) {
        super(b);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable b = getDrawable();
        Rect bounds = b.getBounds();

        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // y is the baseline and ascent is negative, so the average is the text's vertical middle:
        // y=40, ascent=-30 and descent=8 give 29, and a 20-px tall drawable is shifted to 19 so it
        // spans 19 to 39; this relies on bounds set by the caller.
        int transY = (y + fontMetricsInt.descent + y + fontMetricsInt.ascent) / 2 - bounds.bottom / 2;
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

}
