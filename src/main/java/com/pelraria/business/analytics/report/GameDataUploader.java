package com.pelraria.business.analytics.report;

import com.pelraria.business.app.config.UrlConfig;
import com.pelraria.business.http.HttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏（Lua）数据上报
 */
public class GameDataUploader {

    /**
     * info is the game's JSON text, sent as it is.
     */
    public static void upload(String info) {
        Map<String, String> params = new HashMap<>();
        params.put("data", info);
        HttpClient.request(UrlConfig.bddAppActGameUrl, params, null);
    }
}
