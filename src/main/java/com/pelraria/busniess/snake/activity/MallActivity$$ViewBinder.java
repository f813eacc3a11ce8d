/*
 * Fills the five view fields of a MallActivity from the source by id, casting each to its field
 * type; unbind sets them back to null. No click listeners are attached here, so MallActivity sets
 * up the click on tv_left itself.
 */
package com.pelraria.busniess.snake.activity;

import android.view.View;

import com.leshu.snake.R;

public class MallActivity$$ViewBinder<T extends com.pelraria.busniess.snake.activity.MallActivity> implements butterknife.ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The id recyclerview is bound to the field mRecyclerView, and findRequiredView fails the
		// bind if any of these ids is missing.
		view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
		target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
		view = finder.findRequiredView(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'");
		target.swiperefreshlayout = finder.castView(view, R.id.swiperefreshlayout, "field 'swiperefreshlayout'");
		view = finder.findRequiredView(source, R.id.tv_left, "field 'tv_left'");
		target.tv_left = finder.castView(view, R.id.tv_left, "field 'tv_left'");
		view = finder.findRequiredView(source, R.id.tv_middle, "field 'tv_middle'");
		target.tv_middle = finder.castView(view, R.id.tv_middle, "field 'tv_middle'");
		view = finder.findRequiredView(source, R.id.fl_title, "field 'fl_title'");
		target.fl_title = finder.castView(view, R.id.fl_title, "field 'fl_title'");
	}

	@Override
	public void unbind(T target) {
		target.mRecyclerView = null;
		target.swiperefreshlayout = null;
		target.tv_left = null;
		target.tv_middle = null;
		target.fl_title = null;
	}
}
