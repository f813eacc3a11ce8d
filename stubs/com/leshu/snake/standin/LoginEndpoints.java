// Part of the stand-in for the app's servers (see StandInServer): the account endpoints (SMS code,
// phone and third-party login, bindings, the login check, the login reward, WeChat's code exchange)
// and the QQ open API's user info, with the accounts they keep.
package com.leshu.snake.standin;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Accounts reached by phone (type 1), WeChat (2) or QQ (3). An SMS code is made for each request
 * and kept per phone ({@link #lastSmsCode}, what the phone would receive). A phone login may be
 * held back for a captcha (code "20", until a captcha token comes) or a risk confirmation (code
 * "96", until risk_flag is "1"). Each login gives a new token ("lt"). Every answer is
 * {"code","message","data"}; code "0" is success.
 */
public class LoginEndpoints implements Endpoints {

    public static final String LOGIN = "/user/login";
    public static final String SMS_CODE = "/api/user/sms_code";
    public static final String BIND_PHONE = "/api/user/bind_phone";
    public static final String BIND_THIRD = "/api/user/bind_third";
    public static final String UNBIND_THIRD = "/api/user/unbind_third";
    public static final String ACCOUNT = "/api/user/account";
    public static final String LOGIN_REWARD = "/api/user/login_reward";
    public static final String WECHAT_AUTH = "/api/user/wechat_auth";
    /** The QQ open API (host {@link #QQ_HOST}). */
    public static final String QQ_USER_INFO = "/user/get_user_info";
    public static final String QQ_HOST = "graph.qq.example";

    /** Red packet shown to a new user on the login screen. */
    static final int LOGIN_REWARD_COINS = 50;

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Set<String> captchaPhones = new HashSet<>();
    private final Set<String> riskPhones = new HashSet<>();
    private final Map<String, String> onlyMarks = new HashMap<>();
    private final Map<String, Profile> wechatCodes = new HashMap<>();
    private final Map<String, Profile> qqTokens = new HashMap<>();
    private int nextUserId = 10001;

    @Override
    public void register(StandInServer.Routes routes) {
        routes.add(SMS_CODE, this::smsCode);
        routes.add(LOGIN, this::login);
        routes.add(ACCOUNT, this::account);
        routes.add(BIND_PHONE, this::bindPhone);
        routes.add(BIND_THIRD, this::bindThird);
        routes.add(UNBIND_THIRD, this::unbindThird);
        routes.add(LOGIN_REWARD, request -> reply("0", "ok", map("coins", LOGIN_REWARD_COINS)));
        routes.add(WECHAT_AUTH, this::wechatAuth);
        routes.add(QQ_USER_INFO, this::qqUserInfo);
    }

    @Override
    public List<String> hosts() {
        return Arrays.asList(QQ_HOST);
    }

    @Override
    public synchronized void reset() {
        accounts.clear();
        tokens.clear();
        smsCodes.clear();
        captchaPhones.clear();
        riskPhones.clear();
        onlyMarks.clear();
        wechatCodes.clear();
        qqTokens.clear();
        nextUserId = 10001;
    }

    // ---- what the world outside the server does (the phone, QQ, WeChat, risk control) ----

    /** The last SMS code sent to this phone, or null. */
    public synchronized String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Risk control: this phone's next logins need a captcha. */
    public synchronized void requireCaptcha(String mobile) {
        captchaPhones.add(mobile);
    }

    /** Risk control: this phone's next logins need the user's confirmation. */
    public synchronized void requireRiskConfirmation(String mobile) {
        riskPhones.add(mobile);
    }

    /** QQ authorised the user: the token QQ hands the app, whose user info is this profile. */
    public synchronized String qqAuthorize(String openid, String nickname, String gender, String figure) {
        String token = "qq-" + Long.toHexString(random.nextLong());
        qqTokens.put(token, new Profile(openid, openid, nickname, gender, figure));
        return token;
    }

    /** WeChat authorised the user: the one-time code WeChat hands the app. */
    public synchronized String wechatAuthorize(String openid, String unionid, String nickname, String figure) {
        String code = "wx-" + Long.toHexString(random.nextLong());
        wechatCodes.put(code, new Profile(openid, unionid, nickname, "1", figure));
        return code;
    }

    /** A share link's mark that logs this phone's account in. */
    public synchronized void addOnlyMark(String mark, String mobile) {
        onlyMarks.put(mark, mobile);
    }

    /** The account id behind a login token, or null. */
    public synchronized String userId(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** The types bound to this account (1 phone, 2 WeChat, 3 QQ). */
    public synchronized List<Integer> bindTypes(String userId) {
        List<Integer> types = new ArrayList<>();
        Account account = accounts.get(userId);
        if (account != null) {
            for (Bind bind : account.binds) {
                types.add(bind.type);
            }
        }
        return types;
    }

    // ---- handlers ----

    private synchronized StandInServer.Reply smsCode(StandInServer.Request request) {
        String mobile = request.param("mobile");
        if (!isPhone(mobile)) {
            return reply("1", "手机号格式不正确", null);
        }
        smsCodes.put(mobile, String.format("%06d", random.nextInt(1000000)));
        return reply("0", "验证码已发送", null);
    }

    private synchronized StandInServer.Reply login(StandInServer.Request request) {
        String type = request.param("type");
        if ("1".equals(type)) {
            String mobile = request.param("mobile");
            StandInServer.Reply refused = checkSmsCode(mobile, request.param("sms_code"));
            if (refused != null) {
                return refused;
            }
            if (captchaPhones.contains(mobile) && isEmpty(request.param("captcha_token"))) {
                return reply("20", "请完成安全验证", null);
            }
            if (riskPhones.contains(mobile) && !"1".equals(request.param("risk_flag"))) {
                return reply("96", "该账号存在风险，是否继续登录？", null);
            }
            smsCodes.remove(mobile);
            Account account = findBind(1, mobile);
            if (account == null) {
                account = newAccount("用户" + mobile.substring(7), "");
                account.binds.add(new Bind(1, mobile, "", "用户" + mobile.substring(7), "", 0));
            }
            return loggedIn(account);
        }
        if ("2".equals(type) || "3".equals(type)) {
            int bindType = Integer.parseInt(type);
            String openid = request.param("openid");
            if (isEmpty(openid)) {
                return reply("1", "授权信息不完整", null);
            }
            Account account = findBind(bindType, openid);
            if (account == null) {
                account = newAccount(request.param("nickname"), request.param("figureurl"));
                account.binds.add(new Bind(bindType, openid, request.param("unionid"), request.param("nickname"),
                        request.param("figureurl"), toInt(request.param("sex"))));
            }
            return loggedIn(account);
        }
        return reply("1", "不支持的登录方式", null);
    }

    private synchronized StandInServer.Reply account(StandInServer.Request request) {
        String mark = request.param("only_mark");
        if (!isEmpty(mark)) {
            String mobile = onlyMarks.get(mark);
            Account account = mobile == null ? null : findBind(1, mobile);
            return account == null ? reply("3", "标识无效", null) : loggedIn(account);
        }
        Account account = byToken(request);
        if (account == null) {
            return reply("401", "登录已失效，请重新登录", null);
        }
        return reply("0", "ok", userData(account, request.param("lt")));
    }

    private synchronized StandInServer.Reply bindPhone(StandInServer.Request request) {
        Account account = byToken(request);
        if (account == null) {
            return reply("401", "登录已失效，请重新登录", null);
        }
        String mobile = request.param("mobile");
        StandInServer.Reply refused = checkSmsCode(mobile, request.param("sms_code"));
        if (refused != null) {
            return refused;
        }
        Account other = findBind(1, mobile);
        if (other != null && other != account) {
            return reply("4", "该手机号已绑定其他账号", null);
        }
        smsCodes.remove(mobile);
        removeBind(account, 1);
        account.binds.add(new Bind(1, mobile, "", account.nickname, "", 0));
        return reply("0", "绑定成功", userData(account, request.param("lt")));
    }

    private synchronized StandInServer.Reply bindThird(StandInServer.Request request) {
        Account account = byToken(request);
        if (account == null) {
            return reply("401", "登录已失效，请重新登录", null);
        }
        int type = toInt(request.param("type"));
        String openid = request.param("openid");
        if ((type != 2 && type != 3) || isEmpty(openid)) {
            return reply("1", "授权信息不完整", null);
        }
        Account other = findBind(type, openid);
        if (other != null && other != account) {
            return reply("5", type == 2 ? "该微信已绑定其他账号" : "该QQ已绑定其他账号", null);
        }
        removeBind(account, type);
        account.binds.add(new Bind(type, openid, request.param("unionid"), request.param("nickname"),
                request.param("figureurl"), toInt(request.param("sex"))));
        return reply("0", "绑定成功", null);
    }

    private synchronized StandInServer.Reply unbindThird(StandInServer.Request request) {
        Account account = byToken(request);
        if (account == null) {
            return reply("401", "登录已失效，请重新登录", null);
        }
        int type = toInt(request.param("type"));
        Bind bind = null;
        for (Bind b : account.binds) {
            if (b.type == type) {
                bind = b;
            }
        }
        if (bind == null || (type != 2 && type != 3)) {
            return reply("1", "未绑定", null);
        }
        if (account.binds.size() == 1) {
            return reply("6", "解绑后将无法登录，请先绑定手机号", null);
        }
        account.binds.remove(bind);
        return reply("0", "解绑成功", null);
    }

    private synchronized StandInServer.Reply wechatAuth(StandInServer.Request request) {
        Profile profile = wechatCodes.remove(String.valueOf(request.param("code")));
        if (profile == null) {
            return reply("1", "微信授权已失效", null);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("access_token", "wxat-" + Long.toHexString(random.nextLong()));
        data.put("expires_in", 7200);
        data.put("openid", profile.openid);
        data.put("unionid", profile.unionid);
        data.put("nickname", profile.nickname);
        data.put("sex", 1);
        data.put("headimgurl", profile.figure);
        return reply("0", "ok", data);
    }

    private synchronized StandInServer.Reply qqUserInfo(StandInServer.Request request) {
        Profile profile = qqTokens.get(String.valueOf(request.param("access_token")));
        Map<String, Object> data = new LinkedHashMap<>();
        if (profile == null || !profile.openid.equals(request.param("openid"))) {
            data.put("ret", 100016);
            data.put("msg", "access token check failed");
            return StandInServer.Reply.json(data);
        }
        data.put("ret", 0);
        data.put("msg", "");
        data.put("nickname", profile.nickname);
        data.put("gender", profile.gender);
        data.put("figureurl_qq_2", profile.figure);
        return StandInServer.Reply.json(data);
    }

    // ---- helpers ----

    private StandInServer.Reply checkSmsCode(String mobile, String code) {
        if (!isPhone(mobile)) {
            return reply("1", "手机号格式不正确", null);
        }
        String sent = smsCodes.get(mobile);
        if (sent == null || !sent.equals(code)) {
            return reply("2", "验证码错误", null);
        }
        return null;
    }

    private Account newAccount(String nickname, String avatar) {
        Account account = new Account();
        account.userId = String.valueOf(nextUserId++);
        account.nickname = isEmpty(nickname) ? "用户" + account.userId : nickname;
        account.avatar = avatar == null ? "" : avatar;
        account.inviteCode = Long.toString(Long.parseLong(account.userId) * 7919L, 36).toUpperCase();
        accounts.put(account.userId, account);
        return account;
    }

    private StandInServer.Reply loggedIn(Account account) {
        String token = "lt-" + Long.toHexString(random.nextLong());
        tokens.put(token, account.userId);
        return reply("0", "登录成功", userData(account, token));
    }

    private Account byToken(StandInServer.Request request) {
        String userId = tokens.get(String.valueOf(request.param("lt")));
        return userId == null ? null : accounts.get(userId);
    }

    private Account findBind(int type, String openid) {
        for (Account account : accounts.values()) {
            for (Bind bind : account.binds) {
                if (bind.type == type && bind.openid.equals(openid)) {
                    return account;
                }
            }
        }
        return null;
    }

    private static void removeBind(Account account, int type) {
        Iterator<Bind> it = account.binds.iterator();
        while (it.hasNext()) {
            if (it.next().type == type) {
                it.remove();
            }
        }
    }

    private static Map<String, Object> userData(Account account, String token) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user_id", account.userId);
        data.put("token", token);
        data.put("nickname", account.nickname);
        data.put("avatar", account.avatar);
        data.put("invite_code", account.inviteCode);
        data.put("invite_bound", 0);
        data.put("old_user_id", Integer.parseInt(account.userId));
        data.put("tsid", "ts" + account.userId);
        List<Map<String, Object>> binds = new ArrayList<>();
        for (Bind bind : account.binds) {
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("type", bind.type);
            b.put("openid", bind.openid);
            b.put("unionid", bind.unionid);
            b.put("nickname", bind.nickname);
            b.put("figureurl", bind.figureurl);
            b.put("sex", bind.sex);
            binds.add(b);
        }
        data.put("binds", binds);
        return data;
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

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(key, value);
        return map;
    }

    private static boolean isPhone(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }

    private static class Account {
        String userId;
        String nickname;
        String avatar;
        String inviteCode;
        final List<Bind> binds = new ArrayList<>();
    }

    private static class Bind {
        final int type;
        final String openid;
        final String unionid;
        final String nickname;
        final String figureurl;
        final int sex;

        Bind(int type, String openid, String unionid, String nickname, String figureurl, int sex) {
            this.type = type;
            this.openid = openid == null ? "" : openid;
            this.unionid = unionid == null ? "" : unionid;
            this.nickname = nickname == null ? "" : nickname;
            this.figureurl = figureurl == null ? "" : figureurl;
            this.sex = sex;
        }
    }

    private static class Profile {
        final String openid;
        final String unionid;
        final String nickname;
        final String gender;
        final String figure;

        Profile(String openid, String unionid, String nickname, String gender, String figure) {
            this.openid = openid;
            this.unionid = unionid;
            this.nickname = nickname;
            this.gender = gender;
            this.figure = figure;
        }
    }
}
