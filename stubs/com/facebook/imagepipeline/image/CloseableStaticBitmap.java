// Stand-in for Fresco (com.facebook.fresco), which cannot load here: its SoLoader/native image
// pipeline needs Android native libraries. Written from this app's callers; decodes with BitmapFactory.
package com.facebook.imagepipeline.image;

import android.graphics.Bitmap;

/**
 * One decoded still image.
 */
public class CloseableStaticBitmap extends CloseableBitmap {

    private final Bitmap bitmap;

    public CloseableStaticBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public Bitmap getUnderlyingBitmap() {
        return isClosed() ? null : bitmap;
    }
}
