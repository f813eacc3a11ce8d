/*
 * Draws a timed particle animation on a transparent SurfaceView from its own drawing thread and
 * reports completion to a listener. start() sets a deadline of firstDuration plus secondDuration
 * from now and starts the thread. The thread waits on lock until surfaceCreated sets ready and
 * notifies, then clears the canvas, lets ParticleManager draw, and throttles each frame. Once the
 * deadline passes, or the surface is destroyed through release(), claimFinish() lets onFinish fire
 * at most once. The ready, destroyed and finished flags are shared between the UI thread and the
 * drawing thread.
 */
package com.pelraria.common.view.widget.collection;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.facebook.stetho.common.LogUtil;

public class CollectionView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Monitor that the drawing thread waits on until the surface exists; it also guards the
     * finished and listener check in claimFinish.
     */
    Object lock = new Object();

    ParticleType particleType = ParticleType.REDPACKET;

    ParticleManager particleManager;

    /**
     * Set by surfaceCreated and by release; the drawing thread blocks only while it is false. A
     * frame that throws clears it, so the loop then waits for the next notify.
     */
    volatile boolean ready = false;

    volatile boolean destroyed = false;

    volatile boolean finished = false;

    private CompletionListener listener;

    private long firstDuration = 1000;

    private long secondDuration = 1000;

    /**
     * Wall-clock deadline in milliseconds for drawing particles, set by start().
     */
    protected long endTime = 0;

    enum ParticleType {
        REDPACKET, DIAMOND
    }

    public CollectionView(Context context) {
        this(context, null);
    }

    public CollectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    void init(Context context) {
        // Particles get the same two durations that start() adds up, so their two phases fit
        // within the deadline.
        particleManager = new ParticleManager(context, firstDuration, secondDuration);
        getHolder().addCallback(this);
        // A translucent format, together with setZOrderOnTop, lets cleared pixels show the window
        // beneath the surface.
        getHolder().setFormat(PixelFormat.RGBA_8888);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            setZOrderOnTop(true);
        }
    }

    public void start() {
        // Example: called at time T, the deadline becomes T + 1000 + 1000 = T + 2000 ms.
        endTime = System.currentTimeMillis() + firstDuration + secondDuration;
        // A Java Thread can be started only once, so a second start() throws
        // IllegalThreadStateException.
        drawThread.start();
    }

    Thread drawThread = new Thread(this::drawLoop);

    private void drawLoop() {
        while (!destroyed) {
            // Wait until the surface has been created
            synchronized (lock) {
                // release() sets ready before it notifies, so a blocked thread wakes and leaves at
                // the next destroyed check.
                if (!ready) {
                    try {
                        LogUtil.i("alex 条件尚不充足，阻塞中...");
                        lock.wait();
                    } catch (Exception e) {
                    }
                }
            }

            long start = System.currentTimeMillis();
            try {
                // lockCanvas can return null when the surface is not valid; that frame is skipped
                // but still throttled.
                Canvas canvas = getHolder().lockCanvas();
                if (canvas != null) {
                    try {
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        drawFrame(canvas);
                    } finally {
                        // Posting in finally unlocks the surface even when drawFrame throws.
                        getHolder().unlockCanvasAndPost(canvas);
                    }
                }
                long end = System.currentTimeMillis();
                // Cap the frame rate at about 60 fps
                if ((end - start) < 16) {
                    // Example: a frame that took 6 ms sleeps 10 ms more; a frame of 16 ms or
                    // longer does not sleep.
                    Thread.sleep(16 - (end - start));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including an interrupted sleep, sends the next iteration back to
                // wait for a notify.
                ready = false;
            }

        }
    }


    public void setListener(CompletionListener listener) {
        this.listener = listener;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtil.i("alex CollectionView surfaceDestroyed");
        // Destroying the surface ends the loop and fires completion if it has not fired yet.
        release();

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtil.i("alex CollectionView surfaceCreated");
        destroyed = false;
        ready = true;

        try {
            synchronized (lock) {
                // Wakes a drawing thread blocked in drawLoop; ready is already true, so it does
                // not block again.
                lock.notify();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void drawFrame(Canvas canvas) {
        // Particles are drawn only before the deadline; after it, each frame shows only the
        // cleared background and tries the finish callback.
        if (System.currentTimeMillis() < endTime) {
            if (particleManager != null) {
                particleManager.drawParticles(canvas);
            }
        } else {
            if (claimFinish()) {
                // Runs on the drawing thread, not the UI thread.
                listener.onFinish();
            }
        }
    }

    /**
     * Returns true once, to the first caller that finds finished false and a listener set; while
     * no listener is set it returns false without claiming, so a later call can still succeed.
     */
    private boolean claimFinish() {
        synchronized (lock) {
            if (finished || listener == null) {
                return false;
            }
            finished = true;
            return true;
        }
    }


    void release() {
        // surfaceDestroyed calls this on the UI thread, so onFinish may come from here instead of
        // from the drawing thread.
        destroyed = true;
        ready = true;
        try {

            if (claimFinish()) {
                listener.onFinish();
            }

            synchronized (lock) {
                lock.notify();
            }

            // With the manager gone, drawFrame skips particle drawing if the loop runs another
            // frame.
            particleManager = null;

        } catch (Exception e) {

        }


    }
}
