/*
 * Common base for the app's activities. It registers each instance with ActivityHelper for its
 * lifetime, times each resumed period and reports it on pause, owns one lazily created loading
 * dialog, picks slide animations for starting and finishing, pins the font scale to default, and
 * forwards one pending permission result. pendingTransition is shared by
 * startActivityWithTransition, startActivity, finish and hideUntilTransition: setting it before
 * one of them selects the no-move variant, and startActivity and hideUntilTransition clear it
 * after use.
 */
package com.pelraria.business.app.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.leshu.snake.R;
import com.pelraria.business.analytics.page.PageNameResolver;
import com.pelraria.business.analytics.report.PageDurationLogger;
import com.pelraria.business.app.lifecycle.ActivityHelper;
import com.pelraria.business.app.transition.ActivityTransitionHelper;
import com.pelraria.business.common.toast.manager.ToastManager;
import com.pelraria.business.common.view.dialog.LoadingDialog;
import com.pelraria.business.common.view.dialog.LoadingDialogFactory;
import com.pelraria.business.indulge.LoadingDialogHost;
import com.pelraria.business.permission.PermissionCallback;
import com.pelraria.business.permission.PermissionManager;
import com.pelraria.lib.common.utils.StatusBarUtil;

public class BaseActivity extends SwipeBackBySystemActivity implements LoadingDialogHost {
    protected Activity activity;
    public boolean resumed;
    private LoadingDialog loadingDialog;
    private long resumeTimeMillis;
    public boolean pendingTransition = false;

    private PermissionCallback permissionCallback;

    // Hides the content until the transition helper reports completion
    protected void hideUntilTransition() {
        // Runs once per flag setting, because the flag is cleared at the end. root is the first
        // child of the window's content frame.
        if (pendingTransition) {

            final View root = ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
            root.setVisibility(View.GONE);
            ActivityTransitionHelper transitionHelper = new ActivityTransitionHelper(this);
            transitionHelper.start(new ActivityTransitionHelper.TransitionCallback() {
                @Override
                public void call() {
                    root.setVisibility(View.VISIBLE);
                }
            });

            pendingTransition = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar mode is set before super.onCreate; subclasses return false from
        // isStatusBarDark to skip it.
        if (isStatusBarDark()) {
            StatusBarUtil.setStatusBarDarkMode(this, true);
        }
        super.onCreate(savedInstanceState);
        activity = this;
        resumeTimeMillis = System.currentTimeMillis();
        ActivityHelper.addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTimeMillis = System.currentTimeMillis();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports before resumed is cleared. The duration runs from the last onResume, or from
        // onCreate, up to now.
        reportPageDuration();
        resumed = false;
    }

    public void showNonCancelableLoading() {
        showLoadingDialog(false);
    }

    @Override
    public void showLoadingDialog(boolean cancelable) {
        // Does nothing once the activity is finishing or destroyed, so no dialog is shown on a
        // dead window.
        if (isActivityGone()) return;
        // One dialog per activity, created on first use and reused. dismissLoadingDialog drops it,
        // so the next show builds a new one.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogFactory.create(this);
        }
        loadingDialog.setCancelable(cancelable);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if (isActivityGone()) return;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    protected void reportPageDuration() {
        String name = getPageName();
        // Empty names and the literal string "null" both report as "other".
        if (TextUtils.isEmpty(name) || "null".equals(name)) {
            name = "other";
        }
        long resumeTime = getResumeTimeMillis();
        if (resumeTime > 0) {
            long duration = System.currentTimeMillis() - resumeTime;
            // Visits under one second are not logged. Resumed at 10000 ms and paused at 10800 ms
            // gives 800, so nothing is sent; 10000 to 12500 sends 2500.
            if (duration >= 1000) {
                PageDurationLogger.logDuration(name, getReportExtra(), duration);
            }
        }
    }

    /**
     * The default extra is the literal string "null"; subclasses override this to add their own
     * value.
     */
    protected String getReportExtra() {
        return "null";
    }

    public void startActivityWithTransition(Intent intent, boolean pendingTransition) {
        this.pendingTransition = pendingTransition;
        startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // A flag set by startActivityWithTransition selects the no-move entry animation and is
        // then cleared, so the next start uses the normal slide.
        if (pendingTransition) {
            overridePendingTransition(R.anim.slide_in_right_nomove, R.anim.slide_out_left);
            pendingTransition = false;
        } else {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    @Override
    public void finish() {
        // Pending toasts are cancelled before the activity goes away.
        ToastManager.cancel();
        super.finish();
        // Unlike startActivity, finish leaves the flag set.
        if (pendingTransition) {
            overridePendingTransition(R.anim.slide_in_right_nomove, R.anim.slide_in_right_nomove);
        } else {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed after super.onDestroy. The dismissLoadingDialog call that
        // follows then finds a null dialog and returns.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        dismissLoadingDialog();
        ActivityHelper.removeActivity(this);
    }

    @Override
    public Resources getResources() {
        try {
            Resources res = super.getResources();
            // When the scale differs, the configuration is replaced with a default one whose font
            // scale is 1.0, so text ignores the system font size setting. Any exception falls back
            // to the plain resources.
            if (res.getConfiguration().fontScale != 1.0f) {//非默认值
                Configuration newConfig = new Configuration();
                newConfig.setToDefaults();
                res.updateConfiguration(newConfig, res.getDisplayMetrics());
            }
            return res;
        } catch (Exception e) {
            e.printStackTrace();
            return super.getResources();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The callback serves one request: it is cleared after handling, and results that arrive
        // with none set are ignored.
        if (permissionCallback != null) {
            PermissionManager.getInstance().handleResult(grantResults, permissionCallback);
            permissionCallback = null;
        }
    }

    protected long getResumeTimeMillis() {
        return resumeTimeMillis;
    }

    protected String getPageName() {
        return PageNameResolver.resolve(this, getClass().getSimpleName());
    }

    public void setPermissionCallback(PermissionCallback callback) {
        permissionCallback = callback;
    }

    public boolean isActivityGone() {
        // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
        return isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed();
    }
}
