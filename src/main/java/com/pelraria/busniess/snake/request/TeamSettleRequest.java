/*
 * Reports a finished team match to the server and returns the parsed team result. settleTeam
 * copies six GameInfo fields into string parameters alongside the login token and posts them.
 * parseTeamInfo decodes the reply and parses it into TeamInfo. An empty reply or a transport
 * failure calls teamSettleFail, and the requesting flag stops a second settlement from being sent
 * while one is pending.
 */
package com.pelraria.busniess.snake.request;

import android.text.TextUtils;

import com.pelraria.business.ApiEndpoints;
import com.pelraria.business.app.config.AppConfig;
import com.pelraria.business.codec.ResponseDecoder;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpClient;
import com.pelraria.busniess.snake.bean.GameInfo;
import com.pelraria.busniess.snake.bean.TeamInfo;
import com.pelraria.lib.common.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class TeamSettleRequest {

    TeamSettleCallback listener;
    private boolean requesting = false;

    /**
     * gameInfo is read without a null check once the flag is set, so callers must pass one.
     */
    public void settleTeam(TeamSettleRequest.TeamSettleCallback teamSettleCallback, GameInfo gameInfo){
        if(teamSettleCallback == null){
            return;
        }
        if(!AppConfig.isLogin()){
            return;
        }
        if(requesting){
            return;
        }
        requesting = true;
        listener = teamSettleCallback;
        Map<String, String> params = new HashMap<>();
        params.put("lt",AppConfig.getLoginToken());
        // Each value is turned into text by concatenation; for example, a numeric rank of 2 is
        // sent as "2".
        params.put("match_result",""+gameInfo.getMatch_result());
        params.put("rank",""+gameInfo.getRank());
        params.put("killnum",""+gameInfo.getKillnum());
        params.put("score",""+gameInfo.getScore());
        params.put("length",""+gameInfo.getLength());
        params.put("resurrection",""+gameInfo.getResurrection());
        HttpClient.request(ApiEndpoints.TEAM_SETTLE, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // teamSettleFail is not called for a body that yields no TeamInfo.
                if(TextUtils.isEmpty(result) || listener == null){
                    requesting =false;
                    if(listener != null){listener.teamSettleFail();}
                    return;
                }
                TeamInfo teamInfo = parseTeamInfo(result);
                if(listener != null && teamInfo != null){
                    listener.teamSettleSuccess(teamInfo);
                }
                // Cleared after teamSettleSuccess returns, so a settleTeam call from inside that
                // callback is dropped.
                requesting = false;
            }

            @Override
            public void onFailure(String error) {
                // Cleared before the failure callback, so a retry from teamSettleFail is accepted.
                requesting =false;
                if(listener != null){listener.teamSettleFail();}
            }
        });
    }

    /**
     * Decodes the raw reply and maps it onto TeamInfo; a null result suppresses the success
     * callback.
     */
    private TeamInfo parseTeamInfo(String result){
        String data = ResponseDecoder.decode(result);
        return JsonUtil.fromJson(data,TeamInfo.class);
    }

    /**
     * Drops the listener; a later reply then resets requesting without calling back.
     */
    public void clear(){
        listener = null;
    }

    public interface TeamSettleCallback{
        void teamSettleSuccess(TeamInfo teamInfo);
        void teamSettleFail();
    }

}
