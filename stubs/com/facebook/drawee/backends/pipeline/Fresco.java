// Stand-in for Fresco (com.facebook.fresco), which cannot load here: its SoLoader/native image
// pipeline needs Android native libraries. Written from this app's callers; decodes with BitmapFactory.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

public class Fresco {

    private static ImagePipeline sPipeline;

    public static void initialize(Context context) {
        initialize(context, ImagePipelineConfig.newBuilder(context).build());
    }

    public static synchronized void initialize(Context context, ImagePipelineConfig config) {
        sPipeline = new ImagePipeline(config.getContext());
    }

    public static synchronized boolean hasBeenInitialized() {
        return sPipeline != null;
    }

    public static synchronized ImagePipeline getImagePipeline() {
        if (sPipeline == null) {
            throw new NullPointerException("Fresco was not initialized");
        }
        return sPipeline;
    }
}
