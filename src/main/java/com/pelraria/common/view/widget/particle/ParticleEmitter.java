/*
 * Builds 15 bitmap particles fanned across the screen width and draws each of them every frame.
 * The start points are spaced evenly across the middle 80% of the screen, and each end point is a
 * random x with a y 190dp below its start. release drops the list, so drawAll must not run after
 * release until a new emitter is built.
 */
package com.pelraria.common.view.widget.particle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;

import com.pelraria.business.utils.DimenUtils;
import com.pelraria.lib.common.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ParticleEmitter {

    private List<BitmapParticle> particles = new ArrayList<>();
    private int particleCount = 15; //总粒子数
    private float spreadRatio = 0.8f; //发散范围
    private Context context;

    ParticleEmitter(Context context) {
        this.context = context;
        initParticles();
    }

    /**
     * 初始化
     */
    private void initParticles() {
        float screenWidth = ScreenUtils.getScreenWidth(context);
        float spreadWidth = screenWidth * spreadRatio;
        // On a 1080px screen: 0.2 * 1080 * 0.5 = 108px on each side.
        float sideMargin = (1 - spreadRatio) * screenWidth * 0.5f;
        float startX = sideMargin;
        Random random = new Random();
        for(int i = 0; i< particleCount; i++){
            // End x can fall anywhere across the full width, so paths cross diagonally.
            float endX = screenWidth * random.nextFloat();
            // Starts 0 to 99px above the top edge.
            float startY = random.nextInt(100) * -1.0f;
            float endY = startY+ DimenUtils.dp2px(190);
            BitmapParticle particle = new BitmapParticle(new PointF(startX, startY), new PointF(endX, endY), context);
            // Gives a radius from 10 to 18.
            particle.radius = random.nextInt(9)+10;
            particles.add(particle);
            // Each later particle starts at the side margin plus spreadWidth/15*(i+1). For 1080
            // that is 165.6, 223.2, ... up to 914.4.
            startX = sideMargin + spreadWidth / particleCount * (i + 1);
        }
    }

    /**
     * Called from the view's draw thread for each frame.
     */
    void drawAll(Canvas canvas) {
        for (int i = 0; i < particles.size(); i++) {
            particles.get(i).drawFrame(canvas);
        }
    }

    /**
     * 释放粒子
     */
    void release() {
        particles = null;
    }
}
