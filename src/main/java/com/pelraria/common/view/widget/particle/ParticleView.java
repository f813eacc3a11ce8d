/*
 * Draws particles on a surface layered above the window, using a background thread. surfaceCreated
 * marks the view runnable, starts a new thread if none is alive and notifies the lock. The loop
 * waits on the lock while canDraw is false. Each frame clears the canvas, draws every particle and
 * sleeps out the rest of about 16ms. surfaceDestroyed calls stop, which sets stopped, wakes the
 * thread and releases the emitter, and the next surfaceCreated rebuilds the emitter. An exception
 * in a frame sets canDraw false, so the loop waits until surfaceCreated notifies it again.
 */
package com.pelraria.common.view.widget.particle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.facebook.stetho.common.LogUtil;

/**
 * 粒子
 */
public class ParticleView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Monitor for the wait/notify handshake between the draw thread and the surface callbacks.
     */
    Object lock = new Object(); // 同步锁
    ParticleEmitter emitter;
    ParticleType particleType = ParticleType.BLUE;
    /**
     * Volatile because the UI thread writes these flags and the draw thread reads them.
     */
    volatile boolean canDraw = false;
    volatile boolean stopped = false; //是否停止
    Thread drawThread;

    public ParticleView(Context context) {
        this(context, null);
    }

    public ParticleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParticleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The thread starts in surfaceCreated(), once the surface exists.
        drawThread = new Thread(() -> renderLoop());
        init(context);
    }

    void init(Context context) {
        emitter = new ParticleEmitter(context);
        getHolder().addCallback(this);
        getHolder().setFormat(PixelFormat.RGBA_8888);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            // Together with RGBA_8888, this places the transparent surface above the window so
            // particles overlay other content.
            this.setZOrderOnTop(true);
        }
    }

    private void renderLoop() {
        while (!stopped) { // 是否需要停止
            synchronized (lock) {
                // A single check rather than a loop: after any notify, the thread goes on to draw
                // a frame.
                if (!canDraw) {// 条件不充足
                    try {
                        LogUtil.i("mira 条件尚不充足，阻塞中...");
                        lock.wait();
                    } catch (Exception e) {
                    }
                }
            }
            long start = System.currentTimeMillis();
            Canvas canvas = null;
            try {
                canvas = getHolder().lockCanvas(); // 锁canvas
                if (canvas != null) {
                    try {
                        canvas.drawColor(0, PorterDuff.Mode.CLEAR); // 清除上一次绘制
                        drawParticles(canvas); // 画主要图形
                    } finally {
                        getHolder().unlockCanvasAndPost(canvas); // 释放canvas并上传
                    }
                }
                // A frame that took 5ms sleeps 11ms, keeping about 60 frames per second.
                long diff = (System.currentTimeMillis() - start);
                if (diff < 16) { // 控制帧率
                    Thread.sleep(16 - diff);
                }
            } catch (Exception e) {// 容错处理
                e.printStackTrace();
                // The next pass of the loop blocks on the lock until surfaceCreated sets canDraw
                // and notifies.
                canDraw = false;
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stop();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // stop released the old emitter's particles, so a new emitter is needed before drawing.
        if (stopped) {
            emitter = new ParticleEmitter(getContext()); // 重建已释放的发射器
        }
        stopped = false; // 标记可运行
        canDraw = true; // 标记可以绘制
        // A finished Thread cannot be restarted, so a new one is made; if the old thread is still
        // alive it is reused and woken below.
        if (!drawThread.isAlive()) {
            drawThread = new Thread(() -> renderLoop());
            drawThread.start();
        }
        try {
            synchronized (lock) {
                // Wakes a thread that is blocked in wait.
                lock.notify();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void drawParticles(Canvas canvas) {
        emitter.drawAll(canvas);
    }

    /**
     * 停止绘制
     */
    void stop() {
        stopped = true;
        // Set to true so that the woken thread does not wait again and reaches the stopped check.
        canDraw = true;
        try {
            synchronized (lock) {
                lock.notify();
            }
            // Sets the emitter's particles to null; only surfaceCreated restores them.
            emitter.release();
        } catch (Exception e) {
        }
    }

    /**
     * Only one type exists, and it is the default.
     */
    enum ParticleType {
        BLUE;
    }
}
