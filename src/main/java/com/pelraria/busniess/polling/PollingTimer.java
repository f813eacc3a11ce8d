/*
 * Loads the polling interval once at construction, taking the value cached under the subclass's
 * key and falling back to the default of 5 * 60, then runs the onStart hook.
 */
package com.pelraria.busniess.polling;

import android.os.Handler;

import com.pelraria.business.common.storage.cache.CacheStore;

/**
 * 通用轮询，基础类
 */
public abstract class PollingTimer {

  protected long interval = 5 * 60;
  protected long step = 1;
  protected boolean running = false;
  protected long startTime = System.currentTimeMillis();
  protected Handler handler = new Handler();

  /**
   * 是否开启定时调用, 默认false
   */
  public boolean enabled = false;

  protected PollingTimer() {
    loadInterval();
  }

  // 旨在配置一个缓存key,缓存轮询时间间隔
  protected abstract String getCacheKey();

  /**
   * Runs from the constructor, so getCacheKey and onStart execute before any subclass field
   * initializers; they must not rely on subclass fields.
   */
  private void loadInterval() {
    interval = CacheStore.getLong(getCacheKey(), interval);
    onStart();
  }

  // 子类重写,start之前做的初始化操作等
  protected void onStart() {
  }
}
