/*
 * Wires LoginDialog.Builder to its inflated layout. bind looks up each required view by id in
 * source and casts it into the matching Builder field. Clicks on tv_get_identifyCode, btn_sure and
 * iv_close all go to the single onViewClicked handler, which tells them apart by view id. unbind
 * nulls the fields again, which is why Builder code checks them for null once the dialog has
 * closed.
 */
package com.pelraria.common.view.widget.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.leshu.snake.R;

public class LoginDialog$Builder$$ViewBinder<T extends LoginDialog.Builder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.editPhone = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edit_phone, "field 'editPhone'"), R.id.edit_phone, "field 'editPhone'");
        target.editIdentifyCode = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edit_identifyCode, "field 'editIdentifyCode'"), R.id.edit_identifyCode, "field 'editIdentifyCode'");
        // One lookup serves both the field and the click listener, so its description names both,
        // and a layout without this id fails here.
        View view = (View) finder.findRequiredView(source, R.id.tv_get_identifyCode, "field 'tvGetIdentifyCode' and method 'onViewClicked'");
        target.tvGetIdentifyCode = (TextView) finder.castView(view, R.id.tv_get_identifyCode, "field 'tvGetIdentifyCode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                target.onViewClicked(view2);
            }
        });
        target.iv_title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.iv_title, "field 'iv_title'"), R.id.iv_title, "field 'iv_title'");
        View view2 = (View) finder.findRequiredView(source, R.id.btn_sure, "field 'btn_sure' and method 'onViewClicked'");
        target.btn_sure = (Button) finder.castView(view2, R.id.btn_sure, "field 'btn_sure'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view3) {
                target.onViewClicked(view3);
            }
        });
        ((View) finder.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view3) {
                target.onViewClicked(view3);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners set in bind stay attached to their
        // views.
        target.editPhone = null;
        target.editIdentifyCode = null;
        target.tvGetIdentifyCode = null;
        target.iv_title = null;
        target.btn_sure = null;
    }
}
