/*
 * Binds the task-and-achievement dialog Builder to its inflated layout. bind finds six required
 * views by id and stores them on the target. The today tab, the achievement tab and the close icon
 * each get a debouncing click listener that calls the target's onViewClicked, which tells them
 * apart by view id. unbind sets the six view fields back to null; the listeners remain on the
 * views.
 */
package com.pelraria.common.view.widget.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.leshu.snake.R;

public class TaskAchievementDialog$Builder$$ViewBinder<T extends TaskAchievementDialog.Builder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused so that each clickable view can be stored in its field and also
        // given a listener.
        View view;
        view = finder.findRequiredView(source, R.id.today, "field 'today' and method 'onViewClicked'");
        target.today = finder.castView(view, R.id.today, "field 'today'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }

        });
        view = finder.findRequiredView(source, R.id.achievement, "field 'achievement' and method 'onViewClicked'");
        target.achievement = finder.castView(view, R.id.achievement, "field 'achievement'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }

        });
        // Views with no click handling are found and cast in a single step.
        target.taskRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.taskRecyclerView, "field 'taskRecyclerView'"), R.id.taskRecyclerView, "field 'taskRecyclerView'");
        target.achieveRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.achieveRecyclerView, "field 'achieveRecyclerView'"), R.id.achieveRecyclerView, "field 'achieveRecyclerView'");
        target.root_layout = finder.castView((View) finder.findRequiredView(source, R.id.root_layout, "field 'root_layout'"), R.id.root_layout, "field 'root_layout'");
        target.rl_top = finder.castView((View) finder.findRequiredView(source, R.id.rl_top, "field 'rl_top'"), R.id.rl_top, "field 'rl_top'");
        // The close icon has no field on the target, so it only gets a listener and does not
        // appear in unbind.
        view = finder.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }

        });
    }

    @Override
    public void unbind(T target) {
        target.today = null;
        target.achievement = null;
        target.taskRecyclerView = null;
        target.achieveRecyclerView = null;
        target.root_layout = null;
        target.rl_top = null;
    }

}
