/*
 * Fills and clears the eight view fields of a SiginInAdapter.ViewHolder. bind looks up each id in
 * the row with findRequiredView, which fails when the id is missing, and casts the view to the
 * field's type. lay_income and back are plain View fields, so they take the found view without a
 * cast. unbind sets the same eight fields back to null.
 */
package com.pelraria.common.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.leshu.snake.R;
import com.pelraria.busniess.snake.view.StrokeTextView;

public class SiginInAdapter$ViewHolder$$ViewBinder<T extends SiginInAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Runs within the holder's constructor through ButterKnife.bind, before income.setShaderColor,
     * so income must be set by the time this returns.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.income, "field 'income'");
        target.income = finder.<StrokeTextView>castView(view, R.id.income, "field 'income'");
        view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
        target.icon = finder.<ImageView>castView(view, R.id.icon, "field 'icon'");
        view = finder.findRequiredView(source, R.id.lay_income, "field 'lay_income'");
        target.lay_income = view;
        view = finder.findRequiredView(source, R.id.skin, "field 'skin'");
        target.skin = finder.castView(view, R.id.skin, "field 'skin'");
        view = finder.findRequiredView(source, R.id.signined, "field 'signined'");
        target.signined = finder.<TextView>castView(view, R.id.signined, "field 'signined'");
        view = finder.findRequiredView(source, R.id.draw, "field 'draw'");
        target.draw = finder.castView(view, R.id.draw, "field 'draw'");
        view = finder.findRequiredView(source, R.id.back, "field 'back'");
        target.back = view;
    }

    @Override public void unbind(T target) {
        target.title = null;
        target.income = null;
        target.icon = null;
        target.lay_income = null;
        target.skin = null;
        target.signined = null;
        target.draw = null;
        target.back = null;
    }
}
