// Stand-in for Fresco (com.facebook.fresco), which cannot load here: its SoLoader/native image
// pipeline needs Android native libraries. Written from this app's callers; decodes with BitmapFactory.
package com.facebook.imagepipeline.animated.base;

public class AnimatedImageResult {

    private final AnimatedImage image;

    public AnimatedImageResult(AnimatedImage image) {
        this.image = image;
    }

    public AnimatedImage getImage() {
        return image;
    }
}
