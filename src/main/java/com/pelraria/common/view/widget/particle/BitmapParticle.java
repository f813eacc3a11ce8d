/*
 * Draws a particle as a randomly chosen bitmap that moves in a straight line from its start point
 * toward its end point while fading out. setupRandom runs once per launch: it picks one of four
 * drawables and a random start delay. Each render adds 16ms to the elapsed time. No bitmap is
 * drawn until the elapsed time passes the delay, and then the clock resets and drawing begins.
 * Past 190dp down, the particle respawns, and with rising odds it is marked done.
 */
package com.pelraria.common.view.widget.particle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;

import com.pelraria.business.utils.DimenUtils;

import java.util.Random;

/**
 * Bitmap粒子
 */
public class BitmapParticle extends Particle {

    /**
     * Field initializers run after the super constructor has stored startPoint, so the copy here
     * is valid.
     */
    PointF position = createStartPosition();
    float radius = 10.0f;
    private Bitmap bitmap;
    private Random random;

    public BitmapParticle(PointF startPoint, PointF endPoint, Context context) {
        super(startPoint, endPoint, context);
    }

    @Override
    void render(Canvas canvas) {
        // With elapsed 1500 and lifeDuration 3000, the ratio is 0.5: halfway along and alpha 127.
        // Past 3000 the ratio goes above 1, the position extrapolates past the end point and alpha
        // is clamped to 0.
        float ratio = elapsedTime / lifeDuration;
        position.x = startPoint.x + (endPoint.x - startPoint.x) * (ratio);
        position.y = startPoint.y + (endPoint.y - startPoint.y) * (ratio);
        alpha = (int) (255 - ratio * 255);
        if (alpha <= 0) {
            alpha = 0;
        }
        // Time advances a fixed 16ms per call, matching the view's target frame period rather than
        // real elapsed time.
        elapsedTime += 16;
        paint.setAlpha(alpha);
        // -1 marks that the delay is over.
        if(startDelay < 0){
            canvas.drawBitmap(bitmap, position.x, position.y, paint); // 绘制形状
        }else{
            if (elapsedTime>= startDelay) {
                elapsedTime = 0;
                startDelay = -1;
            }
        }
        // endY is at most 190dp because startY is 0 or less, so this triggers once the particle
        // has moved past its end point.
        if (position.y > DimenUtils.dp2px(190)) { // 超出范围重生
            respawn();
        }
    }

    /**
     * 获取起始点
     */
    private PointF createStartPosition() {
        PointF pointF = new PointF(0,0);
        pointF.x = startPoint.x;
        pointF.y = startPoint.y;
        return pointF;
    }

    /**
     * 随机速率
     */
    @Override
    Float randomSpeed(Random random) {
        // Gives 0.005 to 0.009.
        return (random.nextInt(5) + 5) / 1000f;
    }

    @Override
    void setupRandom(Random random) {
        super.setupRandom(random);
        // 初始化随机图片
        int resId =  context.getResources().getIdentifier("particle" +(random.nextInt(4)+1), "drawable", context.getPackageName());
        bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        // 随机延时发射
        startDelay = random.nextInt((int) lifeDuration);
        this.random = random;
    }

    /**
     * 重新生成粒子
     */
    private void respawn() {
        // 重新生成随机数和随机时间
        startDelay = -1;
        // started=false makes drawFrame call initialize again, which picks a new bitmap and a new
        // random delay and overrides the -1 set above.
        started = false;
        elapsedTime = 0;
        position = createStartPosition();
        spawnCount++;
        // After the first respawn, spawnCount is 2 and the chance of ending is 2/8. Once
        // spawnCount reaches 8, nextInt(8) is always below it and the particle is done.
        if (random.nextInt(spawnChance) < spawnCount) {
            done = true; // 若超出发散次数，则销毁粒子
        }
    }
}
