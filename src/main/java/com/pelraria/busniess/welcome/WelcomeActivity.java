/*
 * Runs the launch sequence. If the main activity is already running, it hands control back to it;
 * otherwise it initializes services, shows a login dialog when needed and works through a chain of
 * permission steps. The chain runs from onCreate's permission request to requestLocationThenCheck,
 * then to checkPermissionsThenNext, and onRequestPermissionsResult re-enters it for request codes
 * 1000 and 1002. navigateNext is the end point: it opens the H5 screen for a logged-in account or
 * schedules a login-coins prompt otherwise. The activity observes AppNotifier only between
 * checkPermissionsThenNext and navigateNext, and onDestroy removes the observer, the pending delay
 * and the dialog.
 */
package com.pelraria.busniess.welcome;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.leshu.snake.LoginEntry;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.config.AppConfig;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.app.lifecycle.ActivityHelper;
import com.pelraria.business.app.manager.AppNotifier;
import com.pelraria.business.common.storage.cache.CacheStore;
import com.pelraria.business.indulge.IndulgeManager;
import com.pelraria.business.permission.PermissionCallback;
import com.pelraria.business.permission.PermissionUtils;
import com.pelraria.business.report.device.DeviceInfo;
import com.pelraria.business.report.device.DeviceReporter;
import com.pelraria.business.session.SessionRestorer;
import com.pelraria.busniess.login.helper.LoginHelper;
import com.pelraria.busniess.login.launcher.LoginLauncher;
import com.pelraria.busniess.login.model.LoginDialog;
import com.pelraria.busniess.nativeh5.launcher.H5Launcher;
import com.pelraria.busniess.permission.helper.PermissionHelper;
import com.pelraria.busniess.snake.activity.AppActivity;
import com.pelraria.busniess.welcome.startup.ServiceInitializer;
import com.pelraria.busniess.welcome.startup.StartupServices;
import com.pelraria.lib.common.utils.MainHandler;

import java.util.Observable;
import java.util.Observer;

/**
 * 欢迎页
 */
public class WelcomeActivity extends BaseActivity implements LoginHelper.LoginCallback, Observer {

    private LoginDialog loginDialog;

    /**
     * Bound to the main looper so the delayed login-coins prompt runs on the UI thread; onDestroy
     * clears it so the prompt cannot fire after the activity is gone.
     */
    private final Handler delayHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the main activity already exists, this screen calls finishAll and runs the indulge
        // check, skipping the whole startup sequence below.
        if (ActivityHelper.isActivityRunning(AppActivity.class.getCanonicalName())) { // 如果已经运行了activity 启动app
            finish();
            ActivityHelper.finishAll(this);
            IndulgeManager.getInstance().checkAndShow();
            return;
        }
        StartupServices.initAll(this);
        // 判断登录状态
        if (!AppConfig.isLogin()) {
            // Kept in a field so onDestroy can dismiss it.
            loginDialog = new LoginDialog(this);
            loginDialog.show();
        }
        SessionRestorer.getInstance().restore(savedInstanceState);
        PermissionHelper.requestPermissions(this, new PermissionCallback() {
            @Override
            public void onGranted() {
                requestLocationThenCheck();
            }
        });
    }


    /**
     * 权限相关
     */
    private void requestLocationThenCheck() {
        // A missing timestamp defaults to 0, so the first run always asks. 86400000 ms is 24
        // hours: a stamp 23 hours old goes straight to checkPermissionsThenNext, while one 25
        // hours old asks again.
        long time = CacheStore.getLong("requestLocationPermission", 0L);
        if ((System.currentTimeMillis() - time) >= 86400000L) {
            // The time is stored before the request, whatever its outcome.
            CacheStore.putLong("requestLocationPermission", System.currentTimeMillis());
            PermissionHelper.requestLocationPermission(this, new PermissionCallback() {
                @Override
                public void onGranted() {
                    checkPermissionsThenNext();
                }
            });
        } else {
            checkPermissionsThenNext();
        }
    }

    private void checkPermissionsThenNext() {
        // Returns without any navigation while the required permissions are missing.
        if (!PermissionHelper.hasPermissions(this)) {
            return;
        }
        if (AppConfig.isLogin()) {
            // While registered, any AppNotifier notification reaches update and then navigateNext;
            // with isShare true nothing else starts here, so the flow waits for that notification.
            AppNotifier.getInstance().addObserver(this);
            boolean isShare = getIntent().getBooleanExtra("isShare", false);
            if (!isShare) {
                LoginLauncher.launch(this, null);
            }
        } else {
            navigateNext();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is indexed in step with permissions, so index i is the result for
        // permissions[i]; the loop stops at the first phone-state entry.
        if (requestCode == 1000) {
            // 处理设备信息采集
            if (permissions.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    if ("android.permission.READ_PHONE_STATE".equals(permissions[i])) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            DeviceInfo.collect();
                            DeviceReporter.report();
                        }
                        break;
                    }
                }
            }
            // Any denial in the 1000 batch shows the denied dialog and stops the chain; a full
            // grant continues to the location step.
            if (!PermissionUtils.isAllGranted(grantResults)) {
                PermissionHelper.showDeniedDialog(this);
            } else {
                requestLocationThenCheck();
            }
        } else if (requestCode == 1002) {
            // Code 1002 continues whatever the outcome, because checkPermissionsThenNext re-checks
            // permissions itself.
            checkPermissionsThenNext();
        }
    }

    /**
     * 观察者回调方法
     *
     * @param o     被观察者
     * @param arg   传递的参数
     */
    @Override
    public void update(Observable o, Object arg) {
        if (arg != null && arg instanceof AppEvent) {
            AppEvent appEvent = (AppEvent) arg;
        }
        // Every notification navigates regardless of its argument; navigateNext removes the
        // observer, so later notifications do not repeat it.
        navigateNext();
    }

    /**
     * 跳转下一页面
     */
    private void navigateNext() {
        // Services are initialized on every path through here, before the login branch.
        ServiceInitializer.initServices(getApplicationContext());
        AppNotifier.getInstance().deleteObserver(this);
        if (AccountManager.getInstance(WelcomeActivity.this).isLogin()) {
            // On API 21 and above the H5 screen is launched before finishing; below that the
            // activity finishes first. pendingTransition is set around both calls in each order.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                pendingTransition = true;
                H5Launcher.launch(WelcomeActivity.this, "");
                pendingTransition = true;
                finish();
            } else {
                pendingTransition = true;
                finish();
                pendingTransition = true;
                H5Launcher.launch(WelcomeActivity.this, "");
            }
        } else {
            // The 1000 ms delay keeps this activity up before the prompt; the coin count is the
            // last value stored by onResult, or 0 if none was stored.
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int coins = CacheStore.getInt("LoginCoinsConfig", 0);
                    LoginEntry.showLoginCoins(WelcomeActivity.this, coins);
                }
            }, 1000);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppNotifier.getInstance().deleteObserver(this);
        delayHandler.removeCallbacksAndMessages(null);
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    public void onResult(int coins) {
        // Saved under the same key that navigateNext's delayed prompt reads.
        CacheStore.putInt("LoginCoinsConfig", coins);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to LoginEntry with the request code and data; resultCode is
        // not passed on.
        LoginEntry.handleActivityResult(this, requestCode, data);
    }
}
