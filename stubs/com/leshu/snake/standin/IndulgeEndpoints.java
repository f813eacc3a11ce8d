// Part of the stand-in for the app's servers (see StandInServer): the anti-addiction endpoints
// (real-name state and play time, play-time reports, real-name verification) per account.
package com.leshu.snake.standin;

import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Per account (the login token's account, see LoginEndpoints): its real-name state
 * (binding_status 0 adult, 1 minor, 2 not verified), today's minutes played and the daily limit
 * for minors. Verification accepts a well-formed identity (a name of two or more Chinese
 * characters, an 18-digit ID number with a right check digit and a past birthday) and takes the
 * age from the ID number.
 */
public class IndulgeEndpoints implements Endpoints {

    public static final String INFO = "/api/indulge/info";
    public static final String REPORT = "/api/indulge/report";
    public static final String REAL_NAME = "/api/indulge/real_name";

    /** Daily play-time limit of minors, in minutes. */
    static final int DURATION_LIMIT = 90;

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    private final Map<String, State> states = new HashMap<>();

    @Override
    public void register(StandInServer.Routes routes) {
        routes.add(INFO, this::info);
        routes.add(REPORT, this::report);
        routes.add(REAL_NAME, this::realName);
    }

    @Override
    public synchronized void reset() {
        states.clear();
    }

    /** Minutes the account has played today, as the server counted them. */
    public synchronized void setPlayedToday(String userId, int minutes) {
        state(userId).onlineMinute = minutes;
    }

    public synchronized int bindingStatus(String userId) {
        return state(userId).bindingStatus;
    }

    private synchronized StandInServer.Reply info(StandInServer.Request request) {
        State state = byToken(request);
        if (state == null) {
            return reply("401", "登录已失效，请重新登录", null);
        }
        Map<String, Object> data = data(state);
        data.put("city_status", 1);
        return reply("0", "ok", data);
    }

    private synchronized StandInServer.Reply report(StandInServer.Request request) {
        State state = byToken(request);
        if (state == null) {
            return reply("401", "登录已失效，请重新登录", null);
        }
        int minutes;
        try {
            minutes = Integer.parseInt(request.param("report_minute"));
        } catch (Exception e) {
            return reply("1", "参数错误", null);
        }
        if (minutes > 0) {
            state.onlineMinute += minutes;
        }
        return reply("0", "ok", data(state));
    }

    private synchronized StandInServer.Reply realName(StandInServer.Request request) {
        State state = byToken(request);
        if (state == null) {
            return reply("401", "登录已失效，请重新登录", null);
        }
        String name = request.param("name");
        String id = request.param("IDcard");
        Calendar birthday = birthday(id);
        if (name == null || !name.matches("[\\u4e00-\\u9fa5·]{2,15}") || birthday == null) {
            return reply("1", "身份信息不匹配，请重新输入", null);
        }
        Calendar adult = (Calendar) birthday.clone();
        adult.add(Calendar.YEAR, 18);
        state.bindingStatus = adult.after(Calendar.getInstance()) ? 1 : 0;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("binding_status", state.bindingStatus);
        return reply("0", "认证成功", data);
    }

    private State byToken(StandInServer.Request request) {
        String userId = StandInServer.ensureStarted().part(LoginEndpoints.class).userId(request.param("lt"));
        return userId == null ? null : state(userId);
    }

    private State state(String userId) {
        State state = states.get(userId);
        if (state == null) {
            state = new State();
            states.put(userId, state);
        }
        return state;
    }

    private static Map<String, Object> data(State state) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("binding_status", state.bindingStatus);
        data.put("duration_limit", DURATION_LIMIT);
        data.put("online_minute", state.onlineMinute);
        return data;
    }

    /** The birthday of a well-formed 18-digit ID number, else null. */
    private static Calendar birthday(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return null;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        if (Character.toUpperCase(id.charAt(17)) != CHECK_CODES.charAt(sum % 11)) {
            return null;
        }
        Calendar birthday = Calendar.getInstance();
        birthday.clear();
        birthday.setLenient(false);
        try {
            birthday.set(Integer.parseInt(id.substring(6, 10)), Integer.parseInt(id.substring(10, 12)) - 1,
                    Integer.parseInt(id.substring(12, 14)));
            birthday.getTimeInMillis();
        } catch (Exception e) {
            return null;
        }
        return birthday.after(Calendar.getInstance()) ? null : birthday;
    }

    private static StandInServer.Reply reply(String code, String message, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("message", message);
        if (data != null) {
            reply.put("data", data);
        }
        return StandInServer.Reply.json(reply);
    }

    private static class State {
        int bindingStatus = 2;
        int onlineMinute;
    }
}
