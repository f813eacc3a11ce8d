/*
 * Shows the detail screen with only a title bar, whose text is set and which is padded below the
 * status bar on KitKat and above. onCreate sets the layout, binds views, runs initViews, then
 * calls the empty onSetupComplete hook. The static start opens it, and the back control closes it
 * and tracks a close event.
 */
package com.pelraria.busniess.snake.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.leshu.snake.R;
import com.pelraria.business.analytics.event.EventTracker;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.lib.common.utils.ActivityNavigator;
import com.pelraria.lib.common.utils.ScreenUtils;

public class EmailDetailActivity
        extends BaseActivity {

    @Bind(R.id.tv_middle)
    TextView tvMiddle;
    @Bind(R.id.fl_title)
    protected FrameLayout fl_title;
    public int getLayoutId(){
        return R.layout.activity_pig_emaildetail;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        EventTracker.track("1000105", "page", "tanchishezx", "", "", "show");

        ButterKnife.bind(this);
        initViews();
        // Runs after binding and initViews, so an override can use the bound views.
        onSetupComplete();
    }
    @Override
    public void finish(){
        ScreenUtils.hideSoftInput(this);
        super.finish();
    }
    public void initViews() {

        tvMiddle.setText("猪场邮箱");

        // Same status-bar padding rule as the list screen; below KitKat the padding is zero.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            fl_title.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        } else {
            fl_title.setPadding(0, 0, 0, 0);
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.tv_left)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_left) {
            finish();
            // Tracked after finish, which does not stop this method.
            EventTracker.track("1000019", "actclick", "tanchishezx", "", "", "close");
        }
    }

    /**
     * Opens this screen through ActivityNavigator from any context.
     */
    public static void start(Context context){
        ActivityNavigator.start(context,EmailDetailActivity.class);
    }
    public void onSetupComplete() {
    }
}
