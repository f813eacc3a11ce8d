/*
 * Connects a Builder to its inflated dialog layout. bind looks up each required view by id and
 * casts it into the matching Builder field. Taps on the close and sure views go to onViewClicked
 * through debouncing click listeners. unbind clears the fields again. The close view is both a
 * field and a click target, while sure is only a click target, which is why unbind has no field
 * for it.
 */
package com.pelraria.common.view.widget.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.leshu.snake.R;

public class GetDoubleTicketGoldDialog$Builder$$ViewBinder<T extends GetDoubleTicketGoldDialog.Builder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so each id must
    // exist in dialog_get_double_ticket_gold.
    view = finder.findRequiredView(source, R.id.lay_congratulations_gold, "field 'lay_congratulations_gold'");
    target.lay_congratulations_gold = finder.castView(view, R.id.lay_congratulations_gold, "field 'lay_congratulations_gold'");
    view = finder.findRequiredView(source, R.id.lay_congratulations_ticket, "field 'lay_congratulations_ticket'");
    target.lay_congratulations_ticket = finder.castView(view, R.id.lay_congratulations_ticket, "field 'lay_congratulations_ticket'");
    view = finder.findRequiredView(source, R.id.gold, "field 'tv_gold'");
    target.tv_gold = finder.castView(view, R.id.gold, "field 'tv_gold'");
    view = finder.findRequiredView(source, R.id.ticket, "field 'tv_ticket'");
    target.tv_ticket = finder.castView(view, R.id.ticket, "field 'tv_ticket'");
    // The same view object is used for the field cast and for the click listener below.
    view = finder.findRequiredView(source, R.id.close, "field 'countCloseView' and method 'onViewClicked'");
    target.countCloseView = finder.castView(view, R.id.close, "field 'countCloseView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The debouncing base class filters rapid repeat taps before this call.
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.double_back1, "field 'double_back1'");
    target.double_back1 = finder.castView(view, R.id.double_back1, "field 'double_back1'");
    view = finder.findRequiredView(source, R.id.double_back2, "field 'double_back2'");
    target.double_back2 = finder.castView(view, R.id.double_back2, "field 'double_back2'");
    view = finder.findRequiredView(source, R.id.sure, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.lay_congratulations_gold = null;
    target.lay_congratulations_ticket = null;
    target.tv_gold = null;
    target.tv_ticket = null;
    target.countCloseView = null;
    target.double_back1 = null;
    target.double_back2 = null;
  }
}
