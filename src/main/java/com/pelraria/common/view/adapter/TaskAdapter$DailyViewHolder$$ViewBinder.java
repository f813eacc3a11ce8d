/*
 * Fills the eight view fields of a DailyViewHolder from its inflated row, and clears them again.
 * bind looks up each id with findRequiredView, which fails with the quoted field description when
 * the id is missing from the row. castView then converts the view to the field's declared type.
 * unbind sets every field back to null.
 */
package com.pelraria.common.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.leshu.snake.R;

public class TaskAdapter$DailyViewHolder$$ViewBinder<T extends TaskAdapter.DailyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup pair is independent, so order does not matter here. The first missing id stops
    // binding, and the fields before it stay set.
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.num, "field 'num'");
    target.num = finder.castView(view, R.id.num, "field 'num'");
    view = finder.findRequiredView(source, R.id.level, "field 'level'");
    target.level = finder.castView(view, R.id.level, "field 'level'");
    view = finder.findRequiredView(source, R.id.need, "field 'need'");
    target.need = finder.castView(view, R.id.need, "field 'need'");
    view = finder.findRequiredView(source, R.id.exp, "field 'exp'");
    target.exp = finder.castView(view, R.id.exp, "field 'exp'");
    view = finder.findRequiredView(source, R.id.status, "field 'status'");
    target.status = finder.castView(view, R.id.status, "field 'status'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
  }

  /**
   * This nulls the same eight fields that bind assigns, so a new field must be added to both
   * methods.
   */
  @Override
  public void unbind(T target) {
    target.name = null;
    target.icon = null;
    target.num = null;
    target.level = null;
    target.need = null;
    target.exp = null;
    target.status = null;
    target.progress = null;
  }
}
