/*
 * Builds the app's server and web page addresses from string resources into public static fields.
 * init always loads the release values first and, in test mode, then overwrites them from the test
 * resources. Only after that does it call ApiEndpoints.load and AppUrls.load. Host-style resources
 * get a scheme prefix through httpsUrl or testUrl, some page paths are appended to baseHost, and
 * the remaining page resources are used as they are. Every field stays null until init runs.
 */
package com.pelraria.business.app.config;

import android.content.Context;
import android.content.res.Resources;

import com.leshu.snake.R;
import com.pelraria.business.ApiEndpoints;
import com.pelraria.business.AppUrls;

public class UrlConfig {
    /**
     * Scratch buffer shared by httpsUrl and testUrl. Each call clears it before building, and
     * toString hands back a separate String, so later calls do not change earlier results.
     */
    private static StringBuffer sBuffer = new StringBuffer();
    /**
     * Set to baseHost at the end of each load pass.
     */
    public static String host;
    public static String baseHost;
    public static String loginUrl;
    /**
     * Game page built as baseHost, then the game version, then index.html, with an extra test
     * segment in test mode.
     */
    public static String gameIndexUrl;
    public static String userInfoUrl;
    public static String coinsUrl;
    public static String walkUrl;
    public static String freshRewardUrl;
    public static String activityUrl;
    public static String getHostUrl;
    public static String locationUrl;
    public static String bonusUrl;
    public static String typeUpVersionUrl;
    public static String pollingUrl;
    public static String adPollingUrl;
    public static String taskUrl;
    public static String bddButtonsUrl;
    public static String bddBrushUrl;
    public static String bddAppActUrl;
    public static String bddAppActGameUrl;
    public static String bddWebTimeUrl;
    public static String bddApListUrl;
    public static String bddInstallUrl;
    public static String bddOnlineUrl;
    public static String publicLogsUrl;
    public static String shortVideoLogUrl;
    public static String shortVideoIntoScreenUrl;
    public static String shortVideoDetailListUrl;
    public static String shortVideoStreamListUrl;
    public static String styleUrl;
    public static String historyPositionUrl;
    public static String vtaInfoUrl;

    //h5
    public static String withdrawalH5Url;
    public static String walletH5Url;
    public static String inviteFriendH5Url;
    public static String inputCodeH5Url;
    public static String serviceAgreementH5Url;
    public static String privacyPolicyH5Url;
    public static String aboutUsH5Url;
    public static String customerServiceH5Url;
    public static String commonProblemsH5Url;
    public static String strategiesToMakeMoneyH5Url;
    public static String makeMoneyH5Url;
    public static String addCodeH5Url;

    /**
     * Release values are loaded even when isTest is true and are then replaced. Both loaders
     * assign the same set of fields, so in test mode no release value survives.
     */
    public static void init(Context context, boolean isTest) {
        Resources resources = context.getResources();
        loadReleaseUrls(resources);
        if (isTest) {
            loadTestUrls(resources);
        }
        // Runs after every field is assigned, so these loaders see the final release or test
        // values.
        ApiEndpoints.load();
        AppUrls.load();
    }

    private static void loadReleaseUrls(Resources resources) {
        // baseHost must be assigned first, because the game URL and four page URLs below are built
        // on it.
        baseHost = httpsUrl(resources.getString(R.string.h5_host));
        gameIndexUrl = baseHost + "/" + resources.getString(R.string.pig_game_version) + "/index.html";
        // These page resources are stored as given, with no scheme added, so they must already be
        // complete addresses.
        withdrawalH5Url = resources.getString(R.string.withdrawal_h5_url);
        walletH5Url = resources.getString(R.string.wallet_h5_url);
        inviteFriendH5Url = resources.getString(R.string.invite_friend_h5_url);
        inputCodeH5Url = resources.getString(R.string.input_code_h5_url);
        serviceAgreementH5Url = baseHost + resources.getString(R.string.service_agreement_h5_url);
        privacyPolicyH5Url = baseHost + resources.getString(R.string.privacy_policy_h5_url);
        aboutUsH5Url = baseHost + resources.getString(R.string.about_us_h5_url);
        customerServiceH5Url = baseHost + resources.getString(R.string.customer_service_h5_url);
        commonProblemsH5Url = resources.getString(R.string.common_problems_h5_url);
        strategiesToMakeMoneyH5Url = resources.getString(R.string.strategies_to_make_money_h5_url);
        makeMoneyH5Url = resources.getString(R.string.make_money_h5_url);
        addCodeH5Url = resources.getString(R.string.add_code_h5_url);

        loginUrl = httpsUrl(resources.getString(R.string.login_url));
        userInfoUrl = httpsUrl(resources.getString(R.string.userinfo_url));
        coinsUrl = httpsUrl(resources.getString(R.string.coins_url));
        walkUrl = httpsUrl(resources.getString(R.string.walk_url));
        freshRewardUrl = httpsUrl(resources.getString(R.string.freshreward_url));
        locationUrl = httpsUrl(resources.getString(R.string.dingwei_url));
        bonusUrl = httpsUrl(resources.getString(R.string.bonus_url));
        getHostUrl = httpsUrl(resources.getString(R.string.gethost_url));
        typeUpVersionUrl = httpsUrl(resources.getString(R.string.type_up_version_url));
        activityUrl = httpsUrl(resources.getString(R.string.huodong_url));
        pollingUrl = httpsUrl(resources.getString(R.string.polling_url));
        adPollingUrl = httpsUrl(resources.getString(R.string.adpolling_url));
        taskUrl = httpsUrl(resources.getString(R.string.task_url));
        bddBrushUrl = httpsUrl(resources.getString(R.string.bddbrush_url));
        bddAppActUrl = httpsUrl(resources.getString(R.string.bddappact_url));
        bddAppActGameUrl = httpsUrl(resources.getString(R.string.bddappact_game_url));
        bddButtonsUrl = httpsUrl(resources.getString(R.string.bddbuttons_url));
        bddWebTimeUrl = httpsUrl(resources.getString(R.string.bddwebtime_url));
        bddApListUrl = httpsUrl(resources.getString(R.string.bddaplist_url));
        bddInstallUrl = httpsUrl(resources.getString(R.string.bddinstall_url));
        bddOnlineUrl = httpsUrl(resources.getString(R.string.bddonline_url));
        publicLogsUrl = httpsUrl(resources.getString(R.string.publiclogs_url));
        shortVideoLogUrl = httpsUrl(resources.getString(R.string.xiaoshipin_log_url));
        shortVideoIntoScreenUrl = httpsUrl(resources.getString(R.string.xiaoshipin_into_screen_url));
        shortVideoDetailListUrl = httpsUrl(resources.getString(R.string.xiaoshipin_detail_list_url));
        shortVideoStreamListUrl = httpsUrl(resources.getString(R.string.xiaoshipin_stream_list_url));
        styleUrl = httpsUrl(resources.getString(R.string.style_url));

        // host only mirrors baseHost, so it uses https in both modes.
        host = baseHost;
        historyPositionUrl = httpsUrl(resources.getString(R.string.history_position_url));
        vtaInfoUrl = httpsUrl(resources.getString(R.string.vta_info_url));
    }

    private static void loadTestUrls(Resources resources) {
        // Test mode reads the same h5_host resource with https. For web pages, only the game path
        // and the _test page resources change.
        baseHost = httpsUrl(resources.getString(R.string.h5_host));
        gameIndexUrl = baseHost + "/" + resources.getString(R.string.pig_game_version) + "/test/index.html";
        withdrawalH5Url = resources.getString(R.string.withdrawal_h5_url_test);
        walletH5Url = resources.getString(R.string.wallet_h5_url_test);
        inviteFriendH5Url = resources.getString(R.string.invite_friend_h5_url_test);
        inputCodeH5Url = resources.getString(R.string.input_code_h5_url_test);
        serviceAgreementH5Url = baseHost + resources.getString(R.string.service_agreement_h5_url_test);
        privacyPolicyH5Url = baseHost + resources.getString(R.string.privacy_policy_h5_url_test);
        aboutUsH5Url = baseHost + resources.getString(R.string.about_us_h5_url_test);
        customerServiceH5Url = baseHost + resources.getString(R.string.customer_service_h5_url_test);
        commonProblemsH5Url = resources.getString(R.string.common_problems_h5_url_test);
        strategiesToMakeMoneyH5Url = resources.getString(R.string.strategies_to_make_money_h5_url_test);
        makeMoneyH5Url = resources.getString(R.string.make_money_h5_url_test);
        addCodeH5Url = resources.getString(R.string.add_code_h5_url_test);

        loginUrl = testUrl(resources.getString(R.string.test_login_url));
        userInfoUrl = testUrl(resources.getString(R.string.test_userinfo_url));
        coinsUrl = testUrl(resources.getString(R.string.test_coins_url));
        // Several test addresses reuse release resources (walk, fresh reward, get host, activity,
        // task, buttons, public logs, the short video ones and history position). They differ from
        // release only through the test- prefix and plain http.
        walkUrl = testUrl(resources.getString(R.string.walk_url));
        freshRewardUrl = testUrl(resources.getString(R.string.freshreward_url));
        locationUrl = testUrl(resources.getString(R.string.test_dingwei_url));
        bonusUrl = testUrl(resources.getString(R.string.test_bonus_url));
        getHostUrl = testUrl(resources.getString(R.string.gethost_url));
        typeUpVersionUrl = testUrl(resources.getString(R.string.test_type_up_version_url));
        activityUrl = testUrl(resources.getString(R.string.huodong_url));
        pollingUrl = testUrl(resources.getString(R.string.test_polling_url));
        adPollingUrl = testUrl(resources.getString(R.string.test_adpolling_url));
        taskUrl = testUrl(resources.getString(R.string.task_url));
        bddButtonsUrl = testUrl(resources.getString(R.string.bddbuttons_url));
        bddBrushUrl = testUrl(resources.getString(R.string.test_bddbrush_url));
        bddAppActUrl = testUrl(resources.getString(R.string.test_bddappact_url));
        bddAppActGameUrl = testUrl(resources.getString(R.string.test_bddappact_game_url));
        bddWebTimeUrl = testUrl(resources.getString(R.string.test_bddwebtime_url));
        bddApListUrl = testUrl(resources.getString(R.string.test_bddaplist_url));
        bddInstallUrl = testUrl(resources.getString(R.string.test_bddinstall_url));
        bddOnlineUrl = testUrl(resources.getString(R.string.test_bddonline_url));
        publicLogsUrl = testUrl(resources.getString(R.string.publiclogs_url));
        shortVideoLogUrl = testUrl(resources.getString(R.string.xiaoshipin_log_url));
        shortVideoIntoScreenUrl = testUrl(resources.getString(R.string.xiaoshipin_into_screen_url));
        shortVideoDetailListUrl = testUrl(resources.getString(R.string.xiaoshipin_detail_list_url));
        shortVideoStreamListUrl = testUrl(resources.getString(R.string.xiaoshipin_stream_list_url));
        styleUrl = testUrl(resources.getString(R.string.style_url_test));

        // host again copies baseHost, which in test mode is still the https address.
        host = baseHost;
        vtaInfoUrl = testUrl(resources.getString(R.string.test_vta_info_url));
        historyPositionUrl = testUrl(resources.getString(R.string.history_position_url));
    }

    private static String testUrl(String url) {
        // Clearing first discards whatever the previous call left in the shared buffer.
        sBuffer.delete(0, sBuffer.length());
        sBuffer.append("http://test-");
        sBuffer.append(url);
        return sBuffer.toString();
    }

    private static String httpsUrl(String url) {
        sBuffer.delete(0, sBuffer.length());
        sBuffer.append("https://");
        sBuffer.append(url);
        return sBuffer.toString();
    }
}
