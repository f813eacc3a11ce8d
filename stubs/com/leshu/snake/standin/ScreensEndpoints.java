// Part of the stand-in for the app's servers (see StandInServer): the game screens' endpoints (the
// mall's items, the user centre's activity cards and wallet row, feedback). Paths as ApiEndpoints.load
// builds them.
package com.leshu.snake.standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ScreensEndpoints implements Endpoints {

    public static final String MALL_INFO = "/api/mall/info";
    public static final String ACTIVE_INFO = "/activity/index";
    public static final String FEEDBACK = "/api/feedback/submit";

    /** The mall's groups: a title and its items (name, img, price, url). */
    private final List<Map<String, Object>> mall = new ArrayList<>();
    /** What the feedback endpoint has been sent: tags, content. */
    private final List<String[]> feedback = new ArrayList<>();

    public ScreensEndpoints() {
        reset();
    }

    @Override
    public void register(StandInServer.Routes routes) {
        routes.add(MALL_INFO, request -> StandInServer.Reply.json(ok(GameEndpoints.map("info", mall()))));
        routes.add(ACTIVE_INFO, request -> StandInServer.Reply.json(ok(activeInfo())));
        routes.add(FEEDBACK, request -> StandInServer.Reply.json(feedback(request.param("tags"),
                request.param("content"))));
    }

    @Override
    public synchronized void reset() {
        mall.clear();
        feedback.clear();
        addMallGroup("热门兑换", new Object[][]{{"1元话费", 10000}, {"5元话费", 50000}, {"视频会员月卡", 150000}});
        addMallGroup("实物", new Object[][]{{"抱枕", 300000}, {"蓝牙耳机", 900000}});
    }

    /** Adds a group of items, each {name, price}. */
    public synchronized void addMallGroup(String title, Object[][] items) {
        List<Object> list = new ArrayList<>();
        for (Object[] item : items) {
            list.add(GameEndpoints.map("name", item[0], "img", "https://h5.example/avatar/" + (list.size() + 1)
                    + ".png", "price", item[1], "url", "https://h5.example/mall/item" + (list.size() + 1) + ".html"));
        }
        mall.add(GameEndpoints.map("title", title, "list", list));
    }

    public synchronized void clearMall() {
        mall.clear();
    }

    /** The feedback received so far, each {tags, content}. */
    public synchronized List<String[]> feedback() {
        return new ArrayList<>(feedback);
    }

    private synchronized List<Map<String, Object>> mall() {
        return new ArrayList<>(mall);
    }

    private static Map<String, Object> activeInfo() {
        List<Object> cards = new ArrayList<>();
        cards.add(GameEndpoints.map("title", "幸运转盘", "vice_title", "每天免费抽", "img",
                "https://h5.example/avatar/1.png", "url", "https://h5.example/activity/lucky.html"));
        cards.add(GameEndpoints.map("title", "猪场邮箱", "vice_title", "查看新消息", "img",
                "https://h5.example/avatar/2.png", "url", "type_pigEmail"));
        List<Object> wallet = new ArrayList<>();
        wallet.add(GameEndpoints.map("img", "https://h5.example/avatar/3.png", "url", "MallActivity", "page_style", "1"));
        wallet.add(GameEndpoints.map("img", "https://h5.example/avatar/4.png", "url",
                "https://h5.example/wallet/index.html", "page_style", "0"));
        return GameEndpoints.map("info", GameEndpoints.map(
                "act", GameEndpoints.map("detail", GameEndpoints.map("title", "活动", "list", cards)),
                "wallet", GameEndpoints.map("detail", GameEndpoints.map("list", wallet))));
    }

    private synchronized Map<String, Object> feedback(String tags, String content) {
        if (tags == null || tags.isEmpty()) {
            return GameEndpoints.map("code", 1, "message", "请选择反馈原因");
        }
        feedback.add(new String[]{tags, content == null ? "" : content});
        return GameEndpoints.map("code", 0, "message", "提交成功，感谢您的反馈");
    }

    private static Map<String, Object> ok(Object data) {
        return GameEndpoints.ok(data);
    }
}
