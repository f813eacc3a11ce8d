/*
 * Wires ResultDialog.Builder to its inflated layout. The two text views and the image view go into
 * Builder fields, and clicks on iv_close and btn_sure are both routed to onViewClicked. unbind
 * nulls the three fields, but the click listeners stay set.
 */
package com.pelraria.common.view.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.leshu.snake.R;

public class ResultDialog$Builder$$ViewBinder<T extends ResultDialog.Builder> implements ButterKnife.ViewBinder<T> {
   @Override
   public void bind(ButterKnife.Finder finder, final T target, Object source) {
      // The field tvTitle is looked up under the id iv_title, so here the field name and the id
      // name differ.
      target.tvTitle = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.iv_title, "field 'tvTitle'"), R.id.iv_title, "field 'tvTitle'");
      target.tvTitle1 = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_title1, "field 'tvTitle1'"), R.id.tv_title1, "field 'tvTitle1'");
      target.iv_baoxiang = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_baoxiang, "field 'iv_baoxiang'"), R.id.iv_baoxiang, "field 'iv_baoxiang'");
      ((View)finder.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View view) {
            target.onViewClicked(view);
         }
      });
      ((View)finder.findRequiredView(source, R.id.btn_sure, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View view) {
            target.onViewClicked(view);
         }
      });
   }

   @Override
   public void unbind(T target) {
      target.tvTitle = null;
      target.tvTitle1 = null;
      target.iv_baoxiang = null;
   }
}
