/*
 * Binds UserCenterActivity's view fields to views in the inflated layout and sends clicks on
 * twelve of them to the activity's single onViewClicked handler. ButterKnife.bind on the activity
 * runs bind, which looks up each id through the Finder, casts it to the field's declared type and
 * stores it on the target. unbind later sets the same twenty-four fields back to null. The
 * activity's methods rely on these fields being set before they run, and several of them check for
 * null after unbind.
 */
package com.pelraria.busniess.snake.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.leshu.snake.R;
import com.pelraria.busniess.snake.view.StrokeTextView;
import com.fenvenex.shadow.mediation.display.BaseMaterialView;

/**
 * The type parameter lets one binder serve UserCenterActivity or any subclass, since every field
 * it writes is declared on UserCenterActivity.
 */
public class UserCenterActivity$$ViewBinder<T extends UserCenterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, which throws with the quoted description when the
   * id is absent from source. A layout missing any of these ids fails here instead of leaving a
   * null field. For clickable views the field is assigned first and the listener attached after.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Holds the most recent lookup: each clickable view is fetched once and used both for its
    // field and for setOnClickListener.
    View view;
    view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    // castView takes its target type from the field, so ImageView here and StrokeTextView for
    // tvNickname come from the field declarations. A view of another class makes it throw with the
    // description.
    target.ivClose = finder.castView(view, R.id.iv_close, "field 'ivClose'");
    // DebouncingOnClickListener filters rapid repeat clicks before doClick forwards the view, and
    // onViewClicked then tells views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_setting, "field 'ivSetting' and method 'onViewClicked'");
    target.ivSetting = finder.castView(view, R.id.iv_setting, "field 'ivSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onViewClicked'");
    target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname' and method 'onViewClicked'");
    target.tvNickname = finder.castView(view, R.id.tv_nickname, "field 'tvNickname'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The activity later calls setOnClickListener on this view with its copy handler. That
    // replaces this listener, so clicks on tvInvitecode do not reach onViewClicked.
    view = finder.findRequiredView(source, R.id.tv_invitecode, "field 'tvInvitecode' and method 'onViewClicked'");
    target.tvInvitecode = finder.castView(view, R.id.tv_invitecode, "field 'tvInvitecode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tv_coins and tv_money get a listener, but onViewClicked has no case for their ids, so their
    // clicks pass through the switch without effect.
    view = finder.findRequiredView(source, R.id.tv_coins, "field 'tvCoins' and method 'onViewClicked'");
    target.tvCoins = finder.castView(view, R.id.tv_coins, "field 'tvCoins'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney' and method 'onViewClicked'");
    target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_active_left_title, "field 'tvActiveLeftTitle' and method 'onViewClicked'");
    target.tvActiveLeftTitle = finder.castView(view, R.id.tv_active_left_title, "field 'tvActiveLeftTitle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_active_left, "field 'ivActiveLeft' and method 'onViewClicked'");
    target.ivActiveLeft = finder.castView(view, R.id.iv_active_left, "field 'ivActiveLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_active_right_title, "field 'tvActiveRightTitle' and method 'onViewClicked'");
    target.tvActiveRightTitle = finder.castView(view, R.id.tv_active_right_title, "field 'tvActiveRightTitle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_active_right, "field 'ivActiveRight' and method 'onViewClicked'");
    target.ivActiveRight = finder.castView(view, R.id.iv_active_right, "field 'ivActiveRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These four fields are declared as plain View, so no cast is needed and the found view is
    // stored directly.
    target.v_active = finder.findRequiredView(source, R.id.v_active, "field 'v_active'");
    target.v_coins = finder.findRequiredView(source, R.id.v_coins, "field 'v_coins'");
    target.v_line = finder.findRequiredView(source, R.id.v_line, "field 'v_line'");
    target.v_line1 = finder.findRequiredView(source, R.id.v_line1, "field 'v_line1'");
    // Fields without a click handler are found and cast in one nested call, since no listener
    // needs the view afterwards.
    target.tv_active_title = finder.castView(finder.findRequiredView(source, R.id.tv_active_title, "field 'tv_active_title'"), R.id.tv_active_title, "field 'tv_active_title'");
    target.ll_function = finder.castView(finder.findRequiredView(source, R.id.ll_function, "field 'll_function'"), R.id.ll_function, "field 'll_function'");
    target.tv_invitecode_copy = finder.findRequiredView(source, R.id.tv_invitecode_copy, "field 'tv_invitecode_copy'");
    target.tv_input_invitecode = finder.findRequiredView(source, R.id.tv_input_invitecode, "field 'tv_input_invitecode'");
    target.ivHeadBg = finder.castView(finder.findRequiredView(source, R.id.iv_head_bg, "field 'ivHeadBg'"), R.id.iv_head_bg, "field 'ivHeadBg'");
    target.tvUpgrade = finder.castView(finder.findRequiredView(source, R.id.tv_upgrade, "field 'tvUpgrade'"), R.id.tv_upgrade, "field 'tvUpgrade'");
    target.progressBar = finder.castView(finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'"), R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.addCode, "field 'addCode' and method 'onViewClicked'");
    target.addCode = finder.castView(view, R.id.addCode, "field 'addCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The activity passes this material view to its slot helper in initListeners, so it must be
    // bound before that method runs.
    target.embeddedMaterialView = finder.castView(finder.findRequiredView(source, R.id.adv_material_view, "field 'embeddedMaterialView'"), R.id.adv_material_view, "field 'embeddedMaterialView'");
  }

  /**
   * Clears every field bind set, in the same order, so the activity no longer references its views
   * after ButterKnife.unbind in onDestroy. Listeners stay on the views themselves. The activity's
   * null checks on bound fields depend on this.
   */
  @Override public void unbind(T target) {
    target.ivClose = null;
    target.ivSetting = null;
    target.ivHead = null;
    target.tvNickname = null;
    target.tvInvitecode = null;
    target.tvCoins = null;
    target.tvMoney = null;
    target.tvActiveLeftTitle = null;
    target.ivActiveLeft = null;
    target.tvActiveRightTitle = null;
    target.ivActiveRight = null;
    target.v_active = null;
    target.v_coins = null;
    target.v_line = null;
    target.v_line1 = null;
    target.tv_active_title = null;
    target.ll_function = null;
    target.tv_invitecode_copy = null;
    target.tv_input_invitecode = null;
    target.ivHeadBg = null;
    target.tvUpgrade = null;
    target.progressBar = null;
    target.addCode = null;
    target.embeddedMaterialView = null;
  }
}
