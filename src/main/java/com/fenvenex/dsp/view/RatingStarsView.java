/*
 * Draws a row of star bitmaps showing a rating with full, half and empty stars. Three drawables
 * from the RatingStartsView styleable are rendered to bitmaps at their intrinsic size, then scaled
 * to a square of the configured star width. Measuring and drawing both take their size from the
 * scaled full-star bitmap. Stars are laid out left to right with a fixed gap, and a rating with a
 * fractional part shows one half star after the full ones.
 */
package com.fenvenex.dsp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.fenvenex.dsp.ResourceIds;
import com.fenvenex.dsp.support.CommonUtils;

public class RatingStarsView extends View {

    private Bitmap emptyStar;//空心星
    private Bitmap halfStar;//半颗星
    private Bitmap filledStar;//整数颗星

    private Paint paint;//画笔

    private int numStars;//星星数量
    private float rating;//星星评价，可以以0.5位步进
    private int spacing;//间距
    private int starWidth;//星星宽度

    public RatingStarsView(Context context) {
        this(context, null);
    }

    public RatingStarsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingStarsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    // 初始化自定义属性
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.RatingStartsView);
        Drawable unSelectDrawable = typedArray.getDrawable(ResourceIds.Styleable.RatingStartsView_background_empty);
        Drawable selectDrawable = typedArray.getDrawable(ResourceIds.Styleable.RatingStartsView_background_filled);
        Drawable halfDrawable = typedArray.getDrawable(ResourceIds.Styleable.RatingStartsView_background_half_filled);

        //星星数量
        numStars = typedArray.getInt(ResourceIds.Styleable.RatingStartsView_num_stars, 0);
        //评分
        rating = typedArray.getFloat(ResourceIds.Styleable.RatingStartsView_num_rating, 0);
        //星星宽度
        starWidth = typedArray.getDimensionPixelSize(ResourceIds.Styleable.RatingStartsView_starts_width, 0);
        //步进
        spacing = typedArray.getDimensionPixelSize(ResourceIds.Styleable.RatingStartsView_step_space, 0);
        typedArray.recycle();

        // All three star drawables are required; the view cannot be built without them.
        if (unSelectDrawable == null || selectDrawable == null || halfDrawable == null) {
            throw new NullPointerException("background_filled or background_empty cannot be null");
        }
        //初始化画笔
        initPaint();
        //初始化背景
        setStarDrawables(unSelectDrawable, selectDrawable, halfDrawable);
    }

    // 初始化画笔
    private void initPaint() {
        paint = new Paint();
        paint.setColor(0xFFFF5317);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }


    /**
     * 设置背景图
     */
    public void setStarDrawables(Drawable unSelectDrawable, Drawable selectDrawable, Drawable halfDrawable) {
        //整数颗星星
        filledStar = drawableToBitmap(selectDrawable);
        //空心颗星星
        emptyStar = drawableToBitmap(unSelectDrawable);
        //半颗星星
        halfStar = drawableToBitmap(halfDrawable);
        //图片缩放
        scaleBitmaps();
    }

    /**
     * 图片缩放
     */
    private void scaleBitmaps() {

        // Each bitmap is scaled to starWidth by starWidth, and scaleBitmap recycles the unscaled
        // bitmap it replaces.
        if (filledStar == null || emptyStar == null || halfStar == null) {
            throw new NullPointerException("bitmap cannot be null");
        }
        //整数颗星星
        filledStar = scaleBitmap(filledStar, starWidth, starWidth);
        //空心颗星星
        emptyStar = scaleBitmap(emptyStar, starWidth, starWidth);
        //半颗星星
        halfStar = scaleBitmap(halfStar, starWidth, starWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Size comes from the scaled full-star bitmap, so the drawables must already be set. The
        // width is n stars plus n-1 gaps: 5 stars 24 px wide with 4 px gaps give (24 + 4) * 5 - 4
        // = 136.
        int starWidth = filledStar.getWidth();
        int starHeight = filledStar.getHeight();
        //设置测量宽高
        setMeasuredDimension(measureSize((starWidth + spacing) * numStars - spacing, widthMeasureSpec),
                measureSize(starHeight, heightMeasureSpec));
    }

    /**
     * 测量大小
     *
     * @param size        the preferred size of the view
     * @param measureSpec the measureSpec.
     * @return the size of the view.
     */
    public int measureSize(int size, int measureSpec) {
        // UNSPECIFIED keeps the preferred size, AT_MOST caps it at the spec size, and EXACTLY uses
        // the spec size.
        int result = size;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                result = size;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(size, specSize);
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = filledStar.getWidth();
        int height = filledStar.getHeight();
        Rect rect;
        Bitmap drawStar;

        // With a fraction, the full-star threshold drops by one, so the star at index
        // floor(rating) becomes the half star. A rating of 3.5 gives threshold 2.5, so stars 0 to
        // 2 are full, star 3 is half and star 4 is empty. A rating of 3.0 gives three full and two
        // empty.
        boolean showHalfStar = hasHalfStar();
        float ratec = rating;
        if(showHalfStar){
            ratec = rating -1;
        }
        // Draw the stars
        for (int i = 0; i < numStars; i++) {
            int y = 0;
            //计算图片(Bitmap)大小及位置
            rect = new Rect((width + spacing) * i,
                    y,
                    (width + spacing) * (i + 1) - spacing,
                    y + height);
            // The half flag is cleared once used, so only the first non-full star is drawn as a
            // half star.
            if (i < ratec) {
                drawStar = filledStar;
            } else {
                if (showHalfStar) {
                    drawStar = halfStar;
                    showHalfStar = false;
                } else {
                    drawStar = emptyStar;
                }
            }
            //绘制
            canvas.drawBitmap(drawStar, null, rect, paint);
        }

    }

    /**
     * 是否显示半颗星
     */
    public boolean hasHalfStar() {
        //是否有半颗星 如果大于0，显示半颗星
        int power = new Double(rating).intValue();
        // Any fractional part above zero counts, so 3.1 also shows a half star.
        float half = rating - power;
        return (half > 0);
    }

    /**
     * 设置星星数量和评分
     */
    public void setRatingData(String count, String mark) {
        // count may carry a decimal part, so "5.0" becomes 5 stars; a non-numeric count throws
        // NumberFormatException. requestLayout follows because the measured width depends on the
        // star count.
        this.numStars = new Float(count).intValue();
        this.rating = CommonUtils.toFloat(mark);
        invalidate();
        requestLayout();
    }

    /**
     * drawable转bitmap
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        // Renders the drawable at its intrinsic size. A drawable without one reports -1, and
        // Bitmap.createBitmap then throws IllegalArgumentException.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width,
                height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Resize a bitmap.
     *
     * @param bitmap the Bitmap to be resized.
     * @param width  the new width.
     * @param height the new height.
     * @return the resized Bitmap.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (null == bitmap) {
            return null;
        }
        int oldHeight = bitmap.getHeight();
        int oldWidth = bitmap.getWidth();

        // 制得缩放用matrix
        Matrix matrix = new Matrix();
        // The scale factors map the old size onto the requested one, so going from 48 px to 24 px
        // is 0.5 on each axis.
        matrix.postScale((float) width / oldWidth, (float) height / oldHeight);

        Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, oldWidth, oldHeight, matrix, false);
        // The source bitmap is recycled after the copy, so callers must not use the bitmap they
        // passed in.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return bitmap2;
    }

    /**
     * 设置评分
     *
     * @param rating 评分，向上取整
     */
    public void setStarMark(float rating) {
        // Rounds up to a whole number, so 3.2 becomes 4 and no half star is shown after this call.
        // Only a redraw is requested because the size does not change.
        this.rating = (int) Math.ceil(rating);
        invalidate();
    }
}
