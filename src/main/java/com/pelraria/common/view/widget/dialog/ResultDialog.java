package com.pelraria.common.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.leshu.snake.R;

public class ResultDialog extends Dialog {
   protected ResultDialog() {
      super((Context)null);
   }

   public static class Builder {
      private Context context;
      private ResultDialog dialog;
      /**
       * Called only on a btn_sure tap, with button value 0.
       */
      private DialogInterface.OnClickListener confirmListener;
      @Bind(R.id.iv_title)
      TextView tvTitle;
      @Bind(R.id.tv_title1)
      TextView tvTitle1;
      @Bind(R.id.iv_baoxiang)
      ImageView iv_baoxiang;

      public Builder(Context context) {
         this.context = context;
      }

      @OnClick({2131296524, 2131296367})
      public void onViewClicked(View view) {
         // iv_close only dismisses. btn_sure dismisses first, so the listener gets a null dialog
         // whenever the dismissal went through.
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

      /**
       * Acts only while the dialog is showing. Errors from dismiss are swallowed.
       */
      public void dismissDialog() {
         try {
            if (this.dialog != null && this.dialog.isShowing()) {
               this.dialog.dismiss();
               this.dialog = null;
            }
         } catch (Exception e) {
         }

      }
   }
}
