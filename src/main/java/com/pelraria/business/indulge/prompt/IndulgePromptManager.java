/*
 * Shows the anti-addiction dialogs on the current activity: the real-name notice, the
 * minor-protection notice opened from it, the identity input dialog and the play-time limit
 * notice. Each builder is kept in a field so later calls can test whether it is showing and its
 * own listeners can dismiss or clear it. Every show method first requires an activity that is not
 * null, finishing or destroyed. The real-name notice leads to the identity dialog and closes once
 * a non-default binding_status is cached, and confirming the play-time notice logs the account
 * out.
 */
package com.pelraria.business.indulge.prompt;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;

import com.leshu.snake.R;
import com.pelraria.business.AppContext;
import com.pelraria.business.analytics.event.EventTracker;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.lifecycle.ActivityHelper;
import com.pelraria.business.common.storage.cache.CacheStore;
import com.pelraria.business.indulge.dialog.IndulgeIdentityDialog;
import com.pelraria.business.indulge.dialog.TipsDialog;

/**
 * 防沉迷提示管理器
 */
public class IndulgePromptManager {

    /**
     * These fields are null until their dialog is built and again after a handler clears them; a
     * non-null field may still belong to a closed dialog, which is why isShowing is checked.
     */
    TipsDialog.Builder realNameDialog;
    TipsDialog.Builder minorDialog;
    TipsDialog.Builder playtimeDialog;
    IndulgeIdentityDialog.Builder identityDialog;

    public void showRealNameNotice(final DialogInterface.OnDismissListener dismissListener) {
        Activity activity = ActivityHelper.getCurrentActivity();

        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices rely on
        // isFinishing alone.
        if (activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) return;
        String className = activity.getLocalClassName();
        // When a reward-video ad is on top it is closed and the activity is read again, so the
        // notice attaches to whatever is current afterwards.
        if (className != null && className.contains("RewardVideoAdActivity")) {
            ActivityHelper.closeRewardVideo(activity);
            activity = ActivityHelper.getCurrentActivity();
        }

        // Only one notice at a time: an open play-time, minor or real-name notice makes this call
        // return before any show event is tracked.
        if (playtimeDialog != null && playtimeDialog.isShowing()) return;
        if (minorDialog != null && minorDialog.isShowing()) return;
        if (realNameDialog != null && realNameDialog.isShowing()) return;

        EventTracker.track("1000138", "page", "tanchishezx", "", "", "show");
        realNameDialog = new TipsDialog.Builder(activity);
        realNameDialog
                .build(true)
                .setTitle("实名认证通知")
                .setContent("<font color='#606F85'><strong><size>国家新闻出版署要求游戏用户实名认证</size></strong></font>" +
                        "<br>国家新闻出版署颁布《关于未成年人沉迷网络游戏工作的通知》要求通知实施之日起2个月内游戏用户" +
                        "完成实名认证，对未完成实名认证的用户停止提供游戏服务。" +
                        "<br><font color='#4C99F1'>点击查看通知详情></font>", 17)
                .setContentHeight(R.dimen.dp_292)
                .setContentBackground(R.drawable.dialog_tips1);
        // Tapping the content opens the minor notice while this notice stays open beneath it.
        realNameDialog.setContentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMinorNotice();
            }
        });
        // Clearing the field on dismiss lets the next showRealNameNotice pass the guard above.
        realNameDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                realNameDialog = null;
            }
        });
        realNameDialog.setCancelListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                realNameDialog = null;
            }
        });
        // The negative button forwards this dialog to the caller's listener, then records a close
        // event.
        realNameDialog.setNegativeListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dismissListener != null) dismissListener.onDismiss(dialog);
                EventTracker.track("1000138", "page", "tanchishezx", "", "", "close");
            }
        });
        // The positive button leaves this notice open and shows the identity dialog over it,
        // passing a listener that checks the cache when that dialog closes.
        realNameDialog.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EventTracker.track("1000138", "page", "tanchishezx", "", "", "click");
                showIdentityDialog(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // 绑定状态不为默认值时关闭实名认证通知
                        int bindingStatus = CacheStore.getInt("binding_status", 2);
                        // Example: after a verify caches binding_status 1, the value differs from
                        // 2 and the notice is dismissed; with nothing cached the default 2 keeps
                        // it open.
                        if (bindingStatus != 2) {
                            if (realNameDialog != null) {
                                realNameDialog.dismiss();
                            }
                        }
                    }
                });
            }
        }).show();
    }

    /**
     * No isShowing check is made here, so each call builds a new minor notice and overwrites the
     * field.
     */
    private void showMinorNotice() {
        Activity activity = ActivityHelper.getCurrentActivity();
        if (activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) return;
        minorDialog = new TipsDialog.Builder(activity);
        minorDialog
                .build(false)
                .setTitle("关于未成年人网络游戏的通知")
                .setContent("<font color='#5482D7'>国家新闻出版署<br>" +
                        "关于防止未成年人沉迷网络游戏的通知部分内容<br></font>" +
                        "<font color='#606F85'>" +
                        "一、实行网络游戏用户账号实名注册制度。所有网络游戏用户均须使用有效身份信息方可进行游戏账号注册。" +
                        "自本通知施行之日起，网络游戏企业应建立并实施用户实名注册系统，不得以任何形式为未实名注册的新增用" +
                        "户提供游戏服务。自本通知施行之日起2个月内，网络游戏企业须要求已有用户全部完成实名注册，对未完成实" +
                        "名注册的用户停止提供游戏服务。对用户提供的实名注册信息，网络游戏企业必须严格按照有关法律法规妥善" +
                        "保存、保护，不得用作其他用途。网络游戏企业可以对其游戏服务设置不超过1小时的游客体验模式。" +
                        "在游客体验模式下，用户无须实名注册，不能充值和付费消费。" +
                        "对使用同一硬件设备的用户，网络游戏企业在15天内不得重复提供游客体验模式。<br>" +
                        "二、严格控制未成年人使用网络游戏时段、时长。每日22时至次日8时，网络游戏企业不得以任何形式为未成" +
                        "年人提供游戏服务。网络游戏企业向未成年人提供游戏服务的时长，法定节假日每日累计不得超过3小时，其他" +
                        "时间每日累计不得超过1.5小时。<br>" +
                        "三、本通知所称未成年人是指未满18周岁的公民，所称网络游戏企业含提供网络游戏服务的平台。" +
                        "<br>本通知自2019年11月1日起施行。<br><br>" +
                        "国家新闻出版署<br>  2019年10月25日" +
                        "</font>", 14)
                .hideConfirm()
                .setContentHeight(R.dimen.dp_488)
                .setContentBackground(R.drawable.dialog_tips3);
        // Confirm dismisses the notice and clears the field, while cancel only clears it.
        minorDialog.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (minorDialog != null) {
                    minorDialog.dismiss();
                    minorDialog = null;
                }
            }
        }).setCancelListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                minorDialog = null;
            }
        }).show();
    }

    /**
     * The caller's listener is attached before build and show; showRealNameNotice relies on it to
     * re-check binding_status when this dialog closes, and each call replaces identityDialog with
     * a new builder.
     */
    public void showIdentityDialog(DialogInterface.OnDismissListener dismissListener) {
        Activity activity = ActivityHelper.getCurrentActivity();
        if (activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) return;
        EventTracker.track("1000139", "page", "tanchishezx", "", "", "show");
        identityDialog = new IndulgeIdentityDialog.Builder(activity);
        identityDialog.setOnDismissListener(dismissListener);
        identityDialog.build().show();
    }

    public void showPlaytimeLimit(DialogInterface.OnDismissListener dismissListener) {
        Activity activity = ActivityHelper.getCurrentActivity();
        if (activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) return;
        // Only an open play-time notice blocks this one; a visible real-name or minor notice does
        // not, and this guard runs before the reward-video check.
        if (playtimeDialog != null && playtimeDialog.isShowing()) return;
        String className = activity.getLocalClassName();
        if (className != null && className.contains("RewardVideoAdActivity")) {
            ActivityHelper.closeRewardVideo(activity);
            activity = ActivityHelper.getCurrentActivity();
        }
        EventTracker.track("1000140", "page", "tanchishezx", "", "", "show");
        playtimeDialog = new TipsDialog.Builder(activity);
        // The cached limit is read in minutes and falls back to 90 when nothing is stored.
        int playtime = CacheStore.getInt("duration_limit", 90);
        // Minutes become hours with one decimal: 90 gives "1.5" and 180 gives "3.0"; String.format
        // uses the default locale, so some locales print a comma.
        String playtimeHours = String.format("%.1f", (float)playtime / 60);
        playtimeDialog
                .build(true)
                .setTitle("防沉迷系统提示")
                .setContent("<size><strong><font color='#606F85'>您的在线时长已经达到</font><font color='#F25951'>" + playtimeHours + "小时</font>" +
                                "<br><font color='#606F85'>无法继续游戏</font></strong></size>",
                        18)
                .setContentHeight(R.dimen.dp_237)
                .setContentBackground(R.drawable.dialog_tips2)
                .centerContent()
                .setConfirmText("确认");
        // Cancel only clears the field so a later call can build a fresh notice.
        playtimeDialog.setCancelListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                playtimeDialog = null;
            }
        });
        // The negative button forwards to the caller's listener and records the same click event
        // as confirm, without logging out.
        playtimeDialog.setNegativeListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dismissListener != null) dismissListener.onDismiss(dialog);
                EventTracker.track("1000140", "page", "tanchishezx", "", "", "click");
            }
        });
        // Confirm dismisses and clears the notice, records a click and logs the account out; the
        // caller's dismissListener is not invoked on this path.
        playtimeDialog.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (playtimeDialog != null) {
                    playtimeDialog.dismiss();
                    playtimeDialog = null;
                }
                EventTracker.track("1000140", "page", "tanchishezx", "", "", "click");
                AccountManager.getInstance(AppContext.getContext()).logout();
            }
        }).show();
    }

}
