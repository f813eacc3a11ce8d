/*
 * Shows eight fixed feedback categories in a RecyclerView, each row followed by a divider row,
 * under a title bar padded for the status bar. onCreate sets the layout, binds the fields through
 * the generated binder, builds the adapter in initViews, and then fills it in loadSettings. The
 * back control and onSubmitResult both close the screen; onSubmitResult first shows the given
 * message.
 */
package com.pelraria.busniess.snake.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.leshu.snake.R;
import com.pelraria.business.analytics.event.EventTracker;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.common.toast.ToastUtils;
import com.pelraria.busniess.snake.adapter.CommonSettingAdapter;
import com.pelraria.busniess.snake.request.FeedbackPresenter;
import com.pelraria.busniess.snake.bean.SettingInfo;
import com.pelraria.lib.common.utils.MainHandler;
import com.pelraria.lib.common.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class EmailActivity
        extends BaseActivity
        implements CommonSettingAdapter.OnItemClickListener,
        FeedbackPresenter.FeedbackView {

    @Bind(R.id.tv_middle)
    TextView tvMiddle;
    @Bind(R.id.btn_login_exit)
    Button btn_login_exit;
    @Bind(R.id.recyclerview)
    RecyclerView recyclerview;
    private CommonSettingAdapter adapter;
    @Bind(R.id.fl_title)
    protected FrameLayout fl_title;
    /**
     * Supplies the layout that onCreate passes to setContentView.
     */
    public int getLayoutId(){
        return R.layout.activity_pig_feedback;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        EventTracker.track("1000105", "page", "tanchishezx", "", "", "show");

        // Binding must follow setContentView, because the binder finds the views in the content
        // that call installs.
        ButterKnife.bind(this);
        // initViews creates the adapter, so it must run before loadSettings, which calls setData
        // on that adapter.
        initViews();
        loadSettings();
    }
    @Override
    public void finish(){
        ScreenUtils.hideSoftInput(this);
        super.finish();
    }
    /**
     * Builds 16 rows: eight Normal items with ids "1" to "8" and the go icon, each followed by an
     * empty Divider bean, so dividers sit at the odd positions 1, 3, … 15.
     */
    public void loadSettings() {
        List<SettingInfo.SettingBean> list = new ArrayList<>();
        list.add(new SettingInfo.SettingBean("1", "游戏闪退", 0, R.drawable.ic_go, "", SettingInfo.SettingLayoutStyle.Normal));
        list.add(new SettingInfo.SettingBean("", "", 0, 0, "", SettingInfo.SettingLayoutStyle.Divider));

        list.add(new SettingInfo.SettingBean("2", "无法进入游戏", 0, R.drawable.ic_go, "", SettingInfo.SettingLayoutStyle.Normal));
        list.add(new SettingInfo.SettingBean("", "", 0, 0, "", SettingInfo.SettingLayoutStyle.Divider));

        list.add(new SettingInfo.SettingBean("3", "广告无法观看", 0, R.drawable.ic_go, "", SettingInfo.SettingLayoutStyle.Normal));
        list.add(new SettingInfo.SettingBean("", "", 0, 0, "", SettingInfo.SettingLayoutStyle.Divider));

        list.add(new SettingInfo.SettingBean("4", "卡顿", 0, R.drawable.ic_go, "", SettingInfo.SettingLayoutStyle.Normal));
        list.add(new SettingInfo.SettingBean("", "", 0, 0, "", SettingInfo.SettingLayoutStyle.Divider));

        list.add(new SettingInfo.SettingBean("5", "界面错位重叠", 0, R.drawable.ic_go, "", SettingInfo.SettingLayoutStyle.Normal));
        list.add(new SettingInfo.SettingBean("", "", 0, 0, "", SettingInfo.SettingLayoutStyle.Divider));

        list.add(new SettingInfo.SettingBean("6", "界面加载慢", 0, R.drawable.ic_go, "", SettingInfo.SettingLayoutStyle.Normal));
        list.add(new SettingInfo.SettingBean("", "", 0, 0, "", SettingInfo.SettingLayoutStyle.Divider));

        list.add(new SettingInfo.SettingBean("7", "黑屏白屏", 0, R.drawable.ic_go, "", SettingInfo.SettingLayoutStyle.Normal));
        list.add(new SettingInfo.SettingBean("", "", 0, 0, "", SettingInfo.SettingLayoutStyle.Divider));

        list.add(new SettingInfo.SettingBean("8", "其他异常", 0, R.drawable.ic_go, "", SettingInfo.SettingLayoutStyle.Normal));
        list.add(new SettingInfo.SettingBean("", "", 0, 0, "", SettingInfo.SettingLayoutStyle.Divider));

        adapter.setData(list);
        // Sets the same listener that initViews already set; the two calls assign the same value.
        adapter.setOnItemClickListener(this);
    }
    public void initViews() {
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonSettingAdapter(this);
        recyclerview.setAdapter(adapter);
        tvMiddle.setText("猪场邮箱");
        adapter.setOnItemClickListener(this);
        // On KitKat and above the title bar gets top padding equal to the status bar height, which
        // pushes its content below the status bar; on older versions the padding is zero.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            fl_title.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        } else {
            fl_title.setPadding(0, 0, 0, 0);
        }
        btn_login_exit.setText("提交");
        // The cast requires the RecyclerView's parent to be a RelativeLayout; any other parent
        // throws a ClassCastException here.
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) recyclerview.getLayoutParams();
        // Pulls the list up by the status bar height, matching the padding added to the title; for
        // example, a top margin of 100 with a status bar of 60 becomes 40.
        layoutParams2.topMargin = layoutParams2.topMargin - ScreenUtils.getStatusBarHeight(this);
        recyclerview.setLayoutParams(layoutParams2);
        // Posted so the scroll runs after the view has been laid out with its new params.
        recyclerview.post(this::scrollToTop);

        // The button text is set to "提交" just above, but the button is hidden.
        btn_login_exit.setVisibility(View.GONE);
    }
    private void scrollToTop() {
        recyclerview.scrollToPosition(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @OnClick(R.id.tv_left)
    public void onViewClicked(View view) {
        // finish does not return early, so the close event below is still tracked after the screen
        // starts closing.
        if (view.getId() == R.id.tv_left) {
            finish();
            EventTracker.track("1000019", "actclick", "tanchishezx", "", "", "close");
        }
    }

    @Override
    public void onSubmitResult(String error) {
        ToastUtils.show(error);
        MainHandler.getInstance().postDelayed(this::closeLater, 1500);
    }

    private void closeLater() {
        finish();
    }
}
