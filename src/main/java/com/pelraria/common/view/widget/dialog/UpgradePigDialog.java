/*
 * Dialog showing an upgrade reward. Its Builder keeps the bound views, the level and reward count
 * to report, and an anchor view. Closing just dismisses the dialog. Confirming hides the
 * background, close and confirm views, passes anchorView, upgradeLevel and rewardCount to
 * UpgradeListener, then dismisses.
 */
package com.pelraria.common.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.leshu.snake.R;

public class UpgradePigDialog extends Dialog {

    protected UpgradePigDialog(Context context) {
        super(context);
    }

    public static class Builder {

        @Bind(R.id.iv_bg)
        ImageView ivBg;
        @Bind(R.id.iv_close)
        ImageView ivClose;
        @Bind(R.id.iv_head)
        ImageView ivHead;
        @Bind(R.id.iv_head_bg)
        ImageView ivHeadBg;
        @Bind(R.id.iv_title)
        TextView ivTitle;
        @Bind(R.id.tv_content)
        TextView tvContent;
        @Bind(R.id.tv_tips)
        TextView tvTips;
        @Bind(R.id.tv_coins)
        TextView tvCoins;
        @Bind(R.id.tv_fuqi)
        TextView tvFuqi;
        @Bind(R.id.tv_date)
        TextView tvDate;
        @Bind(R.id.iv_zhang)
        ImageView ivZhang;
        @Bind(R.id.btn_sure)
        Button btnSure;
        @Bind(R.id.root_layout)
        ConstraintLayout rootLayout;
        private UpgradeListener listener;
        private UpgradePigDialog dialog;
        private Context context;


        public Builder(Context context) {
            this.context = context;
        }

        /**
         * These package-private values are read only on confirm, and they stay 0 and null until
         * assigned.
         */
        int upgradeLevel;
        int rewardCount;
        View anchorView;

        @OnClick({R.id.iv_close, R.id.btn_sure})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.iv_close:
                    dismissDialog();
                    break;
                case R.id.btn_sure:
                    // Hiding these views first means they are already gone by the time the
                    // listener runs.
                    ivBg.setVisibility(View.GONE);
                    ivClose.setVisibility(View.GONE);
                    btnSure.setVisibility(View.GONE);
                    if (listener != null)
                        listener.onUpgradeConfirmed(anchorView,upgradeLevel,rewardCount);
                    dismissDialog();
                    break;
            }
        }


        /**
         * Only a showing dialog is dismissed, and exceptions from dismiss are swallowed. Unlike
         * the unbind dialog's Builder, this one keeps its listener after closing.
         */
        public void dismissDialog() {
            try {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
            } catch (Exception e) {

            }
        }


    }

    public interface UpgradeListener {
        void onUpgradeConfirmed(View animView,int upgradeLevel,int rewardCount);
    }
}
