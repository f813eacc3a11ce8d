/*
 * Moves a bitmap along two straight segments, timed from startTime, with progress taken from the
 * time of the previous frame. When both phases have passed, the particle returns to its start
 * point and marks itself finished, so draw never calls it again.
 */
package com.pelraria.common.view.widget.collection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;

import com.leshu.snake.R;
import com.pelraria.lib.common.utils.ScreenUtils;

import java.util.Random;

public class RedPacketParticle extends Particle {

    /**
     * Field initializers run after super() has stored startPoint, so this copy sees the
     * constructor argument.
     */
    PointF position = copyStartPoint();

    private Bitmap bitmap;


    public RedPacketParticle(PointF startPoint, PointF endPoint, Context context, float firstDuration, float secondDuration) {
        super(startPoint, endPoint, context, firstDuration, secondDuration);
    }



    @Override
    void drawParticle(Canvas canvas) {
        // Uses lastTime from the previous frame, and the first call after init gets 0. Example:
        // with firstDuration 1000, temp 500 gives ratio 0.5, halfway to endPoint, and temp 1500
        // gives 0.5 of the second phase.
        float temp = lastTime == 0 ? 0 : lastTime - startTime;
        float startX = 0;
        float endX = 0;
        float startY = 0;
        float endY = 0;
        float ratio = 0;
        // First phase: spread out from the start point; second phase: fly to the top right corner
        if (temp <= firstDuration) {
            ratio = temp / firstDuration;
            startX = startPoint.x;
            startY = startPoint.y;
            endX = endPoint.x;
            endY = endPoint.y;
        } else if (temp <= firstDuration + secondDuration) {
            ratio = (temp - firstDuration) / secondDuration;
            startX = endPoint.x;
            startY = endPoint.y;
            // The second target is 200 pixels left of the right screen edge, at the top.
            endX = ScreenUtils.getScreenWidth(context) - 200;
            endY = 0;
        } else {
            // After both phases, reset puts position back at startPoint and sets finished. This
            // call still draws the bitmap once, at the start point.
            reset();
        }
        if (!finished) {
            position.x = startX + ((endX - startX) * ratio);
            position.y = startY + ((endY - startY) * ratio);
        }
        lastTime = System.currentTimeMillis();
        canvas.drawBitmap(bitmap, position.x, position.y, paint);
    }

    private PointF copyStartPoint() {
        PointF pointF = new PointF(0, 0);
        pointF.x = startPoint.x;
        pointF.y = startPoint.y;
        return pointF;
    }

    @Override
    Float randomSpeed(Random random) {
        // nextInt(5) gives 0 to 4, so speed falls between 0.005 and 0.009.
        return (random.nextInt(5) + 5) / 1000f;
    }

    @Override
    void loadResources(Random random) {
        super.loadResources(random);
        // Each particle decodes its own bitmap on its first draw call, so this runs on the drawing
        // thread.
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.adv_end_redpacket_small);
    }

    private void reset() {
        startTime = -1;
        initialized = false;
        position = copyStartPoint();
        finished = true;
    }


}
