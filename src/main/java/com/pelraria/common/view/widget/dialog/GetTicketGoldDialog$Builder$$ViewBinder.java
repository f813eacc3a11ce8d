/*
 * Binds the four view fields of GetTicketGoldDialog.Builder from its layout by id, with a cast for
 * each. Taps on the sure view go to onViewClicked through a debouncing listener. unbind clears the
 * four fields. The sure view is looked up only to attach the listener, so no field holds it.
 */
package com.pelraria.common.view.widget.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.leshu.snake.R;

public class GetTicketGoldDialog$Builder$$ViewBinder<T extends GetTicketGoldDialog.Builder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required id must exist in the inflated layout, or binding fails with the quoted
    // description.
    view = finder.findRequiredView(source, R.id.lay_congratulations_gold, "field 'lay_congratulations_gold'");
    target.lay_congratulations_gold = finder.castView(view, R.id.lay_congratulations_gold, "field 'lay_congratulations_gold'");
    view = finder.findRequiredView(source, R.id.lay_congratulations_ticket, "field 'lay_congratulations_ticket'");
    target.lay_congratulations_ticket = finder.castView(view, R.id.lay_congratulations_ticket, "field 'lay_congratulations_ticket'");
    view = finder.findRequiredView(source, R.id.gold, "field 'tv_gold'");
    target.tv_gold = finder.castView(view, R.id.gold, "field 'tv_gold'");
    view = finder.findRequiredView(source, R.id.ticket, "field 'tv_ticket'");
    target.tv_ticket = finder.castView(view, R.id.ticket, "field 'tv_ticket'");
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
  }
}
