/*
 * Callbacks from the reward overlay. RewardBaseView calls onBarClick and onSoundChanged, and
 * onSoundChanged receives the new voice state.
 */
package com.fenvenex.dsp.view.reward;

/**
 * 激励视频的动作监听器
 */
public interface RewardViewListener {
  void onBarClick();

  void onSoundChanged(boolean isOpenSound);

  void onExtraAction();
}
