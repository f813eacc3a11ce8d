// Part of the stand-in for the app's servers (see StandInServer): the game's endpoints (user totals,
// sign-in, tasks, settlements, matching, skins, cultivate, lottery, rank) and the user state they keep.
// Paths as ApiEndpoints.load builds them.
package com.leshu.snake.standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * One user per login token ("lt"): gold and tickets that settlements, rewards and purchases move up
 * and down, a seven-day sign-in cycle, daily tasks, boxes and achievements fed by the games played,
 * skins, cultivate levels, lottery turns and a rank. Every answer is {"code","message","data"};
 * code 0 is success, any other code says why nothing changed.
 */
public class GameEndpoints implements Endpoints {

    public static final String USER_INFO = "/user/info";
    public static final String BALANCE = "/user/coins";
    public static final String GAME_TYPE = "/api/game/type";
    public static final String SIGN_INFO = "/api/sign/info";
    public static final String SIGN_IN = "/api/sign/sign";
    public static final String SIGN_HISTORY = "/api/sign/history";
    public static final String SIGN_DOUBLE = "/api/sign/double";
    public static final String DAILY_TASK_LIST = "/task/daily_list";
    public static final String ACHIEVEMENT_LIST = "/task/achievement_list";
    public static final String DO_TASK = "/task/do";
    public static final String DOUBLE_TASK = "/task/double";
    public static final String NEW_USER_TASK_LIST = "/task/new_user_list";
    public static final String DO_NEW_USER_TASK = "/task/new_user_do";
    public static final String SETTLE = "/api/settle/score";
    public static final String SETTLE_DOUBLE = "/api/settle/score_double";
    public static final String SETTLE_ENDLESS = "/api/settle/endless";
    public static final String SETTLE_ENDLESS_DOUBLE = "/api/settle/endless_double";
    public static final String SETTLE_RED_PACKET = "/api/settle/red_packet";
    public static final String SETTLE_RED_PACKET_DOUBLE = "/api/settle/red_packet_double";
    public static final String SETTLE_PROP = "/api/settle/prop";
    public static final String SETTLE_PROP_DOUBLE = "/api/settle/prop_double";
    public static final String SETTLE_CONFRONTATION_REWARD = "/api/settle/confrontation";
    public static final String SETTLE_CONFRONTATION_DOUBLE_REWARD = "/api/settle/confrontation_double";
    public static final String NEW_REWARD = "/reward/fresh";
    public static final String TEAM_SETTLE = "/api/settle/team";
    public static final String PLAYER_INFO = "/api/game/player_info";
    public static final String SKIN_LIST = "/api/skin/list";
    public static final String CHANGE_SKIN = "/api/skin/change";
    public static final String BUY_SKIN = "/api/skin/buy";
    public static final String CULTIVATE_LIST = "/api/cultivate/list";
    public static final String UPDATE_CULTIVATE = "/api/cultivate/update";
    public static final String LOTTERY_INDEX = "/api/lottery/index";
    public static final String LOTTERY_TURN = "/api/lottery/turn";
    public static final String LOTTERY_FREE_TURN = "/api/lottery/free_turn";
    public static final String LOTTERY_ADD_TIME = "/api/lottery/add_time";
    public static final String LOTTERY_SUPER_BOX = "/api/lottery/super_box";
    public static final String DUAN_INDEX = "/api/duan/index";
    public static final String DUAN_SETTLE = "/api/duan/settle";

    static final String CASH_URL = "https://h5.example/wallet/withdrawal.html";

    // 签到奖励（第1-7天）
    static final int[] SIGN_GOLD = {100, 0, 200, 0, 300, 0, 0};
    static final int[] SIGN_TICKET = {0, 50, 0, 80, 0, 100, 500};

    // 日常任务 {task_num, need, gold, ticket, exp}，进度见 dailyFinish
    static final String[] DAILY_NAMES = {"完成1局游戏", "完成3局游戏", "累计击杀10条蛇", "完成每日签到"};
    static final int[][] DAILY = {{1, 1, 100, 0, 20}, {2, 3, 0, 50, 30}, {3, 10, 200, 0, 30}, {4, 1, 0, 30, 20}};
    // 宝箱 {task_num, need exp, gold, ticket}
    static final int[][] BOXES = {{101, 20, 100, 0}, {102, 50, 200, 0}, {103, 80, 300, 0}, {104, 100, 0, 100}};
    // 成就 {task_num, need, gold, ticket}，进度见 achievementFinish
    static final String[] ACHIEVEMENT_NAMES = {"累计游戏10局", "累计击杀50条蛇", "长度达到500", "拥有3款皮肤"};
    static final int[][] ACHIEVEMENTS = {{201, 10, 0, 100}, {202, 50, 500, 0}, {203, 500, 300, 0}, {204, 3, 0, 200}};
    // 新手任务 {scene_id, need, ticket}
    static final String[] NEW_USER_TASK_IDS = {"n1", "n2", "n3"};
    static final String[] NEW_USER_TASK_NAMES = {"完成1局对战", "抽奖1次", "获得1款新皮肤"};
    static final int[][] NEW_USER_TASKS = {{1, 1, 50}, {2, 1, 50}, {3, 1, 100}};
    // 皮肤 {skin_num, get_type (0 default, 1 gold, 2 ticket, 3 video), price}
    static final String[] SKIN_NAMES = {"经典", "火焰", "冰霜", "彩虹", "黄金"};
    static final int[][] SKINS = {{1, 0, 0}, {2, 1, 500}, {3, 1, 1000}, {4, 3, 0}, {5, 2, 200}};
    static final float[][] SKIN_BONUS = {{0f, 0f}, {0.05f, 0.05f}, {0.1f, 0.1f}, {0.05f, 0.1f}, {0.2f, 0.2f}};
    // 培养
    static final String[] CULTIVATE_TYPES = {"length", "speed", "gold"};
    static final String[] CULTIVATE_NAMES = {"初始长度", "移动速度", "金币加成"};
    static final int CULTIVATE_MAX_LEVEL = 10;
    // 抽奖格子 {gold, ticket}
    static final int[][] PRIZES = {{50, 0}, {0, 10}, {100, 0}, {0, 20}, {200, 0}, {0, 50}, {500, 0}, {0, 100}};
    static final int LOTTERY_TIMES = 3;
    static final int LOTTERY_FREE_TIMES = 2;
    static final int LOTTERY_ADD_TIMES = 3;
    static final int SUPER_BOX_NEED = 5;
    static final int SUPER_BOX_TICKET = 200;
    static final int CONFRONTATION_NEED = 3;
    static final String[] DUAN_NAMES = {"青铜", "白银", "黄金", "铂金", "钻石", "王者"};
    static final int DUAN_STARS = 3;
    static final String[] ROBOT_NAMES = {"小青蛇", "贪吃王", "蛇蛇大作战", "一口吃成胖子", "风一样的蛇",
            "长长长", "别追我", "红包猎人", "夜行蛇", "无敌小蛇"};

    private final Map<String, User> users = new HashMap<>();

    @Override
    public void register(StandInServer.Routes routes) {
        add(routes, USER_INFO, (u, r) -> ok(userInfo(u)));
        add(routes, BALANCE, (u, r) -> ok(map("balance", u.ticket, "gold", u.gold)));
        add(routes, GAME_TYPE, (u, r) -> ok(map("game_type", 1)));
        add(routes, SIGN_INFO, (u, r) -> ok(signData(u, 0, 0)));
        add(routes, SIGN_IN, (u, r) -> sign(u, u.today(), false));
        add(routes, SIGN_HISTORY, (u, r) -> signHistory(u, r.param("date")));
        add(routes, SIGN_DOUBLE, (u, r) -> sign(u, u.today(), true));
        add(routes, DAILY_TASK_LIST, (u, r) -> ok(dailyData(u)));
        add(routes, ACHIEVEMENT_LIST, (u, r) -> ok(map("achievement_list", achievementList(u))));
        add(routes, DO_TASK, (u, r) -> doTask(u, toInt(r.param("type")), toInt(r.param("task_num")), false));
        add(routes, DOUBLE_TASK, (u, r) -> doTask(u, toInt(r.param("type")), toInt(r.param("task_num")), true));
        add(routes, NEW_USER_TASK_LIST, (u, r) -> ok(newUserTaskData(u)));
        add(routes, DO_NEW_USER_TASK, (u, r) -> doNewUserTask(u, r.param("task_num")));
        add(routes, SETTLE, (u, r) -> settle(u, "fight", r));
        add(routes, SETTLE_ENDLESS, (u, r) -> settle(u, "endless", r));
        add(routes, SETTLE_RED_PACKET, (u, r) -> settle(u, "red_packet", r));
        add(routes, SETTLE_PROP, (u, r) -> settle(u, "prop", r));
        add(routes, SETTLE_DOUBLE, (u, r) -> settleDouble(u, "fight"));
        add(routes, SETTLE_ENDLESS_DOUBLE, (u, r) -> settleDouble(u, "endless"));
        add(routes, SETTLE_RED_PACKET_DOUBLE, (u, r) -> settleDouble(u, "red_packet"));
        add(routes, SETTLE_PROP_DOUBLE, (u, r) -> settleDouble(u, "prop"));
        add(routes, SETTLE_CONFRONTATION_REWARD, (u, r) -> confrontation(u, false));
        add(routes, SETTLE_CONFRONTATION_DOUBLE_REWARD, (u, r) -> confrontation(u, true));
        add(routes, NEW_REWARD, (u, r) -> newReward(u));
        add(routes, TEAM_SETTLE, (u, r) -> settle(u, "team", r));
        add(routes, PLAYER_INFO, (u, r) -> ok(players(toInt(r.param("num")))));
        add(routes, SKIN_LIST, (u, r) -> ok(map("current_skin", u.skin, "list", skinList(u))));
        add(routes, CHANGE_SKIN, (u, r) -> changeSkin(u, toInt(r.param("skin_num"))));
        add(routes, BUY_SKIN, (u, r) -> buySkin(u, toInt(r.param("skin_num"))));
        add(routes, CULTIVATE_LIST, (u, r) -> ok(map("list", cultivateList(u))));
        add(routes, UPDATE_CULTIVATE, (u, r) -> updateCultivate(u, r.param("cultivate_type")));
        add(routes, LOTTERY_INDEX, (u, r) -> ok(lotteryData(u)));
        add(routes, LOTTERY_TURN, (u, r) -> lotteryTurn(u, false));
        add(routes, LOTTERY_FREE_TURN, (u, r) -> lotteryTurn(u, true));
        add(routes, LOTTERY_ADD_TIME, (u, r) -> lotteryAddTime(u));
        add(routes, LOTTERY_SUPER_BOX, (u, r) -> lotterySuperBox(u));
        add(routes, DUAN_INDEX, (u, r) -> ok(duanData(u, 0)));
        add(routes, DUAN_SETTLE, (u, r) -> duanSettle(u));
    }

    @Override
    public synchronized void reset() {
        users.clear();
    }

    /** The user behind this login token (made on first use), for tests that set up or read its state. */
    public synchronized User user(String token) {
        User user = users.get(token);
        if (user == null) {
            user = new User();
            users.put(token, user);
        }
        user.rollDay();
        return user;
    }

    private interface Action {
        Object run(User user, StandInServer.Request request);
    }

    private void add(StandInServer.Routes routes, String path, Action action) {
        routes.add(path, request -> {
            String token = request.param("lt");
            if (token == null || token.isEmpty()) {
                return StandInServer.Reply.json(fail(-2, "未登录"));
            }
            synchronized (this) {
                return StandInServer.Reply.json(action.run(user(token), request));
            }
        });
    }

    // ---- 用户信息 ----

    private Map<String, Object> userInfo(User u) {
        int[] skin = SKINS[u.skin - 1];
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("cash_url", CASH_URL);
        data.put("balance", u.ticket);
        data.put("gold", u.gold);
        data.put("is_sign", u.signed[u.today()] ? 1 : 0);
        data.put("daily_tips", dailyTips(u));
        data.put("achievement_tips", achievementTips(u));
        data.put("sign_tips", !u.signed[u.today()]);
        data.put("is_new", u.totalGames == 0);
        data.put("o_scene_num", u.totalGames);
        data.put("invite_num", 0);
        data.put("invite_ticket", 0);
        data.put("current_skin", map("skin_num", skin[0], "increase_length", SKIN_BONUS[u.skin - 1][0],
                "increase_gold", SKIN_BONUS[u.skin - 1][1]));
        data.put("new_user_reward", newUserReward(u));
        data.put("new_user_task", map("is_show", newUserTaskShow(u), "tips", newUserTaskTips(u)));
        return data;
    }

    private Map<String, Object> newUserReward(User u) {
        return map("is_show", u.newRewardTimes > 0, "surplus_times", u.newRewardTimes);
    }

    // ---- 签到 ----

    private Map<String, Object> signData(User u, int gold, int ticket) {
        List<Object> info = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            Map<String, Object> day = new LinkedHashMap<>();
            day.put("day", i + 1);
            day.put("date", u.date(i));
            day.put("is_sign", u.signed[i] ? 1 : 0);
            day.put("is_double", u.signDoubled[i] ? 1 : 0);
            day.put("is_today", i == u.today() ? 1 : 0);
            day.put("ticket", SIGN_TICKET[i]);
            day.put("gold", SIGN_GOLD[i]);
            info.add(day);
        }
        return map("info", info, "sign_tips", !u.signed[u.today()], "gold", gold, "ticket", ticket);
    }

    /** Signs a day of the cycle, or (double) pays today's reward a second time. */
    private Object sign(User u, int day, boolean doubled) {
        if (doubled) {
            if (!u.signed[day]) {
                return fail(1, "今日还未签到");
            }
            if (u.signDoubled[day]) {
                return fail(2, "已领取双倍");
            }
            u.signDoubled[day] = true;
        } else {
            if (u.signed[day]) {
                return fail(1, "已签到");
            }
            u.signed[day] = true;
        }
        u.add(SIGN_GOLD[day], SIGN_TICKET[day]);
        return ok(signData(u, SIGN_GOLD[day], SIGN_TICKET[day]));
    }

    /** Back-signs an earlier day of this cycle, named by its date. */
    private Object signHistory(User u, String date) {
        for (int i = 0; i < u.today(); i++) {
            if (u.date(i).equals(date)) {
                return sign(u, i, false);
            }
        }
        return fail(3, "不能补签这一天");
    }

    // ---- 任务 ----

    private int dailyFinish(User u, int index) {
        switch (index) {
            case 0:
            case 1:
                return Math.min(u.todayGames, DAILY[index][1]);
            case 2:
                return Math.min(u.todayKills, DAILY[index][1]);
            default:
                return u.signed[u.today()] ? 1 : 0;
        }
    }

    private int achievementFinish(User u, int index) {
        int value;
        switch (index) {
            case 0:
                value = u.totalGames;
                break;
            case 1:
                value = u.totalKills;
                break;
            case 2:
                value = u.mostLength;
                break;
            default:
                value = u.skins.size();
        }
        return Math.min(value, ACHIEVEMENTS[index][1]);
    }

    /** 0 not done, 1 done and waiting, 2 received. */
    private int status(User u, int type, int taskNum, int finish, int need) {
        if (u.received.contains(type + ":" + taskNum)) {
            return 2;
        }
        return finish >= need ? 1 : 0;
    }

    private int currentExp(User u) {
        int exp = 0;
        for (int[] task : DAILY) {
            if (u.received.contains("1:" + task[0])) {
                exp += task[4];
            }
        }
        return exp;
    }

    private Map<String, Object> dailyData(User u) {
        int exp = currentExp(u);
        List<Object> boxes = new ArrayList<>();
        for (int[] box : BOXES) {
            boxes.add(map("need", box[1], "status", status(u, 2, box[0], exp, box[1]), "task_num", box[0],
                    "actentryid", "1000039", "materialid", "box" + box[0]));
        }
        List<Object> daily = new ArrayList<>();
        for (int i = 0; i < DAILY.length; i++) {
            int[] task = DAILY[i];
            int finish = dailyFinish(u, i);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("name", DAILY_NAMES[i]);
            item.put("ticket", task[3]);
            item.put("gold", task[2]);
            item.put("status", status(u, 1, task[0], finish, task[1]));
            item.put("exp", task[4]);
            item.put("need", task[1]);
            item.put("finish", finish);
            item.put("task_num", task[0]);
            item.put("actentryid", "1000039");
            item.put("materialid", "daily" + task[0]);
            daily.add(item);
        }
        return map("speed_progress_list", boxes, "daily_list", daily, "current_exp", exp);
    }

    private List<Object> achievementList(User u) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < ACHIEVEMENTS.length; i++) {
            int[] task = ACHIEVEMENTS[i];
            int finish = achievementFinish(u, i);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("name", ACHIEVEMENT_NAMES[i]);
            item.put("ticket", task[3]);
            item.put("gold", task[2]);
            item.put("status", status(u, 3, task[0], finish, task[1]));
            item.put("need", task[1]);
            item.put("finish", finish);
            item.put("task_num", task[0]);
            item.put("actentryid", "1000047");
            item.put("materialid", "achievement" + task[0]);
            list.add(item);
        }
        return list;
    }

    private boolean dailyTips(User u) {
        int exp = currentExp(u);
        for (int i = 0; i < DAILY.length; i++) {
            if (status(u, 1, DAILY[i][0], dailyFinish(u, i), DAILY[i][1]) == 1) {
                return true;
            }
        }
        for (int[] box : BOXES) {
            if (status(u, 2, box[0], exp, box[1]) == 1) {
                return true;
            }
        }
        return false;
    }

    private boolean achievementTips(User u) {
        for (int i = 0; i < ACHIEVEMENTS.length; i++) {
            if (status(u, 3, ACHIEVEMENTS[i][0], achievementFinish(u, i), ACHIEVEMENTS[i][1]) == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Receives a task's reward (type 1 daily, 2 box, 3 achievement); daily tasks and achievements
     * may then be doubled once (after a video), boxes not.
     */
    private Object doTask(User u, int type, int taskNum, boolean doubled) {
        int gold = -1;
        int ticket = 0;
        int status = 0;
        if (type == 1) {
            for (int i = 0; i < DAILY.length; i++) {
                if (DAILY[i][0] == taskNum) {
                    gold = DAILY[i][2];
                    ticket = DAILY[i][3];
                    status = status(u, 1, taskNum, dailyFinish(u, i), DAILY[i][1]);
                }
            }
        } else if (type == 2) {
            int exp = currentExp(u);
            for (int[] box : BOXES) {
                if (box[0] == taskNum) {
                    gold = box[2];
                    ticket = box[3];
                    status = status(u, 2, taskNum, exp, box[1]);
                }
            }
        } else if (type == 3) {
            for (int i = 0; i < ACHIEVEMENTS.length; i++) {
                if (ACHIEVEMENTS[i][0] == taskNum) {
                    gold = ACHIEVEMENTS[i][2];
                    ticket = ACHIEVEMENTS[i][3];
                    status = status(u, 3, taskNum, achievementFinish(u, i), ACHIEVEMENTS[i][1]);
                }
            }
        }
        if (gold < 0) {
            return fail(1, "任务不存在");
        }
        String key = type + ":" + taskNum;
        if (doubled) {
            if (type == 2 || status != 2) {
                return fail(2, "不能双倍领取");
            }
            if (!u.doubledTasks.add(key)) {
                return fail(3, "已领取双倍");
            }
        } else {
            if (status == 0) {
                return fail(2, "任务未完成");
            }
            if (status == 2) {
                return fail(3, "已领取");
            }
            u.received.add(key);
        }
        u.add(gold, ticket);
        return ok(map("daily_tips", dailyTips(u), "achievement_tips", achievementTips(u), "gold", gold,
                "ticket", ticket, "is_double", !doubled && type != 2 ? 1 : 0));
    }

    private boolean newUserTaskDone(User u, int index) {
        switch (index) {
            case 0:
                return u.totalGames > 0;
            case 1:
                return u.lotteryCount > 0;
            default:
                return u.skins.size() > 1;
        }
    }

    private boolean newUserTaskShow(User u) {
        for (String id : NEW_USER_TASK_IDS) {
            if (!u.newUserTasks.contains(id)) {
                return true;
            }
        }
        return false;
    }

    private boolean newUserTaskTips(User u) {
        for (int i = 0; i < NEW_USER_TASK_IDS.length; i++) {
            if (!u.newUserTasks.contains(NEW_USER_TASK_IDS[i]) && newUserTaskDone(u, i)) {
                return true;
            }
        }
        return false;
    }

    private Map<String, Object> newUserTaskData(User u) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < NEW_USER_TASK_IDS.length; i++) {
            int status = u.newUserTasks.contains(NEW_USER_TASK_IDS[i]) ? 2 : newUserTaskDone(u, i) ? 1 : 0;
            list.add(map("task_id", NEW_USER_TASK_IDS[i], "scene_id", NEW_USER_TASKS[i][0],
                    "name", NEW_USER_TASK_NAMES[i], "need", NEW_USER_TASKS[i][1],
                    "finish", status > 0 ? 1 : 0, "status", status, "ticket", NEW_USER_TASKS[i][2]));
        }
        return map("is_show", newUserTaskShow(u), "list", list);
    }

    private Object doNewUserTask(User u, String taskId) {
        for (int i = 0; i < NEW_USER_TASK_IDS.length; i++) {
            if (NEW_USER_TASK_IDS[i].equals(taskId)) {
                if (u.newUserTasks.contains(taskId)) {
                    return fail(3, "已领取");
                }
                if (!newUserTaskDone(u, i)) {
                    return fail(2, "任务未完成");
                }
                u.newUserTasks.add(taskId);
                u.add(0, NEW_USER_TASKS[i][2]);
                return ok(map("task_id", taskId, "ticket", NEW_USER_TASKS[i][2], "gold", 0,
                        "new_user_task_tips", newUserTaskTips(u)));
            }
        }
        return fail(1, "任务不存在");
    }

    // ---- 结算 ----

    /**
     * Pays one round: fight (rank, kills, packets, length), endless (kills, packets, length), red
     * packet (packets), prop (rank, kills, length) or team (result, kills). The reward is kept so
     * that the matching double endpoint can pay it once more.
     */
    private Object settle(User u, String kind, StandInServer.Request r) {
        int rank = toInt(r.param("rank"));
        int kills = toInt(r.param("killnum"));
        int packets = toInt(r.param("packet"));
        int length = toInt(r.param("length"));
        int gold;
        int ticket;
        int multiple;
        boolean newMost = false;
        if ("red_packet".equals(kind)) {
            gold = 0;
            ticket = packets * 10;
            multiple = 3;
        } else if ("endless".equals(kind)) {
            gold = length / 10 + kills * 10;
            ticket = packets * 10;
            multiple = 2;
            newMost = length > u.mostEndlessLength;
            u.mostEndlessLength = Math.max(u.mostEndlessLength, length);
        } else if ("team".equals(kind)) {
            boolean won = toInt(r.param("match_result")) == 1;
            gold = kills * 20 + (won ? 200 : 50);
            ticket = won ? 20 : 0;
            multiple = 1;
        } else {
            gold = kills * 20 + Math.max(0, 11 - rank) * 10;
            ticket = "fight".equals(kind) ? packets * 10 : 0;
            multiple = 2;
        }
        u.todayGames++;
        u.totalGames++;
        u.todayKills += kills;
        u.totalKills += kills;
        u.mostLength = Math.max(u.mostLength, length);
        if (!"red_packet".equals(kind) && !"endless".equals(kind)) {
            u.rankGames++;
            u.lastRank = rank;
        }
        if ("fight".equals(kind)) {
            u.fightRounds++;
        }
        u.add(gold, ticket);
        u.lastSettle = new Settle(kind, gold, ticket, multiple);

        Map<String, Object> data = settleData(u, gold, ticket);
        data.put("multiple", multiple);
        data.put("mostlength", "endless".equals(kind) ? u.mostEndlessLength : u.mostLength);
        data.put("is_new_most_length", newMost);
        data.put("remove_again_scene", false);
        data.put("confrontation_reward", map("show", u.fightRounds >= CONFRONTATION_NEED,
                "current", Math.min(u.fightRounds, CONFRONTATION_NEED), "need", CONFRONTATION_NEED));
        return ok(data);
    }

    private Map<String, Object> settleData(User u, int gold, int ticket) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("gold", gold);
        data.put("ticket", ticket);
        data.put("invite_ticket", 0);
        data.put("daily_tips", dailyTips(u));
        data.put("achievement_tips", achievementTips(u));
        data.put("new_user_task_tips", newUserTaskTips(u));
        data.put("new_user_reward", newUserReward(u));
        return data;
    }

    /** Pays the last round of this kind (multiple - 1) times more, once. */
    private Object settleDouble(User u, String kind) {
        Settle last = u.lastSettle;
        if (last == null || !last.kind.equals(kind)) {
            return fail(1, "没有可翻倍的奖励");
        }
        if (last.doubled) {
            return fail(2, "已领取过翻倍奖励");
        }
        last.doubled = true;
        int gold = last.gold * (last.multiple - 1);
        int ticket = last.ticket * (last.multiple - 1);
        u.add(gold, ticket);
        Map<String, Object> data = settleData(u, gold, ticket);
        data.put("multiple", last.multiple);
        return ok(data);
    }

    /** After CONFRONTATION_NEED fights the confrontation reward is paid; it may be doubled once. */
    private Object confrontation(User u, boolean doubled) {
        int gold = 200;
        int ticket = 50;
        if (doubled) {
            if (!u.confrontationToDouble) {
                return fail(2, "没有可翻倍的奖励");
            }
            u.confrontationToDouble = false;
        } else {
            if (u.fightRounds < CONFRONTATION_NEED) {
                return fail(1, "对局次数不足");
            }
            u.fightRounds -= CONFRONTATION_NEED;
            u.confrontationToDouble = true;
        }
        u.add(gold, ticket);
        return ok(settleData(u, gold, ticket));
    }

    /** 新人红包券：每次100，共3次 */
    private Object newReward(User u) {
        if (u.newRewardTimes <= 0) {
            return fail(1, "新人奖励已领完");
        }
        u.newRewardTimes--;
        u.add(0, 100);
        return ok(map("ticket", 100, "is_show", u.newRewardTimes > 0, "surplus_times", u.newRewardTimes));
    }

    // ---- 匹配 ----

    private List<Object> players(int num) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < num; i++) {
            list.add(map("avatar_url", "https://h5.example/avatar/" + (i + 1) + ".png",
                    "nick_name", ROBOT_NAMES[i % ROBOT_NAMES.length]));
        }
        return list;
    }

    // ---- 皮肤 ----

    private List<Object> skinList(User u) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < SKINS.length; i++) {
            int[] skin = SKINS[i];
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("skin_num", skin[0]);
            item.put("name", SKIN_NAMES[i]);
            item.put("get_type", skin[1]);
            item.put("price", skin[2]);
            item.put("increase_length", SKIN_BONUS[i][0]);
            item.put("increase_gold", SKIN_BONUS[i][1]);
            item.put("is_have", u.skins.contains(skin[0]) ? 1 : 0);
            item.put("is_use", u.skin == skin[0] ? 1 : 0);
            list.add(item);
        }
        return list;
    }

    private Object changeSkin(User u, int skinNum) {
        if (!u.skins.contains(skinNum)) {
            return fail(1, "还未拥有该皮肤");
        }
        u.skin = skinNum;
        return ok(map("skin_num", skinNum));
    }

    /** Buys a skin with gold or tickets (a video skin costs nothing); the answer says what it cost. */
    private Object buySkin(User u, int skinNum) {
        if (skinNum < 1 || skinNum > SKINS.length) {
            return fail(1, "皮肤不存在");
        }
        if (u.skins.contains(skinNum)) {
            return fail(2, "已拥有该皮肤");
        }
        int[] skin = SKINS[skinNum - 1];
        int gold = skin[1] == 1 ? skin[2] : 0;
        int ticket = skin[1] == 2 ? skin[2] : 0;
        if (u.gold < gold) {
            return fail(3, "金币不足");
        }
        if (u.ticket < ticket) {
            return fail(3, "红包券不足");
        }
        u.add(-gold, -ticket);
        u.skins.add(skinNum);
        return ok(map("skin_num", skinNum, "consume_gold", gold, "consume_ticket", ticket,
                "achievement_tips", achievementTips(u), "new_user_task_tips", newUserTaskTips(u)));
    }

    // ---- 培养 ----

    private static int cultivateCost(int level) {
        return 100 * (level + 1);
    }

    private List<Object> cultivateList(User u) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < CULTIVATE_TYPES.length; i++) {
            int level = u.cultivate[i];
            list.add(map("cultivate_type", CULTIVATE_TYPES[i], "name", CULTIVATE_NAMES[i], "level", level,
                    "max_level", CULTIVATE_MAX_LEVEL, "consume_gold", cultivateCost(level)));
        }
        return list;
    }

    private Object updateCultivate(User u, String type) {
        for (int i = 0; i < CULTIVATE_TYPES.length; i++) {
            if (CULTIVATE_TYPES[i].equals(type)) {
                int level = u.cultivate[i];
                if (level >= CULTIVATE_MAX_LEVEL) {
                    return fail(2, "已满级");
                }
                int cost = cultivateCost(level);
                if (u.gold < cost) {
                    return fail(3, "金币不足");
                }
                u.cultivate[i] = level + 1;
                u.add(-cost, 0);
                return ok(map("cultivate_type", type, "level", level + 1, "consume_gold", cost,
                        "consume_ticket", 0));
            }
        }
        return fail(1, "培养项不存在");
    }

    // ---- 抽奖 ----

    private Map<String, Object> lotteryData(User u) {
        List<Object> prizes = new ArrayList<>();
        for (int i = 0; i < PRIZES.length; i++) {
            prizes.add(map("index", i, "gold", PRIZES[i][0], "ticket", PRIZES[i][1]));
        }
        return map("times", u.lotteryTimes, "free_times", u.lotteryFreeTimes, "add_times", u.lotteryAddTimes,
                "prizes", prizes, "super_box", map("current", u.superBox, "need", SUPER_BOX_NEED));
    }

    /** One turn, paid from the day's turns or (after a video) from the free ones; the slots come round in order. */
    private Object lotteryTurn(User u, boolean free) {
        if (free) {
            if (u.lotteryFreeTimes <= 0) {
                return fail(1, "今日免费次数已用完");
            }
            u.lotteryFreeTimes--;
        } else {
            if (u.lotteryTimes <= 0) {
                return fail(1, "抽奖次数不足");
            }
            u.lotteryTimes--;
        }
        int index = u.lotteryCount % PRIZES.length;
        u.lotteryCount++;
        u.superBox = Math.min(u.superBox + 1, SUPER_BOX_NEED);
        u.add(PRIZES[index][0], PRIZES[index][1]);
        return ok(map("index", index, "gold", PRIZES[index][0], "ticket", PRIZES[index][1],
                "times", u.lotteryTimes, "free_times", u.lotteryFreeTimes, "super_box", u.superBox,
                "new_user_task_tips", newUserTaskTips(u)));
    }

    private Object lotteryAddTime(User u) {
        if (u.lotteryAddTimes <= 0) {
            return fail(1, "今日次数已用完");
        }
        u.lotteryAddTimes--;
        u.lotteryTimes++;
        return ok(map("times", u.lotteryTimes, "add_times", u.lotteryAddTimes));
    }

    private Object lotterySuperBox(User u) {
        if (u.superBox < SUPER_BOX_NEED) {
            return fail(1, "进度不足");
        }
        u.superBox = 0;
        u.add(0, SUPER_BOX_TICKET);
        return ok(map("gold", 0, "ticket", SUPER_BOX_TICKET, "super_box", u.superBox));
    }

    // ---- 段位 ----

    private Map<String, Object> duanData(User u, int change) {
        return map("level", u.duanLevel + 1, "name", DUAN_NAMES[u.duanLevel], "star", u.duanStar,
                "need_star", DUAN_STARS, "change", change);
    }

    /** Counts the rounds played since the last call: a top-3 rank wins a star, below 5th loses one. */
    private Object duanSettle(User u) {
        int change = 0;
        if (u.rankGames > u.duanGames) {
            u.duanGames = u.rankGames;
            if (u.lastRank >= 1 && u.lastRank <= 3) {
                change = 1;
                if (u.duanStar < DUAN_STARS) {
                    u.duanStar++;
                } else if (u.duanLevel < DUAN_NAMES.length - 1) {
                    u.duanLevel++;
                    u.duanStar = 1;
                }
            } else if (u.lastRank > 5 && (u.duanStar > 0 || u.duanLevel > 0)) {
                change = -1;
                if (u.duanStar > 0) {
                    u.duanStar--;
                } else {
                    u.duanLevel--;
                    u.duanStar = DUAN_STARS;
                }
            }
        }
        return ok(duanData(u, change));
    }

    // ---- 工具 ----

    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    static Map<String, Object> ok(Object data) {
        return map("code", 0, "message", "", "data", data);
    }

    static Map<String, Object> fail(int code, String message) {
        return map("code", code, "message", message, "data", new LinkedHashMap<>());
    }

    static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    static class Settle {
        final String kind;
        final int gold;
        final int ticket;
        final int multiple;
        boolean doubled;

        Settle(String kind, int gold, int ticket, int multiple) {
            this.kind = kind;
            this.gold = gold;
            this.ticket = ticket;
            this.multiple = multiple;
        }
    }

    /** One player's state. Day counters start again each calendar day; the sign-in cycle every 7 days. */
    public static class User {
        public int gold;
        public int ticket;
        public int newRewardTimes = 3;
        public int skin = 1;
        public final Set<Integer> skins = new HashSet<>();
        public final int[] cultivate = new int[CULTIVATE_TYPES.length];
        public int totalGames;
        public int totalKills;
        public int mostLength;
        int mostEndlessLength;
        public int todayGames;
        public int todayKills;
        public int fightRounds;
        boolean confrontationToDouble;
        public int rankGames;
        public int lastRank;
        int duanGames;
        public int duanLevel;
        public int duanStar;
        Settle lastSettle;
        /** Received rewards as "type:task_num" (1 daily, 2 box, 3 achievement). */
        public final Set<String> received = new HashSet<>();
        final Set<String> doubledTasks = new HashSet<>();
        final Set<String> newUserTasks = new HashSet<>();
        public int lotteryTimes = LOTTERY_TIMES;
        public int lotteryFreeTimes = LOTTERY_FREE_TIMES;
        public int lotteryAddTimes = LOTTERY_ADD_TIMES;
        public int superBox;
        int lotteryCount;
        /** The first day of the current sign-in cycle. */
        public Calendar cycleStart;
        public final boolean[] signed = new boolean[7];
        public final boolean[] signDoubled = new boolean[7];
        private String day;

        User() {
            skins.add(1);
        }

        void add(int gold, int ticket) {
            this.gold += gold;
            this.ticket += ticket;
        }

        /** Today's place (0-6) in the sign-in cycle. */
        public int today() {
            return (int) Math.round((startOfDay(Calendar.getInstance()).getTimeInMillis()
                    - cycleStart.getTimeInMillis()) / (24.0 * 3600 * 1000));
        }

        /** The date (yyyy-MM-dd) of a day (0-6) of the cycle. */
        public String date(int index) {
            Calendar c = (Calendar) cycleStart.clone();
            c.add(Calendar.DAY_OF_MONTH, index);
            return format(c.getTime());
        }

        void rollDay() {
            String now = format(new Date());
            if (now.equals(day)) {
                return;
            }
            day = now;
            todayGames = 0;
            todayKills = 0;
            lotteryTimes = LOTTERY_TIMES;
            lotteryFreeTimes = LOTTERY_FREE_TIMES;
            lotteryAddTimes = LOTTERY_ADD_TIMES;
            received.removeIf(key -> !key.startsWith("3:"));
            doubledTasks.removeIf(key -> !key.startsWith("3:"));
            if (cycleStart == null || today() >= 7) {
                cycleStart = startOfDay(Calendar.getInstance());
                java.util.Arrays.fill(signed, false);
                java.util.Arrays.fill(signDoubled, false);
            }
        }

        private static Calendar startOfDay(Calendar c) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            return c;
        }

        private static String format(Date date) {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
        }
    }
}
