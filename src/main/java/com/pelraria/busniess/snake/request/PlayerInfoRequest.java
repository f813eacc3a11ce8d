/*
 * Fetches one player's profile for a PlayerInfoCallback, sending the login token and the requested
 * user id. The body is decoded and parsed into PlayerInfo. A parsed object goes to
 * playerInfoSuccess. An empty body, an unparseable body or a failed call goes to playerInfoError.
 * The requesting flag allows one call at a time per instance, and clear() detaches the listener so
 * a late response reaches no one.
 */
package com.pelraria.busniess.snake.request;

import android.text.TextUtils;

import com.pelraria.business.ApiEndpoints;
import com.pelraria.business.app.config.AppConfig;
import com.pelraria.business.codec.ResponseDecoder;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpClient;
import com.pelraria.busniess.snake.bean.PlayerInfo;
import com.pelraria.lib.common.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class PlayerInfoRequest {
    private boolean requesting = false;
    PlayerInfoCallback listener;


    public interface PlayerInfoCallback {
        public void playerInfoSuccess(PlayerInfo data);

        public void playerInfoError();
    }

    /**
     * Returns silently for a null listener, a logged-out user or a call already in flight. The id
     * is sent as text under "num"; for example, userId 42 becomes "42".
     */
    public void requestPlayerInfo(PlayerInfoCallback listener, int userId) {
        if (null == listener) {
            return;
        }
        if (!AppConfig.isLogin()) {
            return;
        }
        if (requesting) {
            return;
        }
        requesting = true;
        this.listener = listener;
        Map<String, String> params = new HashMap<String, String>();
        params.put("lt", AppConfig.getLoginToken());
        params.put("num", userId + "");
        HttpClient.request(ApiEndpoints.PLAYER_INFO, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response) && PlayerInfoRequest.this.listener != null) {
                    final PlayerInfo playerInfo = parsePlayerInfo(response);
                    if (PlayerInfoRequest.this.listener != null) {
                        if (playerInfo != null) {
                            PlayerInfoRequest.this.listener.playerInfoSuccess(playerInfo);
                        } else {
                            PlayerInfoRequest.this.listener.playerInfoError();
                        }
                    }
                    // Released after either callback returns, so a request started from inside
                    // playerInfoSuccess or playerInfoError here is dropped.
                    requesting = false;
                } else {
                    // Here playerInfoError runs before the flag is released, so a retry made from
                    // that callback is dropped. In onFailure the order is reversed and a retry is
                    // accepted.
                    if (PlayerInfoRequest.this.listener != null) {
                        PlayerInfoRequest.this.listener.playerInfoError();
                    }
                    requesting = false;
                }
            }

            @Override
            public void onFailure(String error) {
                requesting = false;
                if (PlayerInfoRequest.this.listener != null) {
                    PlayerInfoRequest.this.listener.playerInfoError();
                }
            }
        });
    }

    public void clear() {
        listener = null;
    }

    /**
     * Decodes the body, then maps it onto PlayerInfo. A null result is reported through
     * playerInfoError.
     */
    private PlayerInfo parsePlayerInfo(String data) {
        return JsonUtil.fromJson(ResponseDecoder.decode(data), PlayerInfo.class);
    }
}
