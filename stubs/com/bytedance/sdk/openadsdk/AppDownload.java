// Part of the CSJ (Pangle) ad SDK stand-in (see TTAdSdk): the download of an app ad's app. A click
// on the ad starts it (or pauses / resumes it); it runs in five steps, 300 ms apart, with no
// network, and tells the TTAppDownloadListener each state on the main thread: onIdle when a
// listener is set before any click, onDownloadActive per step, onDownloadPaused,
// onDownloadFinished; a click after that finds the app installed (PackageManager) and says
// onInstalled.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

final class AppDownload {

    private static final int IDLE = 0;
    private static final int ACTIVE = 1;
    private static final int PAUSED = 2;
    private static final int FINISHED = 3;
    private static final int INSTALLED = 4;
    private static final long TOTAL_BYTES = 5L * 1024 * 1024;
    private static final int STEPS = 5;
    private static final long STEP_MS = 300;

    private final Context mContext;
    private final String mPackageName;
    private final String mAppName;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private TTAppDownloadListener mListener;
    private int mState = IDLE;
    private long mCurrent;

    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            mCurrent = Math.min(TOTAL_BYTES, mCurrent + TOTAL_BYTES / STEPS);
            if (mCurrent >= TOTAL_BYTES) {
                mState = FINISHED;
            } else {
                mMainHandler.postDelayed(this, STEP_MS);
            }
            report();
        }
    };

    AppDownload(Context context, String packageName, String appName) {
        mContext = context;
        mPackageName = packageName;
        mAppName = appName;
    }

    void setListener(TTAppDownloadListener listener) {
        mListener = listener;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                report();
            }
        });
    }

    /** the user tapped the ad (on the main thread) */
    void onClick() {
        if (mState == IDLE || mState == PAUSED) {
            mState = ACTIVE;
            report();
            mMainHandler.postDelayed(mStep, STEP_MS);
        } else if (mState == ACTIVE) {
            mMainHandler.removeCallbacks(mStep);
            mState = PAUSED;
            report();
        } else if (mState == FINISHED && isInstalled()) {
            mState = INSTALLED;
            report();
        }
    }

    private boolean isInstalled() {
        try {
            mContext.getPackageManager().getPackageInfo(mPackageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void report() {
        TTAppDownloadListener listener = mListener;
        if (listener == null) {
            return;
        }
        String fileName = mPackageName + ".apk";
        switch (mState) {
            case IDLE:
                listener.onIdle();
                break;
            case ACTIVE:
                listener.onDownloadActive(TOTAL_BYTES, mCurrent, fileName, mAppName);
                break;
            case PAUSED:
                listener.onDownloadPaused(TOTAL_BYTES, mCurrent, fileName, mAppName);
                break;
            case FINISHED:
                listener.onDownloadFinished(TOTAL_BYTES, fileName, mAppName);
                break;
            default:
                listener.onInstalled(fileName, mAppName);
                break;
        }
    }
}
