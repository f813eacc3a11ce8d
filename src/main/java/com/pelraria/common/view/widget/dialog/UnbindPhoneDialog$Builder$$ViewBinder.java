/*
 * Connects an UnbindPhoneDialog.Builder to its inflated layout. bind looks up each view by id in
 * the source, casts it into the matching Builder field, and attaches click listeners that route to
 * onViewClicked. unbind clears those fields again. DebouncingOnClickListener drops a click that
 * arrives too soon after another, so a double tap triggers one call.
 */
package com.pelraria.common.view.widget.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.leshu.snake.R;

public class UnbindPhoneDialog$Builder$$ViewBinder<T extends UnbindPhoneDialog.Builder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent from the layout, and castView throws when
        // the view is not of the field's type. The layout must therefore contain every listed id
        // with a matching widget class.
        view = finder.findRequiredView(source, R.id.edit_phone, "field 'editPhone'");
        target.editPhone = finder.castView(view, R.id.edit_phone, "field 'editPhone'");
        view = finder.findRequiredView(source, R.id.edit_identifyCode, "field 'editIdentifyCode'");
        target.editIdentifyCode = finder.castView(view, R.id.edit_identifyCode, "field 'editIdentifyCode'");
        view = finder.findRequiredView(source, R.id.tv_get_identifyCode, "field 'tvGetIdentifyCode' and method 'onViewClicked'");
        target.tvGetIdentifyCode = finder.castView(view, R.id.tv_get_identifyCode, "field 'tvGetIdentifyCode'");
        // This follows the same listener pattern as the other clickable ids, and onViewClicked
        // then branches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_identifyCode_title, "field 'tv_identifyCode_title'");
        target.tv_identifyCode_title = finder.castView(view, R.id.tv_identifyCode_title, "field 'tv_identifyCode_title'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.tv_phone_title, "field 'tv_phone_title'");
        target.tv_phone_title = finder.castView(view, R.id.tv_phone_title, "field 'tv_phone_title'");
        view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
        target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
        view = finder.findRequiredView(source, R.id.btn_sure, "field 'btn_sure' and method 'onViewClicked'");
        target.btn_sure = finder.castView(view, R.id.btn_sure, "field 'btn_sure'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The close button gets a click handler but no field, so unbind has nothing to clear for
        // it.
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
        // Only the field references are cleared here, and the click listeners set in bind stay on
        // their views.
        target.editPhone = null;
        target.editIdentifyCode = null;
        target.tvGetIdentifyCode = null;
        target.tv_identifyCode_title = null;
        target.tv_title = null;
        target.tv_phone_title = null;
        target.tv_content = null;
        target.btn_sure = null;
    }
}
