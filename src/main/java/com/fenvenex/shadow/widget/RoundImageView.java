package com.fenvenex.shadow.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.leshu.snake.R;

/**
 * 圆角图片；设置了宽高比（ratio > 0）时高度按宽度算出。
 */
public class RoundImageView extends MaskedImageView {

    private float cornerRadius;
    private float ratio;

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        cornerRadius = a.getDimension(R.styleable.RoundImageView_cornerRadius, 0f);
        a.recycle();
    }

    public void setCornerRadius(float radius) {
        if (cornerRadius == radius) {
            return;
        }
        cornerRadius = radius;
        updateMask(getWidth(), getHeight());
        invalidate();
    }

    public void setRatio(float ratio) {
        if (this.ratio == ratio) {
            return;
        }
        this.ratio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (ratio > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, (int) (width / ratio));
        }
    }

    /**
     * 遮罩为整个视图减去圆角矩形，绘制时擦掉四个角
     */
    @Override
    public void updateMask(int w, int h) {
        if (w <= 0 || h <= 0 || cornerRadius <= 0) {
            maskPath = null;
            return;
        }
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, w, h, Path.Direction.CW);
        path.addRoundRect(new RectF(0, 0, w, h), cornerRadius, cornerRadius, Path.Direction.CW);
        maskPath = path;
    }
}
