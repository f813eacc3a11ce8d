/*
 * Wires the feedback screen's views into a FeedbackActivity. bind finds each required view in the
 * source, casts it into the matching field, and sends clicks on the submit button and on the left
 * title view to onViewClicked; unbind clears the four fields again.
 */
package com.pelraria.busniess.snake.activity;

import android.view.View;

import com.leshu.snake.R;

public class FeedbackActivity$$ViewBinder<T extends com.pelraria.busniess.snake.activity.FeedbackActivity> implements butterknife.ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails the bind when the id is absent, and the quoted text only names
		// the field in that error.
		view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
		target.recyclerview = finder.castView(view, R.id.recyclerview, "field 'recyclerview'");
		view = finder.findRequiredView(source, R.id.tv_middle, "field 'tvMiddle'");
		target.tvMiddle = finder.castView(view, R.id.tv_middle, "field 'tvMiddle'");
		view = finder.findRequiredView(source, R.id.btn_login_exit, "field 'btn_login_exit' and method 'onViewClicked'");
		target.btn_login_exit = finder.castView(view, R.id.btn_login_exit, "field 'btn_login_exit'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(
				android.view.View p0
			) {
				target.onViewClicked(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.fl_title, "field 'fl_title'");
		target.fl_title = finder.castView(view, R.id.fl_title, "field 'fl_title'");
		// tv_left gets a click handler but no field, so unbind has nothing to clear for it.
		view = finder.findRequiredView(source, R.id.tv_left, "method 'onViewClicked'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(
				android.view.View p0
			) {
				target.onViewClicked(p0);
			}
		});
	}

	@Override
	public void unbind(T target) {
		target.recyclerview = null;
		target.tvMiddle = null;
		target.btn_login_exit = null;
		target.fl_title = null;
	}
}
