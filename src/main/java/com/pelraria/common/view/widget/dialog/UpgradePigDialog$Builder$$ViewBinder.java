/*
 * Connects an UpgradePigDialog.Builder to its inflated layout. bind finds every required view by
 * id, casts it into the matching Builder field, and hooks the close and confirm buttons to
 * onViewClicked through debounced click listeners. unbind sets each field back to null. These ids
 * must agree with the @Bind annotations on the Builder, and the layout must hold a widget of the
 * right class for each one, or binding fails with an exception.
 */
package com.pelraria.common.view.widget.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.leshu.snake.R;

public class UpgradePigDialog$Builder$$ViewBinder<T extends UpgradePigDialog.Builder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is missing, and castView fails when the view's class
        // doesn't fit the field. For example, iv_title must be a TextView despite its prefix.
        view = finder.findRequiredView(source, R.id.iv_bg, "field 'ivBg'");
        target.ivBg = finder.castView(view, R.id.iv_bg, "field 'ivBg'");
        view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
        target.ivClose = finder.castView(view, R.id.iv_close, "field 'ivClose'");
        // DebouncingOnClickListener ignores a click that follows another too closely, so a double
        // tap closes or confirms only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
        target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
        view = finder.findRequiredView(source, R.id.iv_head_bg, "field 'ivHeadBg'");
        target.ivHeadBg = finder.castView(view, R.id.iv_head_bg, "field 'ivHeadBg'");
        view = finder.findRequiredView(source, R.id.iv_title, "field 'ivTitle'");
        target.ivTitle = finder.castView(view, R.id.iv_title, "field 'ivTitle'");
        view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
        target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
        view = finder.findRequiredView(source, R.id.tv_tips, "field 'tvTips'");
        target.tvTips = finder.castView(view, R.id.tv_tips, "field 'tvTips'");
        view = finder.findRequiredView(source, R.id.tv_coins, "field 'tvCoins'");
        target.tvCoins = finder.castView(view, R.id.tv_coins, "field 'tvCoins'");
        view = finder.findRequiredView(source, R.id.tv_fuqi, "field 'tvFuqi'");
        target.tvFuqi = finder.castView(view, R.id.tv_fuqi, "field 'tvFuqi'");
        view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
        target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
        view = finder.findRequiredView(source, R.id.iv_zhang, "field 'ivZhang'");
        target.ivZhang = finder.castView(view, R.id.iv_zhang, "field 'ivZhang'");
        view = finder.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onViewClicked'");
        target.btnSure = finder.castView(view, R.id.btn_sure, "field 'btnSure'");
        // The confirm button gets the same handler as close, and onViewClicked tells the two apart
        // by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
        target.rootLayout = finder.castView(view, R.id.root_layout, "field 'rootLayout'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields releases the view references, but the listeners attached in bind
        // remain on their views.
        target.ivBg = null;
        target.ivClose = null;
        target.ivHead = null;
        target.ivHeadBg = null;
        target.ivTitle = null;
        target.tvContent = null;
        target.tvTips = null;
        target.tvCoins = null;
        target.tvFuqi = null;
        target.tvDate = null;
        target.ivZhang = null;
        target.btnSure = null;
        target.rootLayout = null;
    }
}
