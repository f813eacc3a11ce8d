/*
 * Binds EmailActivity's views for ButterKnife: bind looks up four required views in source, casts
 * each into the matching target field, and wires the back control to onViewClicked; unbind clears
 * those four fields afterwards.
 */
package com.pelraria.busniess.snake.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.leshu.snake.R;

public class EmailActivity$$ViewBinder<T extends EmailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.recyclerview = finder.castView(finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'"), R.id.recyclerview, "field 'recyclerview'");
    target.tvMiddle = finder.castView(finder.findRequiredView(source, R.id.tv_middle, "field 'tvMiddle'"), R.id.tv_middle, "field 'tvMiddle'");
    target.btn_login_exit = finder.castView(finder.findRequiredView(source, R.id.btn_login_exit, "field 'btn_login_exit'"), R.id.btn_login_exit, "field 'btn_login_exit'");
    target.fl_title = finder.castView(finder.findRequiredView(source, R.id.fl_title, "field 'fl_title'"), R.id.fl_title, "field 'fl_title'");
    // The back view is only looked up to attach a listener, not stored, so unbind has nothing to
    // clear for it.
    View view = finder.findRequiredView(source, R.id.tv_left, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Only the stored fields are nulled here; the click listener stays on the view.
   */
  @Override
  public void unbind(T target) {
    target.recyclerview = null;
    target.tvMiddle = null;
    target.btn_login_exit = null;
    target.fl_title = null;
  }
}
