/*
 * Fills the two view fields of a ProgressViewHolder by requiring the lay_need container and the
 * progress bar in the row and casting each to its field type. unbind sets both fields back to
 * null.
 */
package com.pelraria.common.view.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.leshu.snake.R;

public class TaskAdapter$ProgressViewHolder$$ViewBinder<T extends TaskAdapter.ProgressViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lay_need, "field 'lay_need'");
    target.lay_need = finder.castView(view, R.id.lay_need, "field 'lay_need'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
  }

  @Override
  public void unbind(T target) {
    target.lay_need = null;
    target.progress = null;
  }
}
