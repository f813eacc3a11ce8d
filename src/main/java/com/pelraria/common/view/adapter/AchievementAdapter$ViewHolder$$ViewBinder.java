/*
 * Fills the eight view fields of an AchievementAdapter.ViewHolder from a row layout and clears
 * them again. bind looks up each id with findRequiredView, which fails when the id is absent from
 * the row, and castView converts the found view to the field's declared type. unbind sets the same
 * eight fields back to null.
 */
package com.pelraria.common.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.leshu.snake.R;

public class AchievementAdapter$ViewHolder$$ViewBinder<T extends com.pelraria.common.view.adapter.AchievementAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
    /**
     * source is the row view passed to ButterKnife.bind in the holder's constructor, and each
     * string argument names the field for error messages.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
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
        view = finder.findRequiredView(source, R.id.status, "field 'status'");
        target.status = finder.castView(view, R.id.status, "field 'status'");
        view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
        target.progress = finder.castView(view, R.id.progress, "field 'progress'");
        view = finder.findRequiredView(source, R.id.root_layout, "field 'root_layout'");
        target.root_layout = finder.castView(view, R.id.root_layout, "field 'root_layout'");
    }

    /**
     * Must cover the same fields as bind; a field added to bind and left out here would keep its
     * view after unbind.
     */
    @Override public void unbind(T target) {
        target.name = null;
        target.icon = null;
        target.num = null;
        target.level = null;
        target.need = null;
        target.status = null;
        target.progress = null;
        target.root_layout = null;
    }
}
