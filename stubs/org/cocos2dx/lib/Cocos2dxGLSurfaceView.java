package org.cocos2dx.lib;

import android.content.Context;
import android.view.SurfaceView;

/**
 * Stand-in for the Cocos2d-x engine's GL view (no GL renderer here); it keeps the engine's
 * multi-touch switch.
 */
public class Cocos2dxGLSurfaceView extends SurfaceView {

    private boolean mMultipleTouchEnabled = true;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        setFocusableInTouchMode(true);
    }

    public void setMultipleTouchEnabled(boolean enabled) {
        mMultipleTouchEnabled = enabled;
    }

    public boolean isMultipleTouchEnabled() {
        return mMultipleTouchEnabled;
    }
}
