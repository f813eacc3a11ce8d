/*
 * Builds a cancelable result dialog with a title, HTML content, an image, and close and confirm
 * controls. create must come first, because it inflates and binds the views that setIcon,
 * setIconUrl, setTitle and setContent write into; show comes after. Both controls close the dialog
 * through dismissDialog. Every dismissal, back-press cancel included, is passed to the caller's
 * dismiss listener.
 */
package com.pelraria.common.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.leshu.snake.R;
import com.pelraria.lib.common.image.ImageLoader;

public class ResultDialog extends Dialog {
   protected ResultDialog(Context context) {
      super(context, R.style.result_dialog);
   }

   public static class Builder {
      private Context context;
      private ResultDialog dialog;
      private DialogInterface.OnClickListener confirmListener;
      private DialogInterface.OnDismissListener dismissListener;
      @Bind(R.id.iv_title)
      TextView tvTitle;
      @Bind(R.id.tv_title1)
      TextView tvTitle1;
      @Bind(R.id.iv_baoxiang)
      ImageView iv_baoxiang;

      public Builder(Context context) {
         this.context = context;
      }

      public Builder create() {
         dialog = new ResultDialog(context);
         View layout = LayoutInflater.from(context).inflate(R.layout.dialog_result, null);
         dialog.setContentView(layout);
         dialog.setCancelable(true);
         ButterKnife.bind(this, layout);
         // 不管怎样关闭，都交给调用方的监听
         dialog.setOnDismissListener(di -> {
            if (dismissListener != null) {
               dismissListener.onDismiss(di);
            }
         });
         return this;
      }

      /**
       * Like the other view setters, this throws if called before create, since iv_baoxiang is
       * bound there.
       */
      public Builder setIcon(int resId) {
         iv_baoxiang.setImageResource(resId);
         return this;
      }

      public Builder setIconUrl(String url) {
         ImageLoader.load(context, iv_baoxiang, url);
         return this;
      }

      public Builder setTitle(String title) {
         tvTitle.setText(title);
         return this;
      }

      /**
       * 内容是 HTML（如带颜色的 font 标签）
       */
      public Builder setContent(String content) {
         tvTitle1.setText(Html.fromHtml(content));
         return this;
      }

      public Builder setOnClickListener(DialogInterface.OnClickListener listener) {
         this.confirmListener = listener;
         return this;
      }

      /**
       * The field is read when the dismissal happens, so it can be set before or after create.
       */
      public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
         this.dismissListener = listener;
         return this;
      }

      /**
       * Does nothing before create or after dismissDialog has cleared dialog.
       */
      public void show() {
         if (dialog != null) {
            dialog.show();
         }
      }

      public void dismiss() {
         dismissDialog();
      }

      @OnClick({2131296524, 2131296367})
      public void onViewClicked(View view) {
         switch(view.getId()) {
         case R.id.iv_close:
            this.dismissDialog();
            break;
         case R.id.btn_sure:
            this.dismissDialog();
            if (this.confirmListener != null) {
               this.confirmListener.onClick(this.dialog, 0);
            }
         }

      }

      public void dismissDialog() {
         try {
            // Only a showing dialog is dismissed. Afterwards dialog is null, so show needs another
            // create. Exceptions from dismiss are swallowed.
            if (this.dialog != null && this.dialog.isShowing()) {
               this.dialog.dismiss();
               this.dialog = null;
            }
         } catch (Exception e) {
         }

      }
   }
}
