/*
 * Base for reward-video overlay views. The constructor inflates the subclass layout, binds the
 * shared views (title, description, bottom bar, voice button, countdown ring, corner logo, action
 * text), then calls the subclass's bindView. The playback side drives it through RewardView.
 * showCountdown sets up the ring and the first voice state, updateCountdown moves it, showDialog
 * hides the overlay and opens the subclass's dialog, and setButtonText keeps the view and any open
 * dialog in step. Clicks go to the RewardViewListener and then to onExtraClick.
 */
package com.fenvenex.dsp.view.reward;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvenex.dsp.ResourceIds;
import com.fenvenex.dsp.action.AdItem;
import com.fenvenex.dsp.action.AdPipeline;
import com.fenvenex.dsp.dialog.DialogListener;
import com.fenvenex.dsp.dialog.DownBaseDialog;
import com.fenvenex.dsp.dialog.ProgressView;
import com.fenvenex.dsp.support.CommonUtils;
import com.fenvenex.dsp.support.ViewAnimHelper;

/**
 * 激励视频基类View
 */

public abstract class RewardBaseView implements View.OnClickListener, RewardView {
  private RelativeLayout bottomLayout;
  private View barView;
  private ImageView videoPlayButton;
  /**
   * May be null. Each callback checks it first, so clicks and voice changes still update the UI
   * without a listener.
   */
  protected RewardViewListener listener;

  private AdItem adItem;
  private TextView nameText, descText, operationText;
  /**
   * Set from the media volume in showCountdown and flipped by the voice button. It starts as
   * false.
   */
  private boolean voiceEnabled;
  private ProgressView circleProgress;
  /**
   * Assigned only in openDialog. It stays null until showDialog runs with a live Activity.
   */
  private DownBaseDialog dialog;
  private ImageView logoImage;
  /**
   * Kept so a dialog opened after setButtonText still shows the latest text.
   */
  private String buttonText;
  private View rootView;
  protected ViewAnimHelper animHelper;
  /**
   * 下载区域的绑定器，样式 2/3/4/6 在有时把 xm_ll_down 交给它
   */
  protected DownloadBinder binder;

  public RewardBaseView(AdItem adItem) {
    this.adItem = adItem;
    // getLayoutId and bindView are called from this constructor, before the subclass's own
    // constructor body runs. Overrides must not depend on state the subclass sets up there.
    rootView = LayoutInflater.from(AdPipeline.getContext()).inflate(getLayoutId(), null);
    // Created before bindView so subclasses can start animations while binding.
    animHelper = new ViewAnimHelper();
    initViews(rootView, this.adItem);
    bindView(rootView, this.adItem);
  }

  @Override
  public View getView() {
    return rootView;
  }

  private void initViews(View inflate, AdItem adItem) {
    if (inflate == null || adItem == null) {
      return;
    }
    nameText = inflate.findViewById(ResourceIds.Id.xm_tv_name);
    descText = inflate.findViewById(ResourceIds.Id.xm_tv_desc);
    bottomLayout = inflate.findViewById(ResourceIds.Id.xm_rl_bottom);
    videoPlayButton = inflate.findViewById(ResourceIds.Id.xm_iv_video_play);
    circleProgress = inflate.findViewById(ResourceIds.Id.xm_vi_circle_progress);
    barView = inflate.findViewById(ResourceIds.Id.xm_fl_bar);
    logoImage = inflate.findViewById(ResourceIds.Id.xm_iv_logo);
    operationText = inflate.findViewById(ResourceIds.Id.xm_tv_operation);
    // Every id looked up above must exist in each subclass layout. A missing one fails here or at
    // the setText calls below.
    bottomLayout.setOnClickListener(this);
    videoPlayButton.setOnClickListener(this);

    nameText.setText(adItem.getTopic());
    descText.setText(adItem.getDesc());
    // Default label chosen from the ad type. A later setButtonText replaces it.
    if (adItem.isDownloadable()) {
      operationText.setText("立即下载");
    } else {
      operationText.setText("查看详情");
    }
    CommonUtils.loadImage(logoImage, adItem.getCornerMark());

    //底部栏动画
    inflate.post(new Runnable() {
      @Override
      public void run() {
        if (animHelper != null) {
          // The base isSkipEnabled always returns true. A subclass can override it to change how
          // the slide runs.
          animHelper.startSlideAnimation(bottomLayout, isSkipEnabled());
        }
      }
    });
  }

  /**
   * 显示进行倒计时
   *
   * @param total 全部
   * @param left  当前剩下的
   */
  @Override
  public void showCountdown(int total, int left) {
    // Sets the maximum before the remaining value so the ring is drawn against the right total.
    circleProgress.setMax(total);
    circleProgress.setOverage(left);
    circleProgress.setVisibility(View.VISIBLE);
    AudioManager am = (AudioManager) AdPipeline.getContext().getSystemService(Context.AUDIO_SERVICE);
    if (am != null) {
      // Any media volume above 0 turns voice on, and 0 means muted. If AudioManager is null, the
      // previous voiceEnabled value is kept.
      voiceEnabled = am.getStreamVolume(AudioManager.STREAM_MUSIC) > 0;
    }
    // Runs on every showCountdown, even when the state did not change, so the listener and icon
    // always match the current volume.
    applyVoice(voiceEnabled);
  }

  @Override
  public void showDialog(Activity activity, final DialogListener dialogListener) {
    // INVISIBLE keeps the ring's space in the layout, while the bar and bottom layout are removed
    // from it entirely.
    circleProgress.setVisibility(View.INVISIBLE);
    barView.setVisibility(View.GONE);
    bottomLayout.setVisibility(View.GONE);

    openDialog(activity, dialogListener);
  }

  @Override
  public void updateCountdown(int overage) {
    // Zero still shows the ring. A negative value such as -1 hides it with GONE.
    if (overage >= 0) {
      circleProgress.setOverage(overage);
      circleProgress.setVisibility(View.VISIBLE);
    } else {
      circleProgress.setVisibility(View.GONE);
    }
  }

  @Override
  public void stopExposure() {
    if (animHelper != null) {
      animHelper.cancelAnimation();
    }
  }

  public boolean isSkipEnabled() {
    return true;
  }

  /**
   * 要显示的按钮的文字，比如：查看详情 or 立即下载
   *
   * @param buttonText text to display
   */
  @Override
  public void setButtonText(String buttonText) {
    this.buttonText = buttonText;
    // Pushes the text into a dialog that is already open. A dialog opened later picks it up in
    // openDialog.
    if (dialog != null) {
      dialog.setMessage(this.buttonText);
    }
    operationText.setText(buttonText);
  }

  @Override
  public void onDismiss() {
  }

  public void setListener(RewardViewListener listener) {
    this.listener = listener;
  }

  /**
   * 打开激励视频弹窗
   */
  private void openDialog(Activity activity, final DialogListener dialogListener) {
    // If the Activity is null or finishing, no dialog is created and the dialog field keeps its
    // earlier value.
    if (activity != null && !activity.isFinishing()) {
      this.dialog = createDialog(activity, adItem, dialogListener);
      dialog.show();
      // Applied after show() so the stored text replaces the label the dialog layout set.
      if (!TextUtils.isEmpty(buttonText)) {
        dialog.setMessage(buttonText);
      }
    }
  }

  /**
   * 设置语音
   */
  private void applyVoice(boolean enabled) {
    // The listener hears the new state before the icon changes. For example, false reports muted
    // and shows xm_icon_mute_voice.
    if (listener != null) {
      listener.onSoundChanged(enabled);
    }
    videoPlayButton.setImageResource(getVoiceIconRes(enabled));
  }

  protected int getVoiceIconRes(boolean enabled) {
    return enabled ? ResourceIds.Drawable.xm_icon_enable_voice : ResourceIds.Drawable.xm_icon_mute_voice;
  }

  @Override
  public void onClick(View v) {
    // A bar tap only notifies the listener. A voice tap flips the state, so true becomes false and
    // applyVoice(false) runs.
    if (v.getId() == ResourceIds.Id.xm_rl_bottom) {
      if (listener != null) {
        listener.onBarClick();
      }
    } else if (v.getId() == ResourceIds.Id.xm_iv_video_play) {
      voiceEnabled = !voiceEnabled;
      applyVoice(voiceEnabled);
    }
    // Called for every click, after the built-in handling, so subclasses can react to their own
    // views.
    onExtraClick(v);
  }

  public void onExtraClick(View v) {

  }

  public abstract DownBaseDialog createDialog(Activity activity, AdItem adItem, DialogListener dialogListener);

  public abstract void bindView(View inflate, AdItem adItem);

  public abstract int getLayoutId();

  public interface DownloadBinder {
    void bindDownload(LinearLayout container);
  }
}
