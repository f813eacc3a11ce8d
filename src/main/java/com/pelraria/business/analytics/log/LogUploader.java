package com.pelraria.business.analytics.log;

import com.pelraria.business.app.config.UrlConfig;
import com.pelraria.business.common.storage.cache.CacheStore;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 安装来源日志上报。启动服务（init）之前交来的日志先留着，init 时再发。
 */
public class LogUploader {

    private static boolean sInited;
    private static String sPendingBatchId;
    private static String sPendingQid;
    private static boolean sPending;

    public static synchronized void init() {
        sInited = true;
        if (sPending) {
            sPending = false;
            send(sPendingBatchId, sPendingQid);
        }
    }

    /**
     * Once the server takes it (code "0"), share_install_log_upload is set, so the start-up does
     * not send it again.
     */
    public static synchronized void upload(String batchId, String qid) {
        if (!sInited) {
            sPendingBatchId = batchId;
            sPendingQid = qid;
            sPending = true;
            return;
        }
        send(batchId, qid);
    }

    private static void send(String batchId, String qid) {
        Map<String, String> params = new HashMap<>();
        params.put("installbatchid", batchId);
        params.put("qid", qid);
        HttpClient.request(UrlConfig.bddInstallUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    if ("0".equals(new JSONObject(result).optString("code"))) {
                        CacheStore.put("share_install_log_upload", true);
                    }
                } catch (Exception e) {
                    // 未上报成功，下次启动再发
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }
}
