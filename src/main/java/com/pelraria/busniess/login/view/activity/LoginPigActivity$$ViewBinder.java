/*
 * Connects LoginPigActivity's views and click handler for ButterKnife. bind looks each view up by
 * id in the source, fills five activity fields and sends clicks on six views to onViewClicked.
 * unbind clears those five fields.
 */
package com.pelraria.busniess.login.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.leshu.snake.R;

/**
 * 登录页View绑定
 */
public class LoginPigActivity$$ViewBinder<T extends LoginPigActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // If the id is missing, findRequiredView fails and puts the description text in its error
        // message. Each id listed here must therefore exist in the bound layout.
        view = finder.findRequiredView(source, R.id.iv_login, "field 'ivLogin' and method 'onViewClicked'");
        target.ivLogin = finder.castView(view, R.id.iv_login, "field 'ivLogin'");
        // ButterKnife's DebouncingOnClickListener drops repeated clicks that come in quick
        // succession, so a double tap starts one login, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // No castView here because the field is typed as plain View. root_layout below is handled
        // the same way.
        target.iv_coins_bg = finder.findRequiredView(source, R.id.iv_bg, "field 'iv_coins_bg'");

        view = finder.findRequiredView(source, R.id.root_layout, "field 'root_layout'");
        target.root_layout = view;
        view = finder.findRequiredView(source, R.id.tv_coins, "field 'tv_coins'");
        target.tv_coins = finder.castView(view, R.id.tv_coins, "field 'tv_coins'");

        view = finder.findRequiredView(source, R.id.iv_login_phone, "field 'iv_login_phone' and method 'onViewClicked'");
        target.iv_login_phone = finder.castView(view, R.id.iv_login_phone, "field 'iv_login_phone'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // The QQ, WeChat and two text links get a click listener only; the activity has no field
        // for them.
        view = finder.findRequiredView(source, R.id.iv_login_qq, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_login_wechat, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.tv_service_agreement, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.tv_privacy_policy, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.ivLogin = null;
        target.iv_coins_bg = null;
        target.root_layout = null;
        target.tv_coins = null;
        target.iv_login_phone = null;
    }
}
