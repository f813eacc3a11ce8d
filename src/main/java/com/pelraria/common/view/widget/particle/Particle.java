/*
 * Holds the shared state of a particle and the per-frame entry point. drawFrame initializes on the
 * first call after started is cleared and renders on later calls, so that first frame draws
 * nothing. Once done is set, drawFrame does nothing. Subclasses supply the speed and the render
 * step and may extend setupRandom.
 */
package com.pelraria.common.view.widget.particle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import java.util.Random;

/**
 * 粒子
 */
public abstract class Particle {

    /**
     * Used by the subclass as a delay in ms, with -1 meaning it has passed.
     */
    protected float startDelay; // 控制每个particle的发射时间

    protected PointF startPoint, endPoint; //起点，终点
    protected boolean started = false, done = false;
    protected Float particleSpeed = 0.05f;
    protected Float strokeWidth = 5f; // 画笔粗细
    protected int alpha = 255;
    protected Paint paint = new Paint();
    /**
     * Upper bound passed to nextInt when deciding whether a respawned particle ends.
     */
    protected int spawnChance = 8; // 发射概率
    /**
     * Time in ms that the subclass takes to travel from startPoint to endPoint.
     */
    protected float lifeDuration = 3000;
    protected long elapsedTime = 0;
    protected int spawnCount = 1; // 发射次数

    protected Context context;

    public Particle(PointF startPoint, PointF endPoint, Context context) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.context = context;
    }

    void drawFrame(Canvas canvas) {
        if (!done) { // 还没被销毁
            if (!started) {
                // Adds nothing, since getInitialElapsed returns 0.
                elapsedTime += getInitialElapsed();
                initialize(); // 初始化
                started = true; // 标记被发射
            } else {
                render(canvas);
            }
        }
    }

    /**
     * 初始化
     */
    void initialize() {
        // A new Random is created on each initialize, and the same one is handed to setupRandom.
        Random random = new Random();
        particleSpeed = randomSpeed(random);
        paint.setStrokeWidth(strokeWidth);  // 线宽
        paint.setAntiAlias(true);  //去锯齿
        setupRandom(random);
    }

    private Long getInitialElapsed() {
        return 0L;
    }

    abstract Float randomSpeed(Random random);

    /**
     * 画粒子
     */
    abstract void render(Canvas canvas);

    void setupRandom(Random random) {
    }
}
