/*
 * Base for one animated particle. Its first draw call only initializes it: it stamps startTime,
 * picks a random speed, sets up the paint and loads resources. Later calls go to drawParticle
 * until finished is set.
 */
package com.pelraria.common.view.widget.collection;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import java.util.Random;

public abstract class Particle {


    protected PointF startPoint;
    protected PointF endPoint;
    protected Context context;
    protected float firstDuration;
    protected float secondDuration;

    protected boolean initialized = false;
    protected boolean finished = false;

    protected Float speed = 0.05f;
    protected Float strokeWidth = 5f;
    protected Paint paint = new Paint();
    protected long lastTime = 0;
    protected long startTime = 0;


    public Particle(PointF startPoint, PointF endPoint, Context context, float firstDuration, float secondDuration) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.context = context;
        this.firstDuration = firstDuration;
        this.secondDuration = secondDuration;
    }

    /**
     * The initializing call draws nothing, so a particle first appears on the frame after its
     * first draw.
     */
    void draw(Canvas canvas) {
        if (!finished) {
            if (!initialized) {
                init();
                initialized = true;
            } else {
                drawParticle(canvas);
            }
        }
    }

    void init() {
        startTime = System.currentTimeMillis();
        Random random = new Random();
        speed = randomSpeed(random);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        loadResources(random);
    }

    /**
     * Empty hook; subclasses load bitmaps here and may use the shared Random.
     */
    void loadResources(Random random) {

    }

    /**
     * Called once per init, and its result replaces the default of 0.05.
     */
    abstract Float randomSpeed(Random random);


    abstract void drawParticle(Canvas canvas);


}
