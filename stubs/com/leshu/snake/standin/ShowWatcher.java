// Part of the ad SDK stand-ins (CSJ and GDT): tells once when an ad's view is on
// screen (attached to a window and shown), as the SDK reports an ad's exposure. It looks when the
// view is attached and then every half second while it stays attached.
package com.leshu.snake.standin;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class ShowWatcher implements View.OnAttachStateChangeListener, Runnable {

    private static final long RECHECK_MS = 500;

    private final View mView;
    private final Runnable mOnShown;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mDone;

    private ShowWatcher(View view, Runnable onShown) {
        mView = view;
        mOnShown = onShown;
    }

    public static void watch(View view, Runnable onShown) {
        ShowWatcher watcher = new ShowWatcher(view, onShown);
        view.addOnAttachStateChangeListener(watcher);
        if (view.isAttachedToWindow()) {
            watcher.mMainHandler.post(watcher);
        }
    }

    @Override
    public void run() {
        if (mDone || !mView.isAttachedToWindow()) {
            return;
        }
        if (mView.isShown()) {
            mDone = true;
            mView.removeOnAttachStateChangeListener(this);
            mOnShown.run();
        } else {
            mMainHandler.postDelayed(this, RECHECK_MS);
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        mMainHandler.post(this);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        mMainHandler.removeCallbacks(this);
    }
}
