package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the Cocos2d-x engine's Cocos2dxActivity (the engine and its native Lua runtime
 * can't run here). It is an Activity whose content is the game's GL view, and it keeps one
 * "GL thread" on which {@link #runOnGLThread} runs its work, as the engine runs work queued for
 * its renderer. Only the members the app calls.
 */
public class Cocos2dxActivity extends Activity {

    private static HandlerThread sGLThread;
    private static Handler sGLHandler;

    private Cocos2dxGLSurfaceView mGLSurfaceView;
    private boolean mEnableVirtualButton = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGLSurfaceView = new Cocos2dxGLSurfaceView(this);
        setContentView(mGLSurfaceView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (!mEnableVirtualButton) {
            // 隐藏虚拟按键
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /** Called before onCreate: false hides the navigation bar while the game shows. */
    public void setEnableVirtualButton(boolean value) {
        mEnableVirtualButton = value;
    }

    public Cocos2dxGLSurfaceView getGLSurfaceView() {
        return mGLSurfaceView;
    }

    /** Queues the work on the engine's GL thread, in order. */
    public void runOnGLThread(Runnable runnable) {
        glHandler().post(runnable);
    }

    private static synchronized Handler glHandler() {
        if (sGLHandler == null) {
            sGLThread = new HandlerThread("GLThread");
            sGLThread.setDaemon(true);
            sGLThread.start();
            sGLHandler = new Handler(sGLThread.getLooper());
        }
        return sGLHandler;
    }
}
