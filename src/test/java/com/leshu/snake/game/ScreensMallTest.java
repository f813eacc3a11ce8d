package com.leshu.snake.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.leshu.snake.R;
import com.leshu.snake.standin.ScreensEndpoints;
import com.leshu.snake.standin.StandInServerRule;
import com.pelraria.business.ApiEndpoints;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.app.manager.AppNotifier;
import com.pelraria.busniess.snake.activity.MallActivity;
import com.pelraria.busniess.snake.bean.MallBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The mall, as the H5 page's toExchangeMall and the wallet row start it. */
@RunWith(RobolectricTestRunner.class)
public class ScreensMallTest extends ScreensTestBase {

    private static List items(MallActivity mall) {
        RecyclerView list = mall.findViewById(R.id.recyclerview);
        return ((com.pelraria.busniess.snake.adapter.MallAdapter) list.getAdapter()).getData();
    }

    private static MallBean.DataBean.InfoBean.ListBean item(MallActivity mall, int position) {
        return (MallBean.DataBean.InfoBean.ListBean) items(mall).get(position);
    }

    private MallActivity openMall() throws Exception {
        MallActivity.start(app);
        MallActivity mall = open(shadowOf(app).getNextStartedActivity(), MallActivity.class);
        StandInServerRule.runMainUntil(() -> !items(mall).isEmpty(), 10000);
        return mall;
    }

    @Test
    public void showsTheServersGroupsInTwoColumnsUnderTheBalanceHeader() throws Exception {
        MallActivity mall = openMall();

        // header, title, spacer, 3 items with a spacer after the second, title, spacer, 2 items
        assertEquals(11, items(mall).size());
        assertEquals(0, item(mall, 0).type);
        assertTrue(item(mall, 0).getName().contains("--"));
        assertEquals("热门兑换", item(mall, 1).getName());
        assertEquals(2, item(mall, 1).type);
        assertEquals("1元话费", item(mall, 3).getName());
        assertEquals(3, item(mall, 5).type);
        assertEquals(4, item(mall, 7).type);
        RecyclerView list = mall.findViewById(R.id.recyclerview);
        assertEquals(2, ((android.support.v7.widget.GridLayoutManager) list.getLayoutManager()).getSpanSizeLookup()
                .getSpanSize(0));
        assertEquals(1, ((android.support.v7.widget.GridLayoutManager) list.getLayoutManager()).getSpanSizeLookup()
                .getSpanSize(3));

        AppEvent balance = new AppEvent();
        balance.setType(25);
        balance.setData("1024");
        AppNotifier.getInstance().notifyEvent(balance);
        assertTrue(item(mall, 0).getName().contains("1024"));
    }

    @Test
    public void pullToRefreshAsksAgainAndTheCachedListShowsWithoutTheServer() throws Exception {
        MallActivity mall = openMall();
        server.part(ScreensEndpoints.class).addMallGroup("新品", new Object[][]{{"水杯", 20000}});
        SwipeRefreshLayout refresh = mall.findViewById(R.id.swiperefreshlayout);
        refresh.setRefreshing(true);
        // the refresh listener is what a pull calls
        java.lang.reflect.Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
        field.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) field.get(refresh)).onRefresh();
        StandInServerRule.runMainUntil(() -> items(mall).size() == 14, 10000);
        assertEquals(false, refresh.isRefreshing());

        ApiEndpoints.MALL_INFO = "https://127.0.0.1:1/nowhere";
        MallActivity again = openMall();
        assertEquals(14, items(again).size());
    }
}
