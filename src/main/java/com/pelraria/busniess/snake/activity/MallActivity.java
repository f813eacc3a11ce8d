/*
 * Shows a two-column shop grid with pull-to-refresh, headed by the user's coin balance. onCreate
 * registers with AppNotifier, sets up the views and calls loadBalance, which reads the cached
 * balance and asks MallRequest for the catalogue. onMallLoaded then flattens the grouped result
 * into one mixed list of header, title, spacer and item rows for MallAdapter. onMallLoaded writes
 * balanceText into the header row, and update replaces it when a balance event arrives and
 * rewrites row 0 in place. onDestroy clears the request and unregisters the observer.
 */
package com.pelraria.busniess.snake.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.leshu.snake.R;
import com.pelraria.business.analytics.event.EventTracker;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.manager.AppNotifier;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.common.storage.cache.CacheStore;
import com.pelraria.busniess.snake.adapter.MallAdapter;
import com.pelraria.busniess.snake.bean.MallBean;
import com.pelraria.busniess.snake.request.MallRequest;
import com.pelraria.lib.common.utils.ActivityNavigator;
import com.pelraria.lib.common.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class MallActivity extends BaseActivity implements MallRequest.MallCallback, Observer {
    @Bind(R.id.recyclerview)
    protected RecyclerView mRecyclerView;
    @Bind(R.id.swiperefreshlayout)
    protected SwipeRefreshLayout swiperefreshlayout;
    @Bind(R.id.tv_left)
    protected TextView tv_left;
    @Bind(R.id.tv_middle)
    protected TextView tv_middle;
    @Bind(R.id.fl_title)
    protected FrameLayout fl_title;
    private MallAdapter adapter;
    private GridLayoutManager layoutManager;
    private MallRequest presenter;
    /**
     * This is the balance shown in the header row; it stays "--" until the cache or an event
     * supplies a value.
     */
    private String balanceText = "--";

    public static void start(Context context) {
        ActivityNavigator.start(context, MallActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall);
        EventTracker.track("1000086", "page", "tanchishezx", "", "", "show");
        ButterKnife.bind(this);
        AppNotifier.getInstance().addObserver(this);
        initViews();
        loadBalance();
    }

    private void loadBalance() {
        // The cached balance is read once, before the first request, so the header built in
        // onMallLoaded has a value; a swipe refresh does not read it again.
        balanceText = CacheStore.getString("balance_coins", "--");
        if (presenter == null) {
            presenter = new MallRequest();
        }
        presenter.requestMall(this);
    }

    private void initViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            fl_title.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        } else {
            fl_title.setPadding(0, 0, 0, 0);
        }
        tv_middle.setText("猪币商城");
        layoutManager = new GridLayoutManager(this, 2);
        // Items of view type 1 take one of the two columns, and every other row (header, titles,
        // spacers) spans both. The lookup reads the adapter field at layout time, after it has
        // been assigned below.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getItemViewType(position) == 1) {
                    return 1;
                }
                return 2;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        swiperefreshlayout.setColorSchemeResources(R.color.color_pig_title);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // presenter is created in loadBalance, which runs after initViews, so this guard
                // covers a swipe before it exists or after onDestroy.
                if (presenter != null) {
                    presenter.requestMall(MallActivity.this);
                }
            }
        });
        adapter = new MallAdapter(this);
        mRecyclerView.setAdapter(adapter);
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The spinner is shown for the first load and turned off in onMallLoaded.
        swiperefreshlayout.setRefreshing(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.clear();
            presenter = null;
        }
        AppNotifier.getInstance().deleteObserver(this);
        ButterKnife.unbind(MallActivity.this);
    }

    @Override
    public void onMallLoaded(MallBean result) {
        // Results are dropped when isActivityGone reports true.
        if (isActivityGone()) {
            return;
        }
        // Any exception while building the list is caught and dropped, so the adapter keeps
        // whatever it showed before.
        try {
            if (swiperefreshlayout != null) {
                // The spinner stops before the empty check, so an empty or null result still ends
                // the refresh and leaves the old list in place.
                swiperefreshlayout.setRefreshing(false);
                if (result == null || result.getData() == null || result.getData().getInfo() == null || result
                        .getData().getInfo().size() == 0) {
                    return;
                }
                // Row 0 is always the balance header, and update relies on that position.
                List dataList = new ArrayList<>();
                MallBean.DataBean.InfoBean.ListBean headData = new MallBean.DataBean.InfoBean.ListBean();
                headData.type = 0;
                headData.setName("我的猪币<br><font color='#914E00'><strong><size>" + balanceText + "</size></strong></font>");
                dataList.add(headData);

                List<MallBean.DataBean.InfoBean> list = result.getData().getInfo();
                for (int i = 0; i < list.size(); i++) {
                    MallBean.DataBean.InfoBean infoBean = list.get(i);
                    MallBean.DataBean.InfoBean.ListBean title = new MallBean.DataBean.InfoBean.ListBean();
                    title.setName(infoBean.getTitle());
                    // The first group title gets type 2 and later ones get type 4, and each title
                    // is followed by a type 3 spacer.
                    if (i == 0) {
                        title.type = 2;
                    } else {
                        title.type = 4;
                    }

                    dataList.add(title);

                    MallBean.DataBean.InfoBean.ListBean margin = new MallBean.DataBean.InfoBean.ListBean();
                    margin.type = 3;
                    dataList.add(margin);
                    if (infoBean.getList() != null) {
                        for (int j = 0; j < infoBean.getList().size(); j++) {
                            // A spacer follows every second item unless it is the last one. With 5
                            // items, spacers land after j=1 and j=3; with 4 items, only after j=1.
                            dataList.add(infoBean.getList().get(j));

                            //每排2个，排与排之间插入间隔
                            if (j % 2 == 1 && j != infoBean.getList().size() -1) {
                                MallBean.DataBean.InfoBean.ListBean marginBottom = new MallBean.DataBean.InfoBean
                                        .ListBean();
                                marginBottom.type = 3;
                                dataList.add(marginBottom);
                            }
                        }
                    }
                }

                adapter.setData(dataList, true);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof AppEvent) {
            AppEvent event = (AppEvent) arg;
            // For a type 25 event the payload is taken as the new balance string. Row 0 is
            // rewritten and redrawn only when that value is non-null and data is already loaded;
            // otherwise the field waits for the next onMallLoaded.
            if (event.getType() == 25) {
                balanceText = (String) event.getData();
                if (balanceText != null && adapter != null && adapter.getData() != null && adapter.getData().size() > 0) {
                    MallBean.DataBean.InfoBean.ListBean data = (MallBean.DataBean.InfoBean.ListBean) adapter.getData().get(0);
                    data.setName("我的猪币<br><font color='#914E00'><strong><size>" + balanceText + "</size></strong></font>");
                    adapter.notifyItemChanged(0);
                }
            }
        }
    }
}
