/*
 * ImageView base that erases a path supplied by a subclass from the drawn image. Subclasses set
 * maskPath in updateMask, which runs whenever the size changes. onDraw renders the image into an
 * offscreen layer and paints maskPath there with a CLEAR transfer mode, so the covered pixels
 * become transparent.
 */
package com.fenvenex.shadow.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

public abstract class MaskedImageView extends ImageView {

    protected Path maskPath;
    /**
     * Initialised before any constructor body runs, so initPaint can set its transfer mode.
     */
    protected Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MaskedImageView(Context context) {
        super(context);
        initPaint();
    }

    public MaskedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public MaskedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout arrives with an old size of 0x0, so a view with a non-zero size builds
        // its mask then.
        if (w != oldw || h != oldh) {
            updateMask(w, h); //尺寸变化时重新生成遮罩路径
        }
    }

    public abstract void updateMask(int w, int h);

    @Override
    protected void onDraw(Canvas canvas) {

        //所有的绘制都会放到一个独立的Layer上
        int saveCount = canvas.saveLayerAlpha(0, 0, canvas.getWidth(), canvas.getHeight(), 0xFF, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        // When maskPath is null, the image is drawn without a mask.
        if (maskPath != null) {
            //再把要擦掉的地方再绘制一次,起到擦除掉的目的
            canvas.drawPath(maskPath, maskPaint);
        }
        canvas.restoreToCount(saveCount);
    }

}
