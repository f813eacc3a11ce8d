/*
 * Draws small glyphs onto a caller's Canvas, picked by the integer code given to drawIcon. Each
 * glyph fits a square box of side iconSize whose top-left corner is (x, y). Each draw method moves
 * the canvas origin to the box centre inside save/restore, so the caller's canvas is left as it
 * was. The single Paint is shared, but every method sets its own style and colour before drawing,
 * so the order of calls does not matter.
 */
package com.fenvenex.shadow.mediation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.fenvenex.shadow.mediation.MediationManager;
import com.fenvenex.shadow.util.DisplayUtil;

public class IconDrawer {

    /**
     * Computed once when the class is initialised, using MediationManager's context, so that
     * context must be available before IconDrawer is first used.
     */
    public static final float iconSize = DisplayUtil.dp2px(MediationManager.getContext(), 10.0F);
    private Paint paint;
    private float strokeWidth;
    private int color;
    private int iconWidth;
    private int iconHeight;

    public IconDrawer(Context context, int color) {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE); //空心图
        paint.setAntiAlias(true); //抗锯齿
        // Equals the display density times one, for example 3.0 on a density-3 screen; drawCross
        // pulls its arrow ends in by this amount.
        strokeWidth = context.getResources().getDisplayMetrics().density * 1;
        paint.setStrokeWidth(strokeWidth); //设置画笔的粗细

        this.color = color;
        this.iconWidth = (int) iconSize;
        this.iconHeight = iconWidth;
    }

    /**
     * 默认图标，(x, y)为绘制区域的左上角
     */
    private void drawCross(Canvas canvas, float x, float y) {
        paint.setStyle(Paint.Style.STROKE); //空心图
        paint.setColor(color);
        // Worked example with a 30-pixel box and stroke 3: dh is 5 and the shaft runs from y=-15
        // to y=7. A bar spans x=-15..15 at y=12. Two strokes from (0,7) reach (12,-5) and
        // (-12,-5), forming a downward arrowhead above the bar.
        int dh = iconHeight / 6;

        canvas.save();
        canvas.translate(x + iconWidth / 2, y + iconHeight / 2);
        Path path = new Path();
        path.moveTo(0, -(float) iconHeight / 2);
        path.lineTo(0, (float) iconHeight / 2 - strokeWidth - dh);
        path.rMoveTo(-(float) iconWidth / 2, dh);
        path.rLineTo(iconWidth, 0);
        path.rMoveTo(-(float) iconWidth / 2, -dh);
        path.rLineTo((float) iconWidth / 2 - strokeWidth, -(float) iconHeight / 2 + strokeWidth);
        path.moveTo(0, (float) iconHeight / 2 - strokeWidth - dh);
        path.rLineTo(-(float) iconWidth / 2 + strokeWidth, -(float) iconHeight / 2 + strokeWidth);
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    /**
     * 红色叉号
     */
    private void drawRedMark(Canvas canvas, float x, float y) {
        paint.setStyle(Paint.Style.STROKE);
        // Always red, whatever colour was given to the constructor.
        paint.setColor(Color.RED);

        canvas.save();
        canvas.translate(x + iconWidth / 2.0F, y + iconHeight / 2.0F);
        Path path = new Path();
        // Two diagonals between the points (±w/4, ±h/4), so this cross covers only the middle half
        // of the box.
        path.moveTo((float) iconWidth / 4, -(float) iconHeight / 4);
        path.lineTo(-(float) iconWidth / 4, (float) iconHeight / 4);
        path.rMoveTo(0, -(float) iconHeight / 2);
        path.rLineTo((float) iconWidth / 2, (float) iconHeight / 2);
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    /**
     * 对勾
     */
    private void drawCheck(Canvas canvas, float x, float y) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);

        canvas.save();
        canvas.translate(x + iconWidth / 2.0F, y + iconHeight / 2.0F);
        Path path = new Path();
        path.moveTo(-(float) iconWidth / 2, 0);
        path.lineTo(0, (float) iconHeight / 2);
        path.lineTo((float) iconWidth / 2, -(float) iconHeight / 2);
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    /**
     * 两条竖线
     */
    private void drawBars(Canvas canvas, float x, float y) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);

        canvas.save();
        canvas.translate(x + iconWidth / 2.0F, y + iconHeight / 2.0F);
        Path path = new Path();
        // A new Path starts at the origin, which after translate is the box centre. These relative
        // moves give bars at x=-w/4 and x=+w/4, each spanning y=-h/4..h/4.
        path.rMoveTo(-(float) iconWidth / 4, (float) iconHeight / 4);
        path.rLineTo(0, -(float) iconHeight / 2);
        path.rMoveTo((float) iconWidth / 2, 0);
        path.rLineTo(0, (float) iconHeight / 2);
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    /**
     * 三角形
     */
    private void drawTriangle(Canvas canvas, float x, float y) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);

        canvas.save();
        canvas.translate(x + iconWidth / 2.0F, y + iconHeight / 2.0F);
        Path path = new Path();
        path.moveTo((float) iconWidth / 4, 0);
        path.lineTo(-(float) iconWidth / 4, -(float) iconHeight / 4);
        path.lineTo(-(float) iconWidth / 4, (float) iconHeight / 4);
        path.close();
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    /**
     * 按类型绘制图标，-1 不绘制
     */
    public void drawIcon(Canvas canvas, int icon, float x, float y) {
        // Codes 2, 3, 5 and 6 select specific glyphs and -1 draws nothing. Every other value,
        // including 0, 1 and 4, falls through to drawCross.
        switch (icon) {
            case -1:
                break;
            case 2:
                drawBars(canvas, x, y);
                break;
            case 3:
                drawCheck(canvas, x, y);
                break;
            case 5:
                drawRedMark(canvas, x, y);
                break;
            case 6:
                drawTriangle(canvas, x, y);
                break;
            default:
                drawCross(canvas, x, y);
                break;
        }
    }

}
