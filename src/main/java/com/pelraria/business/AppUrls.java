package com.pelraria.business;

import com.pelraria.business.app.config.UrlConfig;

/**
 * 个人中心用到的 h5 页面地址，由 UrlConfig.init 填入（之前均为 null）
 */
public class AppUrls {

    public static String INPUT_INVITE_CODE_URL;
    public static String WALLET_PAGE_URL;
    public static String ADD_CODE_URL;

    /**
     * Called at the end of UrlConfig.init, so the values follow the URLs it read.
     */
    public static void load() {
        INPUT_INVITE_CODE_URL = UrlConfig.inputCodeH5Url;
        WALLET_PAGE_URL = UrlConfig.walletH5Url;
        ADD_CODE_URL = UrlConfig.addCodeH5Url;
    }
}
