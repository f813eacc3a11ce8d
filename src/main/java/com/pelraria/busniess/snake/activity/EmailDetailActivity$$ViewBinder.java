/*
 * Binds EmailDetailActivity's views for ButterKnife: bind casts the required title text and title
 * frame into target fields and routes clicks on the back control to onViewClicked; unbind clears
 * the two fields.
 */
package com.pelraria.busniess.snake.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.leshu.snake.R;

public class EmailDetailActivity$$ViewBinder<T extends EmailDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.tvMiddle = finder.castView(finder.findRequiredView(source, R.id.tv_middle, "field 'tvMiddle'"), R.id.tv_middle, "field 'tvMiddle'");
    target.fl_title = finder.castView(finder.findRequiredView(source, R.id.fl_title, "field 'fl_title'"), R.id.fl_title, "field 'fl_title'");
    // Lookup fails if the layout has no tv_left. The DebouncingOnClickListener passes clicks to
    // doClick, which hands the clicked view to the activity.
    View view = finder.findRequiredView(source, R.id.tv_left, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvMiddle = null;
    target.fl_title = null;
  }
}
