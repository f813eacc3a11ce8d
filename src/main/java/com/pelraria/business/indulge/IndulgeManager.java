package com.pelraria.business.indulge;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.pelraria.business.AppContext;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.app.manager.AppNotifier;
import com.pelraria.business.common.storage.cache.CacheStore;
import com.pelraria.business.indulge.api.IndulgeInfoLoader;
import com.pelraria.business.indulge.api.IndulgeReportUploader;
import com.pelraria.business.indulge.bean.IndulgeInfo;
import com.pelraria.business.indulge.bean.UploadIndulgeInfo;
import com.pelraria.business.indulge.prompt.IndulgePromptManager;

import java.lang.ref.WeakReference;
import java.util.Observable;
import java.util.Observer;

/**
 * 防沉迷管理：登录后开启；游戏开始时拉取实名状态和可玩时长，未实名弹实名认证通知，
 * 未成年每分钟上报在线时长，达到时长弹防沉迷提示（确认后退出登录）
 */
public class IndulgeManager implements Observer {

    /**
     * 游戏是否在对战中（1 对战中），由游戏设置；对战中不弹时长提示，等对战结束
     */
    public static int fighting;

    /**
     * 上报间隔（毫秒），每次上报 1 分钟
     */
    private static final long REPORT_INTERVAL = 60 * 1000L;

    private static final int STATUS_ADULT = 0;
    private static final int STATUS_MINOR = 1;
    private static final int STATUS_UNVERIFIED = 2;

    private static IndulgeManager sInstance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IndulgeInfoLoader infoLoader = new IndulgeInfoLoader();
    private final IndulgeReportUploader reportUploader = new IndulgeReportUploader();
    private final IndulgePromptManager promptManager = new IndulgePromptManager();
    private boolean enabled;
    private boolean limitReached;
    private WeakReference<Dialog> attachedDialog;

    private final Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            report();
        }
    };

    private final Runnable limitTask = new Runnable() {
        @Override
        public void run() {
            showPlaytimeLimit();
        }
    };

    private final Context appContext;

    private IndulgeManager(Context appContext) {
        this.appContext = appContext;
        AppNotifier.getInstance().addObserver(this);
    }

    public static synchronized IndulgeManager getInstance() {
        Context app = AppContext.getContext();
        // 同一个 Application 只有一个实例
        if (sInstance == null || sInstance.appContext != app) {
            if (sInstance != null) {
                sInstance.setEnabled(false);
                AppNotifier.getInstance().deleteObserver(sInstance);
            }
            sInstance = new IndulgeManager(app);
        }
        return sInstance;
    }

    public static IndulgeManager get() {
        return getInstance();
    }

    /**
     * 开关防沉迷；关闭时停止计时
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            stopTimer();
        }
    }

    /**
     * 登录后开启防沉迷，退出登录后关闭
     */
    public void setLoggedIn(boolean loggedIn) {
        if (!loggedIn) {
            reset();
        }
        setEnabled(loggedIn);
    }

    /**
     * 清除时长状态（实名认证通过后重新计算）
     */
    public void reset() {
        limitReached = false;
        stopTimer();
    }

    /**
     * 拉取防沉迷信息，按实名状态和时长弹出提示或开始计时
     */
    public void check() {
        if (!enabled) {
            return;
        }
        infoLoader.load(new IndulgeInfoLoader.IndulgeInfoCallback() {
            @Override
            public void onLoaded(IndulgeInfo info) {
                IndulgeInfo.DataBean data = info.getData();
                if (!enabled || data == null) {
                    return;
                }
                CacheStore.put("binding_status", data.getBindingStatus());
                CacheStore.put("duration_limit", data.getDurationLimit());
                CacheStore.put("city_status", data.getCityStatus());
                // 所在地区不需要实名认证时不做防沉迷
                if (data.getCityStatus() != 1) {
                    stopTimer();
                    return;
                }
                if (data.getBindingStatus() == STATUS_UNVERIFIED) {
                    stopTimer();
                    promptManager.showRealNameNotice(null);
                } else if (data.getBindingStatus() == STATUS_MINOR) {
                    if (data.getOnlineMinute() >= data.getDurationLimit()) {
                        onLimitReached();
                    } else {
                        startTimer();
                    }
                } else {
                    stopTimer();
                }
            }

            @Override
            public void onEmpty() {
            }
        });
    }

    /**
     * 已在运行时再次打开应用：重新检查并弹出需要的提示
     */
    public void checkAndShow() {
        if (!enabled) {
            return;
        }
        if (limitReached) {
            showPlaytimeLimit();
        } else {
            check();
        }
    }

    /**
     * 实名认证通过：按新的实名状态重新检查
     */
    public void onIdentityVerified() {
        check();
    }

    /**
     * 弹出实名认证框
     *
     * @return false 表示已实名，不需要弹框
     */
    public boolean showIdentifyDialog(DialogInterface.OnDismissListener dismissListener) {
        if (CacheStore.getInt("binding_status", STATUS_UNVERIFIED) != STATUS_UNVERIFIED) {
            return false;
        }
        promptManager.showIdentityDialog(dismissListener);
        return true;
    }

    /**
     * 退出登录（事件 6）后关闭防沉迷
     */
    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof AppEvent && ((AppEvent) arg).getType() == 6) {
            setLoggedIn(false);
        }
    }

    /**
     * 记下当前弹框，弹防沉迷时长提示时先关闭它
     */
    public void attachDialog(Dialog dialog) {
        attachedDialog = new WeakReference<>(dialog);
    }

    private void startTimer() {
        handler.removeCallbacks(reportTask);
        handler.postDelayed(reportTask, REPORT_INTERVAL);
    }

    private void stopTimer() {
        handler.removeCallbacks(reportTask);
        handler.removeCallbacks(limitTask);
    }

    private void report() {
        if (!enabled) {
            return;
        }
        // 下一次上报先排上，上报结果达到时长时再停止
        handler.postDelayed(reportTask, REPORT_INTERVAL);
        reportUploader.report(1, new IndulgeReportUploader.ReportCallback() {
            @Override
            public void onUploaded(UploadIndulgeInfo info) {
                if (!enabled || info == null || info.getData() == null) {
                    return;
                }
                UploadIndulgeInfo.DataBean data = info.getData();
                CacheStore.put("binding_status", data.getBindingStatus());
                CacheStore.put("duration_limit", data.getDurationLimit());
                if (data.getBindingStatus() == STATUS_MINOR && data.getOnlineMinute() >= data.getDurationLimit()) {
                    onLimitReached();
                }
            }
        });
    }

    private void onLimitReached() {
        limitReached = true;
        stopTimer();
        showPlaytimeLimit();
    }

    private void showPlaytimeLimit() {
        if (!enabled || !limitReached) {
            return;
        }
        // 对战中不打断，对战结束后再提示
        if (fighting == 1) {
            handler.removeCallbacks(limitTask);
            handler.postDelayed(limitTask, REPORT_INTERVAL);
            return;
        }
        Dialog dialog = attachedDialog == null ? null : attachedDialog.get();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        attachedDialog = null;
        promptManager.showPlaytimeLimit(null);
    }
}
