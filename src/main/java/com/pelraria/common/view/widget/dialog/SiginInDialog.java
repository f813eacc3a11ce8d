/*
 * Builds and runs a full-screen daily sign-in dialog. A caller creates a Builder, sets a
 * SignInListener and calls setData, which creates the dialog, binds the views and builds the grid
 * adapter. Until setData has run, show, dismiss and refreshItem leave the dialog alone. Every day
 * except the last goes into a three-column grid. The last day is shown by a separate draw button
 * whose image and sign type depend on that day's sign and double flags. A click on a grid day or
 * on the draw button passes that day's bean to onDaySelected.
 */
package com.pelraria.common.view.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.leshu.snake.R;
import com.pelraria.business.analytics.event.EventTracker;
import com.pelraria.busniess.snake.bean.SignInfo;
import com.pelraria.busniess.snake.view.GridSpacingItemDecoration;
import com.pelraria.common.view.adapter.SiginInAdapter;
import com.pelraria.lib.common.utils.DensityUtils;
import com.pelraria.lib.common.utils.ScreenUtils;

import java.util.List;

/**
 * @desc 签到dialog
 */
public class SiginInDialog extends Dialog {


    /**
     * Only the Builder creates instances, and it always passes the SignDialog style.
     */
    private SiginInDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        @Bind(R.id.recyclerView)
        RecyclerView recyclerView;
        @Bind(R.id.lastDay)
        TextView lastDay;
        @Bind(R.id.draw)
        ImageView draw;
        @Bind(R.id.signined)
        TextView signined;//已领取双倍

        private Context context;
        private SiginInDialog dialog;

        private SignInListener listener;
        private SiginInAdapter adapter;
        /**
         * Bean for the final entry of the list given to setData; updateDrawButton and the draw
         * click both read it.
         */
        private SignInfo.DataBean.InfoBean lastDayInfo;


        public Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(SignInListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The list must hold at least one entry, because its last entry is split off for the draw
         * button; an empty list fails at subList. The dialog is also recreated on every call.
         */
        public Builder setData(List<SignInfo.DataBean.InfoBean> data) {
            dialog = new SiginInDialog(context, R.style.SignDialog);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_signin_layout, null);
            int width = ScreenUtils.getScreenWidth(context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.setContentView(view, layoutParams);
            Window dialogWindow = dialog.getWindow();
            // The context must be an Activity, because this cast is how the screen width for the
            // window is read.
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;   //高度设置为屏幕
            params.width = display.getWidth();    //宽度设置为屏幕
            dialog.getWindow().setAttributes(params);     //设置生效
            dialogWindow.setGravity(Gravity.CENTER);
            // Binding has to come after setContentView, because it fills recyclerView, draw and
            // signined, which the rest of this method uses.
            ButterKnife.bind(this, view);

            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(DensityUtils.dp2px(context, 2)));
            // Defaults to day 1 when no entry is flagged as today; otherwise the first flagged
            // entry wins. For example, with days 1 to 7 and day 3 flagged, signDay is 3.
            int signDay = 1;
            for (SignInfo.DataBean.InfoBean itemBean : data) {
                if (itemBean.getIs_today() == 1) {
                    signDay = itemBean.getDay();
                    break;
                }
            }
            // With 7 entries, the grid gets indices 0 to 5 (days 1 to 6), and entry 6 becomes
            // lastDayInfo below.
            adapter = new SiginInAdapter(context, data.subList(0, data.size() - 1), signDay);//除最后一天外

            adapter.setOnSignInClickListener(new SiginInAdapter.OnSignInClickListener() {
                @Override
                public void onSignInClick(SignInfo.DataBean.InfoBean bean) {
                    if (bean != null && listener != null) {
                        listener.onDaySelected(bean);
                    }
                }
            });
            recyclerView.setAdapter(adapter);
            lastDayInfo = data.get(data.size() - 1);
            // The comparison is by day number. If signDay is past the last day, neither branch
            // runs and the draw button keeps its layout state.
            if (lastDayInfo.getDay() == signDay) {//今天就是最后一天
                updateDrawButton();
            } else if (lastDayInfo.getDay() > signDay) {//未到达最后一天
                draw.setVisibility(View.VISIBLE);
                draw.setImageResource(R.drawable.ic_wait_draw);
            }
            return this;
        }

        /**
         * Picks one of three states. Signed and doubled hides the button, shows the signined label
         * and sets type 4. Signed but not doubled shows the draw image with type 2. Not signed
         * shows the sign image with type 3. The type is stored on the same bean that the draw
         * click later passes to onDaySelected.
         */
        private void updateDrawButton() {
            if (lastDayInfo != null) {
                if (lastDayInfo.getIs_sign() == 1) {
                    if (lastDayInfo.getIs_double() == 1) {//已经双倍领取
                        draw.setVisibility(View.GONE);
                        signined.setVisibility(View.VISIBLE);
                        lastDayInfo.setSignType(4);
                    } else {
                        draw.setVisibility(View.VISIBLE);
                        draw.setImageResource(R.drawable.ic_draw);
                        lastDayInfo.setSignType(2);
                    }
                } else {
                    draw.setVisibility(View.VISIBLE);
                    draw.setImageResource(R.drawable.ic_sign);
                    lastDayInfo.setSignType(3);
                }
            }
        }


        /**
         * The close icon dismisses the dialog, and the draw button forwards lastDayInfo. Both are
         * silently ignored before setData or without a listener.
         */
        @OnClick({R.id.iv_close, R.id.draw})
        public void onViewClicked(View view) {
            switch (view.getId()) {

                case R.id.iv_close:
                    dismiss();
                    break;
                case R.id.draw:
                    if (lastDayInfo != null && listener != null) {
                        listener.onDaySelected(lastDayInfo);
                    }
                    break;
            }
        }

        /**
         * Animations stop before the dialog closes. Nulling dialog makes later show calls do
         * nothing until setData builds a new one. Exceptions are swallowed, and the close event is
         * tracked even when no dialog was open.
         */
        public void dismiss() {
            try {
                if (dialog != null) {
                    adapter.stopAnimations();
                    dialog.dismiss();
                    dialog = null;
                }
            } catch (Exception e) {

            }
            EventTracker.track("1000011", "page", "tanchishezx", "", "", "close");
        }

        /**
         * Animations start before the dialog appears. The show event is tracked even when setData
         * has not run and nothing is shown.
         */
        public void show() {
            try {
                if (dialog != null) {
                    adapter.startAnimations();
                    dialog.show();
                }
            } catch (Exception e) {

            }
            EventTracker.track("1000011", "page", "tanchishezx", "", "", "show");
        }

        /**
         * Day is 1-based. Any day beyond the grid's item count is treated as the last day and
         * refreshes the draw button instead. For example, with 6 grid items, day 7 calls
         * updateDrawButton and day 3 refreshes position 2.
         */
        public void refreshItem(int day) {
            try {
                if (adapter != null) {
                    if (day > adapter.getItemCount()) {
                        updateDrawButton();
                    } else {
                        adapter.notifyItemChanged(day - 1);
                    }
                }
            } catch (Exception e) {

            }
        }
    }


    /**
     * 事件回调
     */
    public interface SignInListener {
        /**
         * 点击
         */
        public void onDaySelected(SignInfo.DataBean.InfoBean infoBean);

    }


}
