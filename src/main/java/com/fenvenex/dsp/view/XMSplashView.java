/*
 * Shows a splash ad: it inflates the splash layout into a full-size RelativeLayout and exposes its
 * splash image, logo and skip text. The attach and detach callbacks track whether the view is in a
 * window, so an Animatable drawable plays only while attached. setDrawable may come before or
 * after attachment. If it comes before, starting the animation is left to onAttachedToWindow.
 */
package com.fenvenex.dsp.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvenex.dsp.ResourceIds;

/**
 * 开屏广告的显示View
 */
public class XMSplashView extends RelativeLayout {

  public ImageView splashImage;
  public ImageView logoImage;
  public TextView skipText;

  /**
   * Set to true in onAttachedToWindow and false in onDetachedFromWindow. setDrawable reads it to
   * decide whether to start the animation at once.
   */
  private boolean attached = false;
  /**
   * Guards against a second start() on attach after setDrawable already started the drawable. It
   * also skips stop() on detach when nothing was started.
   */
  private boolean animating = false;
  private Drawable drawable;

  public XMSplashView(Context context) {
    super(context);
    initView(context);
  }

  private void initView(Context context) {
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    setLayoutParams(params);
    // Passing this as the root attaches the layout's children directly to this view, so the
    // findViewById calls below can resolve them.
    inflate(context, ResourceIds.Layout.xm_splash, this);
    splashImage = findViewById(ResourceIds.Id.iv_splash);
    logoImage = findViewById(ResourceIds.Id.iv_logo);
    skipText = findViewById(ResourceIds.Id.tv_skip);
  }

  /**
   * 设置跳过按钮的文字
   *
   * @param text 文字
   */
  public void setSkipText(String text) {
    skipText.setText(text);
  }

  /**
   * 设置跳过按钮的点击事件
   *
   * @param listener 监听器
   */
  public void setSkipListener(View.OnClickListener listener) {
    skipText.setOnClickListener(listener);
  }

  /**
   * 设置显示的drawable，Animatable的drawable在附着窗口时播放
   *
   * @param drawable drawable
   */
  public void setDrawable(Drawable drawable) {
    this.drawable = drawable;
    splashImage.setImageDrawable(drawable);
    // A non-Animatable drawable is only displayed. When the view is not yet attached, starting is
    // deferred to onAttachedToWindow.
    if (drawable instanceof Animatable) {
      if (attached) {
        ((Animatable) drawable).start();
        animating = true;
      }
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    attached = true;
    // Starts a drawable that setDrawable set while detached, or restarts one that was stopped on
    // an earlier detach.
    if (drawable != null && !animating) {
      if (drawable instanceof Animatable) {
        ((Animatable) drawable).start();
        animating = true;
      }
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    attached = false;
    // Stops only an animation this view started, then clears the flag so the next attach starts it
    // again.
    if (drawable != null && animating) {
      if (drawable instanceof Animatable) {
        ((Animatable) drawable).stop();
        animating = false;
      }
    }
  }
}
