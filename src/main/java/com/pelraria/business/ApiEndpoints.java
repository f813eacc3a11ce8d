package com.pelraria.business;

import com.pelraria.business.app.config.UrlConfig;

/**
 * 服务端接口与 h5 页面地址，由 UrlConfig.init 填入（之前均为 null）
 */
public class ApiEndpoints {

    // 用户
    public static String USER_INFO;
    public static String BALANCE;
    public static String GAME_TYPE;
    public static String PLAYER_INFO;

    // 签到
    public static String SIGN_IN;
    public static String SIGN_INFO;
    public static String SIGN_HISTORY;
    public static String SIGN_DOUBLE;

    // 抽奖
    public static String LOTTERY_INDEX;
    public static String LOTTERY_TURN;
    public static String LOTTERY_FREE_TURN;
    public static String LOTTERY_ADD_TIME;
    public static String LOTTERY_SUPER_BOX;

    // 皮肤
    public static String SKIN_LIST;
    public static String CHANGE_SKIN;
    public static String BUY_SKIN;

    // 培养、段位
    public static String CULTIVATE_LIST;
    public static String UPDATE_CULTIVATE;
    public static String DUAN_INDEX;
    public static String DUAN_SETTLE;

    // 商城
    public static String MALL_INFO;
    public static String CONFIRM_RECEIPT;

    // 个人中心、反馈
    public static String ACTIVE_INFO;
    public static String FEEDBACK;

    // 结算
    public static String SETTLE;
    public static String SETTLE_DOUBLE;
    public static String SETTLE_ENDLESS;
    public static String SETTLE_ENDLESS_DOUBLE;
    public static String SETTLE_PROP;
    public static String SETTLE_PROP_DOUBLE;
    public static String SETTLE_RED_PACKET;
    public static String SETTLE_RED_PACKET_DOUBLE;
    public static String SETTLE_CONFRONTATION_REWARD;
    public static String SETTLE_CONFRONTATION_DOUBLE_REWARD;
    public static String TEAM_SETTLE;
    public static String NEW_REWARD;

    // 任务
    public static String DAILY_TASK_LIST;
    public static String DO_TASK;
    public static String DOUBLE_TASK;
    public static String ACHIEVEMENT_LIST;
    public static String NEW_USER_TASK_LIST;
    public static String DO_NEW_USER_TASK;

    // 账号
    public static String LOGIN;
    public static String SEND_SMS_CODE;
    public static String BIND_PHONE;
    public static String BIND_THIRD;
    public static String UNBIND_THIRD;
    public static String ACCOUNT_INFO;
    public static String LOGIN_REWARD;
    public static String WECHAT_AUTH;

    // 防沉迷
    public static String INDULGE_INFO;
    public static String INDULGE_REPORT;
    public static String REAL_NAME_VERIFY;

    // 配置
    public static String STYLE_URL;
    public static String AD_LOG_PARAM;
    public static String POLLING_URL;

    // h5 页面
    public static String SERVICE_AGREEMENT_URL;
    public static String PRIVACY_URL;
    public static String ABOUT_URL;
    public static String CUSTOMER_SERVICE_URL;
    public static String COMPLAINT_URL;
    public static String LOGOUT_URL;

    /**
     * Called at the end of UrlConfig.init, so the values follow the URLs it read.
     */
    public static void load() {
        USER_INFO = UrlConfig.userInfoUrl;
        BALANCE = UrlConfig.coinsUrl;
        GAME_TYPE = UrlConfig.host + "/api/game/type";
        PLAYER_INFO = UrlConfig.host + "/api/game/player_info";
        SIGN_IN = UrlConfig.host + "/api/sign/sign";
        SIGN_INFO = UrlConfig.host + "/api/sign/info";
        SIGN_HISTORY = UrlConfig.host + "/api/sign/history";
        SIGN_DOUBLE = UrlConfig.host + "/api/sign/double";
        LOTTERY_INDEX = UrlConfig.host + "/api/lottery/index";
        LOTTERY_TURN = UrlConfig.host + "/api/lottery/turn";
        LOTTERY_FREE_TURN = UrlConfig.host + "/api/lottery/free_turn";
        LOTTERY_ADD_TIME = UrlConfig.host + "/api/lottery/add_time";
        LOTTERY_SUPER_BOX = UrlConfig.host + "/api/lottery/super_box";
        SKIN_LIST = UrlConfig.host + "/api/skin/list";
        CHANGE_SKIN = UrlConfig.host + "/api/skin/change";
        BUY_SKIN = UrlConfig.host + "/api/skin/buy";
        CULTIVATE_LIST = UrlConfig.host + "/api/cultivate/list";
        UPDATE_CULTIVATE = UrlConfig.host + "/api/cultivate/update";
        DUAN_INDEX = UrlConfig.host + "/api/duan/index";
        DUAN_SETTLE = UrlConfig.host + "/api/duan/settle";
        MALL_INFO = UrlConfig.host + "/api/mall/info";
        CONFIRM_RECEIPT = UrlConfig.host + "/api/mall/confirm_receipt";
        ACTIVE_INFO = UrlConfig.activityUrl;
        FEEDBACK = UrlConfig.host + "/api/feedback/submit";
        SETTLE = UrlConfig.host + "/api/settle/score";
        SETTLE_DOUBLE = UrlConfig.host + "/api/settle/score_double";
        SETTLE_ENDLESS = UrlConfig.host + "/api/settle/endless";
        SETTLE_ENDLESS_DOUBLE = UrlConfig.host + "/api/settle/endless_double";
        SETTLE_PROP = UrlConfig.host + "/api/settle/prop";
        SETTLE_PROP_DOUBLE = UrlConfig.host + "/api/settle/prop_double";
        SETTLE_RED_PACKET = UrlConfig.host + "/api/settle/red_packet";
        SETTLE_RED_PACKET_DOUBLE = UrlConfig.host + "/api/settle/red_packet_double";
        SETTLE_CONFRONTATION_REWARD = UrlConfig.host + "/api/settle/confrontation";
        SETTLE_CONFRONTATION_DOUBLE_REWARD = UrlConfig.host + "/api/settle/confrontation_double";
        TEAM_SETTLE = UrlConfig.host + "/api/settle/team";
        NEW_REWARD = UrlConfig.freshRewardUrl;
        DAILY_TASK_LIST = UrlConfig.taskUrl + "/daily_list";
        DO_TASK = UrlConfig.taskUrl + "/do";
        DOUBLE_TASK = UrlConfig.taskUrl + "/double";
        ACHIEVEMENT_LIST = UrlConfig.taskUrl + "/achievement_list";
        NEW_USER_TASK_LIST = UrlConfig.taskUrl + "/new_user_list";
        DO_NEW_USER_TASK = UrlConfig.taskUrl + "/new_user_do";
        LOGIN = UrlConfig.loginUrl;
        SEND_SMS_CODE = UrlConfig.host + "/api/user/sms_code";
        BIND_PHONE = UrlConfig.host + "/api/user/bind_phone";
        BIND_THIRD = UrlConfig.host + "/api/user/bind_third";
        UNBIND_THIRD = UrlConfig.host + "/api/user/unbind_third";
        ACCOUNT_INFO = UrlConfig.host + "/api/user/account";
        LOGIN_REWARD = UrlConfig.host + "/api/user/login_reward";
        WECHAT_AUTH = UrlConfig.host + "/api/user/wechat_auth";
        INDULGE_INFO = UrlConfig.host + "/api/indulge/info";
        INDULGE_REPORT = UrlConfig.host + "/api/indulge/report";
        REAL_NAME_VERIFY = UrlConfig.host + "/api/indulge/real_name";
        STYLE_URL = UrlConfig.styleUrl;
        AD_LOG_PARAM = UrlConfig.adPollingUrl;
        POLLING_URL = UrlConfig.pollingUrl;
        SERVICE_AGREEMENT_URL = UrlConfig.serviceAgreementH5Url;
        PRIVACY_URL = UrlConfig.privacyPolicyH5Url;
        ABOUT_URL = UrlConfig.aboutUsH5Url;
        CUSTOMER_SERVICE_URL = UrlConfig.customerServiceH5Url;
        COMPLAINT_URL = UrlConfig.commonProblemsH5Url;
        LOGOUT_URL = UrlConfig.host + "/account/logout.html";
    }
}
