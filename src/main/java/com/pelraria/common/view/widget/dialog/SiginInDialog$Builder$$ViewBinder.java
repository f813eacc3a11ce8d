/*
 * Binds the sign-in dialog Builder to its inflated layout. bind looks up four required views by id
 * and stores them on the target's fields. Clicks on the draw image and on the close icon are sent
 * through debouncing listeners to the target's single onViewClicked handler, which tells them
 * apart by view id. unbind sets the four view fields back to null, but the click listeners stay
 * attached to the views.
 */
package com.pelraria.common.view.widget.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.leshu.snake.R;

public class SiginInDialog$Builder$$ViewBinder<T extends SiginInDialog.Builder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.recyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
        target.lastDay = finder.castView((View) finder.findRequiredView(source, R.id.lastDay, "field 'lastDay'"), R.id.lastDay, "field 'lastDay'");
        View view;
        view = finder.findRequiredView(source, R.id.draw, "field 'draw' and method 'onViewClicked'");
        target.draw = finder.castView(view, R.id.draw, "field 'draw'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }

        });
        target.signined = finder.castView((View) finder.findRequiredView(source, R.id.signined, "field 'signined'"), R.id.signined, "field 'signined'");
        // The close icon is looked up only to attach its click listener, and no field holds it, so
        // unbind has nothing to clear for it.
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
        target.recyclerView = null;
        target.lastDay = null;
        target.draw = null;
        target.signined = null;
    }

}
