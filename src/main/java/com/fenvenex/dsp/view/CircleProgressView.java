/*
 * Circular countdown view that draws a ring, a progress arc sweeping clockwise from the top, a
 * centred number with a suffix, and a caption line beneath. Colours, sizes and the three texts
 * come from the CircleProgressView styleable. setProgress and setOverage clamp the value, rewrite
 * the number as max minus progress and request a redraw that may be posted from any thread.
 */
package com.fenvenex.dsp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.fenvenex.dsp.ResourceIds;

public class CircleProgressView extends View {

    private Paint paint;

    private int max = 30; //进度的最大值
    private int progress; //当前进度

    private int textColor; //中间文字的颜色
    private String primaryText = ""; //中间的剩余数字
    private float textSize; //剩余数字的字体大小
    private String secondaryText = ""; //剩余数字后面的文字
    private float contentSize; //其余文字的字体大小
    private String captionText = ""; //下方的说明文字

    private int roundColor; //外圆弧的颜色
    private int progressColor; //圆弧进度条颜色
    private float roundWidth ; //外圆弧的宽度

    private float blankSize ; //上下两行文字的间距
    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        //读取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.CircleProgressView);
        roundColor = typedArray.getColor(ResourceIds.Styleable.CircleProgressView_circleRoundColor, Color.WHITE);
        progressColor = typedArray.getColor(ResourceIds.Styleable.CircleProgressView_circleRoundProgressColor, Color.RED);
        roundWidth = typedArray.getDimension(ResourceIds.Styleable.CircleProgressView_circleRoundWidth, 5);
        textColor = typedArray.getColor(ResourceIds.Styleable.CircleProgressView_circleTextColor, Color.WHITE);
        textSize = typedArray.getDimension(ResourceIds.Styleable.CircleProgressView_circleTextSize, 15);
        contentSize = typedArray.getDimension(ResourceIds.Styleable.CircleProgressView_circleContSize, 15);
        blankSize = typedArray.getDimension(ResourceIds.Styleable.CircleProgressView_circleBlank, 10);
        String content = typedArray.getString(ResourceIds.Styleable.CircleProgressView_circleContent);
        if (!TextUtils.isEmpty(content)) {
            // The content attribute needs at least three parts separated by "#", such as
            // "5#s#skip". With fewer parts, all three texts stay empty.
            String[] texts = content.split("#");
            if (texts.length > 2) {
                primaryText = texts[0];
                secondaryText = texts[1];
                captionText = texts[2];
            }
        }
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centre and radius are computed from the width alone, so the view is expected to be
        // square.
        int center = getWidth() / 2;
        paint.setStrokeWidth(0); //宽度为0
        paint.setStyle(Paint.Style.FILL);

        //绘制中间文字
        {
            paint.setColor(textColor);
            paint.setTypeface(Typeface.DEFAULT_BOLD);  //设置字体
            paint.setTextSize(contentSize); //设置字体大小
            float textSecondaryWidth = paint.measureText(secondaryText);
            paint.setTextSize(textSize); //设置字体大小
            float textPrimaryWidth = paint.measureText(primaryText);
            float space = 4;

            // The number and suffix are each measured at their own size and centred together with
            // a 4 px gap. Their baseline sits blankSize / 2 above the centre, and the caption's
            // baseline sits blankSize / 2 plus contentSize below it.
            float allWidth = textPrimaryWidth + textSecondaryWidth + space;

            //把文字绘制上去
            float startX = center - (allWidth / 2);
            float textY = center - blankSize / 2;
            canvas.drawText(primaryText, startX, textY, paint);
            paint.setTextSize(contentSize); //设置字体大小
            canvas.drawText(secondaryText, startX + textPrimaryWidth + space, textY, paint);
            //文字宽度
            float descWidth = paint.measureText(captionText);
            //把文字绘制上去
            textY = center + blankSize / 2 + contentSize;
            canvas.drawText(captionText, center - (descWidth / 2), textY, paint);
        }

        //绘制圆弧
        int radius = (int) (center - roundWidth / 2); //圆环的半径
        //画出最外面的圆环
        paint.setColor(roundColor); //设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); //设置空心
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        paint.setAntiAlias(true); //消除锯齿
        // The radius is half the width minus half the stroke, so the stroked ring stays inside the
        // view.
        canvas.drawCircle(center, center, radius, paint);

        //画出圆弧,进度条
        paint.setColor(progressColor); //设置进度的颜色
        RectF rectF = new RectF(center - radius, center - radius, center
                + radius, center + radius);
        // The sweep uses integer arithmetic: progress 10 of max 30 gives 10 * 360 / 30 = 120
        // degrees, starting from -90, the top. A max of 0 throws ArithmeticException.
        canvas.drawArc(rectF, -90,  progress * 360 / max, false, paint);
    }

    /**
     * Only stores the new maximum. Progress is not re-clamped and nothing is redrawn until the
     * next setProgress.
     */
    public void setMax(int max) {
        this.max = max;
    }

    /**
     * remain is the count left: with max 30, setOverage(12) sets progress 18, giving a 216 degree
     * arc and the number "12".
     */
    public void setOverage(int remain) {
        setProgress(max - remain);
    }

    /**
     * Values are clamped to 0..max, so -3 shows the full count and 40 with max 30 shows "0".
     * postInvalidate lets this be called off the UI thread.
     */
    public void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            primaryText = "" + (max - progress);
            postInvalidate();
        }
    }
}
