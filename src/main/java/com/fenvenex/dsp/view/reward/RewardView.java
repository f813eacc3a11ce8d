/*
 * Contract between reward-video playback and its overlay view, covering the countdown, the end
 * dialog, the action text, dismissal and stopping the exposure animation. RewardBaseView
 * implements it.
 */
package com.fenvenex.dsp.view.reward;

import android.app.Activity;
import android.view.View;

import com.fenvenex.dsp.dialog.DialogListener;

/**
 * 激励视频的控制view
 */
public interface RewardView {

  /**
   * 更新倒数秒数值
   */
  void updateCountdown(int overage);

  /**
   * 展示激励视频的倒数秒数
   */
  void showCountdown(int total, int left);

  /**
   * RewardBaseView hides its overlay and opens the dialog only when the Activity is still alive.
   */
  void showDialog(Activity activity, DialogListener dialogListener);

  /**
   * 设置按钮文案
   */
  void setButtonText(String buttonText);

  View getView();

  void onDismiss();

  /**
   * 停止曝光
   */
  void stopExposure();
}
