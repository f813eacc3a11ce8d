// Stand-in for Fresco (com.facebook.fresco), which cannot load here: its SoLoader/native image
// pipeline needs Android native libraries. Written from this app's callers; decodes with BitmapFactory.
package com.facebook.imagepipeline.image;

import com.facebook.imagepipeline.animated.base.AnimatedImageResult;

/**
 * An animated image; this stand-in decodes no animation, so none is made by its pipeline.
 */
public class CloseableAnimatedImage extends CloseableImage {

    private final AnimatedImageResult imageResult;

    public CloseableAnimatedImage(AnimatedImageResult imageResult) {
        this.imageResult = imageResult;
    }

    public AnimatedImageResult getImageResult() {
        return imageResult;
    }
}
