/*
 * Simpler circular countdown that draws a filled background disc, one centred text, a ring and a
 * clockwise progress arc from the top. It reads the same CircleProgressView styleable plus a
 * background colour. It implements ProgressView so callers can set the maximum and the count
 * remaining, and each update replaces the text with that remaining count.
 */
package com.fenvenex.dsp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.fenvenex.dsp.ResourceIds;
import com.fenvenex.dsp.dialog.ProgressView;

public class CircleProgressView2 extends View implements ProgressView {

    private Paint paint;

    private int max = 30; //进度的最大值
    private int progress; //当前进度

    private int textColor; //中间文字的颜色
    private String text = ""; //中间的文字
    private float textSize; //中间文字的字体大小

    private int roundColor; //外圆弧的颜色
    private int progressColor; //圆弧进度条颜色
    private float roundWidth ; //外圆弧的宽度
    private int bgColor ; //背景

    public CircleProgressView2(Context context) {
        this(context, null);
    }

    public CircleProgressView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        //读取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.CircleProgressView);
        roundColor = typedArray.getColor(ResourceIds.Styleable.CircleProgressView_circleRoundColor, Color.WHITE);
        progressColor = typedArray.getColor(ResourceIds.Styleable.CircleProgressView_circleRoundProgressColor, Color.RED);
        roundWidth = typedArray.getDimension(ResourceIds.Styleable.CircleProgressView_circleRoundWidth, 5);
        textColor = typedArray.getColor(ResourceIds.Styleable.CircleProgressView_circleTextColor, Color.WHITE);
        textSize = typedArray.getDimension(ResourceIds.Styleable.CircleProgressView_circleTextSize, 15);
        bgColor = typedArray.getColor(ResourceIds.Styleable.CircleProgressView_circleBgColor, Color.TRANSPARENT);
        // A missing content attribute yields null, which is replaced by an empty string so that
        // measureText and drawText in onDraw receive text.
        text = typedArray.getString(ResourceIds.Styleable.CircleProgressView_circleContent);
        if (text == null) {
            text = "";
        }
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the width is used for the centre and radius, so the view is expected to be square.
        int center = getWidth() / 2;

        //绘制圆弧
        int radius = (int) (center - roundWidth / 2); //圆环的半径
        //画背景圆
        paint.setColor(bgColor); //设置背景的颜色
        paint.setStyle(Paint.Style.FILL); //设置实心
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        paint.setAntiAlias(true); //消除锯齿
        // The background disc has the same radius as the ring, so it fills the area up to the
        // stroke's centre line.
        canvas.drawCircle(center, center, radius, paint);

        //绘制中间文字
        {
            paint.setStrokeWidth(0); //宽度为0
            paint.setColor(textColor);
            paint.setTypeface(Typeface.DEFAULT_BOLD);  //设置字体
            paint.setTextSize(textSize); //设置字体大小
            float textWidth = paint.measureText(text);
            //把文字绘制上去
            float textY = center + textSize * 2 / 5;
            canvas.drawText(text, center - (textWidth / 2), textY, paint);
        }

        //画出最外面的圆环
        paint.setColor(roundColor); //设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); //设置空心
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        paint.setAntiAlias(true); //消除锯齿
        canvas.drawCircle(center, center, radius, paint);

        //画出圆弧,进度条
        paint.setColor(progressColor); //设置进度的颜色
        RectF rectF = new RectF(center - radius, center - radius, center
                + radius, center + radius);
        // This uses the same integer sweep as the ring view: progress 15 of 30 gives 180 degrees.
        // A max of 0 throws ArithmeticException.
        canvas.drawArc(rectF, -90,  progress * 360 / max, false, paint);
    }

    @Override
    public void setMax(int max) {
        // Stores only the maximum; the arc and text change on the next setProgress.
        this.max = max;
    }

    @Override
    public void setOverage(int remain) {
        // For example, max 30 with remain 5 gives progress 25, the text "5" and a 300 degree arc.
        setProgress(max - remain);
    }

    /**
     * The value is clamped to 0..max before the text is rewritten. postInvalidate allows calls
     * from any thread.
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
            text = "" + (max - progress);
            postInvalidate();
        }
    }
}
