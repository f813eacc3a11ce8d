/*
 * Builds count red-packet particles, all starting at the screen centre and each ending at a random
 * point near it, and draws them in list order every frame. The screen size is read once at
 * construction, so the particles keep the geometry of that moment.
 */
package com.pelraria.common.view.widget.collection;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;

import com.pelraria.lib.common.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ParticleManager {

    private List<Particle> particles = new ArrayList<>();
    private int count = 15;
    private Context context;

    private float firstDuration;

    private float secondDuration;


    ParticleManager(Context context, float firstDuration, float secondDuration) {
        this.context = context;
        this.firstDuration=firstDuration;
        this.secondDuration=secondDuration;
        createParticles();
    }

    private void createParticles() {
        float w = ScreenUtils.getScreenWidth(context);
        float h = ScreenUtils.getScreenHeight(context);
        Random random = new Random();
        for (int i = 0; i < count; i++) {
            float centerX = w / 2;
            float centerY = h / 2;
            int sign;
            // One sign is shared by both offsets, so each end point lies to the right and below
            // the centre, to the left and above it, or on it.
            if (random.nextInt() > 0.5) {
                sign = -1;
            } else {
                sign = 1;
            }
            // nextInt(300) gives 0 to 299 pixels across and nextInt(150) gives 0 to 149 down.
            // Example: on a 1080 by 1920 screen, offsets 120 and 60 with sign -1 give the end
            // point (420, 900).
            float x = random.nextInt(300) * sign + centerX;
            float y = random.nextInt(150) * sign + centerY;
            RedPacketParticle redPacketParticle =
                    new RedPacketParticle(
                            new PointF(
                                    centerX,
                                    centerY),
                            new PointF(
                                    x,
                                    y),
                            context, firstDuration, secondDuration);
            if (particles != null) {
                particles.add(redPacketParticle);
            }

        }
    }

    void drawParticles(Canvas canvas) {
        if (particles != null) {
            // The list is filled only in the constructor, so its size is fixed during drawing.
            for (int i = 0; i < particles.size(); i++) {
                particles.get(i).draw(canvas);
            }
        }
    }

}
