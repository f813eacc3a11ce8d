package com.fenvenex.dsp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.fenvenex.dsp.ResourceIds;
import com.fenvenex.dsp.render.TrackingReporter;
import com.fenvenex.dsp.render.VideoAdController;

/**
 * 激励视频页：播放视频、倒计时，播完弹出下载/详情弹窗，关闭时发放奖励。
 */
public class XMRewardVideoActivity extends Activity {

    /**
     * 由 RewardVideoItemImpl.openLanding 在启动本页前设置
     */
    private static TrackingReporter reporter;

    private VideoAdController controller;
    private boolean paused;

    public static void setReporter(TrackingReporter trackingReporter) {
        reporter = trackingReporter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TrackingReporter trackingReporter = reporter;
        reporter = null;
        if (trackingReporter == null) {
            finish();
            return;
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View root = getLayoutInflater().inflate(ResourceIds.Layout.xm_activity_incentive, null);
        setContentView(root);
        controller = new VideoAdController(this, root, trackingReporter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从后台回来接着播；已播完或正在询问是否放弃时不播
        if (controller != null && paused && !controller.isCompleted() && !controller.isCloseDialogShowing()) {
            controller.play();
        }
        paused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (controller != null) {
            controller.pause();
        }
        paused = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (controller != null) {
            controller.release();
        }
    }

    @Override
    public void onBackPressed() {
        //屏蔽返回键
    }
}
