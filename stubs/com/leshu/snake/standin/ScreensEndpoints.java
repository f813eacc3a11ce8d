// Part of the stand-in for the app's servers (see StandInServer): the game screens' endpoints (the
// mall's goods, the user centre's activity cards and wallet row, feedback). Paths as ApiEndpoints.load
// builds them. The user's balance and gold are the game part's (GameEndpoints, /user/coins).
package com.leshu.snake.standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The mall's goods in groups, the user centre's cards and wallet entries (both a configuration the
 * server hands every user), and the feedbacks it has been sent. Every answer is
 * {"code","message","data"}; code 0 is success.
 */
public class ScreensEndpoints implements Endpoints {

    public static final String MALL_INFO = "/api/mall/info";
    public static final String ACTIVE_INFO = "/activity/index";
    public static final String FEEDBACK = "/api/feedback/submit";

    /** The wallet entry that opens the app's own mall instead of a page. */
    public static final String MALL_ENTRY = "MallActivity";
    /** The card that opens the app's mail screen instead of a page. */
    public static final String MAIL_ENTRY = "type_pigEmail";

    static final String IMG_PATH = "/img/";
    static final String IMG = "https://h5.example" + IMG_PATH;
    static final String WALLET_URL = "https://h5.example/wallet/index.html";

    // 商城分组与商品 {名称, 价格(猪币)}
    static final String[] MALL_GROUPS = {"话费充值", "实物兑换"};
    static final String[][] MALL_NAMES = {{"10元话费", "30元话费", "50元话费"}, {"贪吃蛇抱枕", "定制水杯"}};
    static final int[][] MALL_PRICES = {{1000, 3000, 5000}, {8000, 4000}};

    // 个人中心活动卡片 {标题, 副标题, 地址}
    static final String ACT_TITLE = "精彩活动";
    static final String[][] CARDS = {
            {"每日红包", "天天领红包", "https://h5.example/activity/redpacket.html"},
            {"猪场邮箱", "查看你的邮件", MAIL_ENTRY}};
    // 钱包入口 {地址, page_style}
    static final String[][] WALLET = {{MALL_ENTRY, "0"}, {WALLET_URL, "1"}};

    private final List<Feedback> feedbacks = new ArrayList<>();
    private final List<Map<String, Object>> extraGoods = new ArrayList<>();
    private int cardCount = CARDS.length;

    @Override
    public void register(StandInServer.Routes routes) {
        add(routes, MALL_INFO, request -> ok(map("info", mallGroups())));
        add(routes, ACTIVE_INFO, request -> ok(map("info", activeInfo())));
        add(routes, FEEDBACK, this::feedback);
        // the pictures the answers name, one colour each
        List<String> pictures = new ArrayList<>();
        for (int i = 0; i < CARDS.length; i++) {
            pictures.add("card_" + i);
        }
        for (int i = 0; i < WALLET.length; i++) {
            pictures.add("wallet_" + i);
        }
        for (int i = 0; i < MALL_GROUPS.length; i++) {
            for (int j = 0; j < MALL_NAMES[i].length; j++) {
                pictures.add("mall_" + i + "_" + j);
            }
        }
        pictures.add("mall_new");
        for (int i = 0; i < pictures.size(); i++) {
            int rgb = 0x2E7D32 + i * 0x1F3A17;
            routes.add(IMG_PATH + pictures.get(i) + ".png", request -> StandInServer.Reply.bytes("image/png", picture(rgb)));
        }
    }

    @Override
    public synchronized void reset() {
        feedbacks.clear();
        extraGoods.clear();
        cardCount = CARDS.length;
    }

    /** Puts new goods on sale in the last group, from the next answer on. */
    public synchronized void addGoods(String name, int price) {
        extraGoods.add(map("name", name, "img", IMG + "mall_new.png", "price", price));
    }

    /** Hands out only the first {@code count} activity cards from now on (the wallet stays). */
    public synchronized void setCardCount(int count) {
        cardCount = Math.min(count, CARDS.length);
    }

    /** The feedbacks received so far, oldest first. */
    public synchronized List<Feedback> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    private interface Action {
        Object run(StandInServer.Request request);
    }

    private void add(StandInServer.Routes routes, String path, Action action) {
        routes.add(path, request -> {
            String token = request.param("lt");
            if (token == null || token.isEmpty()) {
                return StandInServer.Reply.json(fail(-2, "未登录"));
            }
            synchronized (this) {
                return StandInServer.Reply.json(action.run(request));
            }
        });
    }

    // ---- 商城 ----

    private List<Object> mallGroups() {
        List<Object> groups = new ArrayList<>();
        for (int i = 0; i < MALL_GROUPS.length; i++) {
            List<Object> goods = new ArrayList<>();
            for (int j = 0; j < MALL_NAMES[i].length; j++) {
                goods.add(map("name", MALL_NAMES[i][j], "img", IMG + "mall_" + i + "_" + j + ".png",
                        "price", MALL_PRICES[i][j]));
            }
            if (i == MALL_GROUPS.length - 1) {
                goods.addAll(extraGoods);
            }
            groups.add(map("title", MALL_GROUPS[i], "list", goods));
        }
        return groups;
    }

    // ---- 个人中心 ----

    private Map<String, Object> activeInfo() {
        List<Object> cards = new ArrayList<>();
        for (int i = 0; i < cardCount; i++) {
            cards.add(map("title", CARDS[i][0], "vice_title", CARDS[i][1], "img", IMG + "card_" + i + ".png",
                    "url", CARDS[i][2]));
        }
        List<Object> wallet = new ArrayList<>();
        for (int i = 0; i < WALLET.length; i++) {
            wallet.add(map("img", IMG + "wallet_" + i + ".png", "url", WALLET[i][0], "page_style", WALLET[i][1]));
        }
        return map("act", map("detail", map("title", ACT_TITLE, "list", cards)),
                "wallet", map("detail", map("list", wallet)));
    }

    // ---- 反馈 ----

    /** Keeps a feedback that names at least one reason; the text may be empty. */
    private Object feedback(StandInServer.Request request) {
        String tags = request.param("tags");
        if (tags == null || tags.replace(",", "").trim().isEmpty()) {
            return fail(1, "请选择反馈原因");
        }
        String content = request.param("content");
        feedbacks.add(new Feedback(request.param("lt"), tags, content == null ? "" : content));
        return map("code", 0, "message", "提交成功，感谢您的反馈", "data", new LinkedHashMap<>());
    }

    /** One feedback as the server got it. */
    public static class Feedback {
        public final String token;
        public final String tags;
        public final String content;

        Feedback(String token, String tags, String content) {
            this.token = token;
            this.tags = tags;
            this.content = content;
        }
    }

    // ---- 工具 ----

    /** An 8x8 picture in one colour. */
    private static byte[] picture(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                image.setRGB(x, y, rgb & 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static Map<String, Object> map(Object... keyValues) {
        return GameEndpoints.map(keyValues);
    }

    static Map<String, Object> ok(Object data) {
        return GameEndpoints.ok(data);
    }

    static Map<String, Object> fail(int code, String message) {
        return GameEndpoints.fail(code, message);
    }
}
