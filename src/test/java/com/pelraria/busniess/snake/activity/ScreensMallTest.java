package com.pelraria.busniess.snake.activity;

import static com.pelraria.busniess.snake.activity.ScreensTestSupport.idle;
import static com.pelraria.busniess.snake.activity.ScreensTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.widget.TextView;

import com.leshu.snake.R;
import com.leshu.snake.standin.ScreensEndpoints;
import com.leshu.snake.standin.StandInServerRule;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.app.manager.AppNotifier;
import com.pelraria.business.common.storage.cache.CacheStore;
import com.pelraria.busniess.snake.adapter.MallAdapter;
import com.pelraria.busniess.snake.bean.MallBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The mall: opened from a web page or the user centre's wallet, the server's goods, refresh, balance. */
@RunWith(RobolectricTestRunner.class)
public class ScreensMallTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private ActivityController<MallActivity> page;

    @Before
    public void setUp() throws Exception {
        ScreensTestSupport.startLoggedIn(server);
    }

    @After
    public void tearDown() {
        if (page != null) {
            page.destroy();
        }
    }

    /**
     * Opens the mall the way the web page's toExchangeMall does; only created, so the test sees the
     * answers arrive.
     */
    private MallActivity openFromWebPage() {
        Activity host = ScreensTestSupport.host();
        MallActivity.start(host);
        page = Robolectric.buildActivity(MallActivity.class, next(host, MallActivity.class)).create();
        return page.get();
    }

    private static MallAdapter adapter(MallActivity activity) {
        return (MallAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter();
    }

    private static SwipeRefreshLayout swipe(MallActivity activity) {
        return activity.findViewById(R.id.swiperefreshlayout);
    }

    /** Each row as "type:text" (the text as the list shows it). */
    private static List<String> rows(MallActivity activity) {
        List<String> rows = new ArrayList<>();
        for (Object item : adapter(activity).getData()) {
            MallBean.DataBean.InfoBean.ListBean bean = (MallBean.DataBean.InfoBean.ListBean) item;
            rows.add(bean.type + ":" + (bean.getName() == null ? "" : Html.fromHtml(bean.getName()).toString()));
        }
        return rows;
    }

    private static void waitForRows(MallActivity activity, String row) throws InterruptedException {
        StandInServerRule.runMainUntil(() -> rows(activity).contains(row) && !swipe(activity).isRefreshing(), 10000);
    }

    @Test
    public void showsTheServersGoodsUnderTheirTitlesTwoInARow() throws Exception {
        MallActivity activity = openFromWebPage();
        assertEquals("猪币商城", ((TextView) activity.findViewById(R.id.tv_middle)).getText().toString());
        assertTrue(swipe(activity).isRefreshing());
        waitForRows(activity, "4:实物兑换");
        page.start().postCreate(null).resume().visible();

        List<String> expected = new ArrayList<>();
        expected.add("0:我的猪币\n--");
        expected.add("2:话费充值");
        expected.add("3:");
        expected.add("1:10元话费");
        expected.add("1:30元话费");
        expected.add("3:");
        expected.add("1:50元话费");
        expected.add("4:实物兑换");
        expected.add("3:");
        expected.add("1:贪吃蛇抱枕");
        expected.add("1:定制水杯");
        assertEquals(expected, rows(activity));

        RecyclerView list = activity.findViewById(R.id.recyclerview);
        GridLayoutManager grid = (GridLayoutManager) list.getLayoutManager();
        assertEquals(2, grid.getSpanCount());
        assertEquals(2, grid.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(3));
        assertEquals(2, grid.getSpanSizeLookup().getSpanSize(5));
        // the goods are drawn with their prices
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        RecyclerView.ViewHolder goods = list.findViewHolderForAdapterPosition(3);
        assertEquals("10元话费", ((TextView) goods.itemView.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("1000猪币", ((TextView) goods.itemView.findViewById(R.id.tv_price)).getText().toString());

        activity.findViewById(R.id.tv_left).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsTheKeptListFirstThenTheServers() throws Exception {
        CacheStore.putString("mall_infos", "{\"code\":0,\"data\":{\"info\":[{\"title\":\"上次的商品\","
                + "\"list\":[{\"name\":\"5元话费\",\"price\":500}]}]}}");
        MallActivity activity = openFromWebPage();

        // every list the mall shows, in order
        List<List<String>> seen = new ArrayList<>();
        seen.add(rows(activity));
        adapter(activity).registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                seen.add(rows(activity));
            }
        });
        waitForRows(activity, "4:实物兑换");
        boolean keptFirst = false;
        for (List<String> rows : seen) {
            if (rows.contains("2:上次的商品") && rows.contains("1:5元话费")) {
                keptFirst = true;
            }
        }
        assertTrue("the kept list was not shown first: " + seen, keptFirst);
        assertFalse(rows(activity).contains("1:5元话费"));
        // the server's answer is kept for the next time
        assertTrue(CacheStore.getString("mall_infos", "").contains("实物兑换"));
    }

    @Test
    public void pullToRefreshAsksTheServerAgain() throws Exception {
        MallActivity activity = openFromWebPage();
        waitForRows(activity, "4:实物兑换");
        server.part(ScreensEndpoints.class).addGoods("限量皮肤", 9900);

        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe(activity).setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe(activity))).onRefresh();
        waitForRows(activity, "1:限量皮肤");
        assertEquals(2, server.server().requests(ScreensEndpoints.MALL_INFO).size());
    }

    @Test
    public void balanceEventRewritesTheHeader() throws Exception {
        MallActivity activity = openFromWebPage();
        waitForRows(activity, "4:实物兑换");

        AppEvent event = new AppEvent();
        event.setType(25);
        event.setData("520");
        AppNotifier.getInstance().notifyEvent(event);
        idle();
        assertEquals("0:我的猪币\n520", rows(activity).get(0));
    }
}
