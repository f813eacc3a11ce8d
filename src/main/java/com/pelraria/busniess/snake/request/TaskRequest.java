/*
 * Posts the login token, plus task type and number when a task is claimed, to task endpoints and
 * turns the replies into TaskCallback calls. parseJson decodes and parses the daily list,
 * achievement and reward replies before delivery, while new-user task replies are passed on as
 * decoded text. Only the new-user calls report failure through the callback; the rest reset their
 * flag without telling the listener. Each call needs a non-null callback and a logged-in session,
 * or it returns without sending.
 */
package com.pelraria.busniess.snake.request;

import android.text.TextUtils;
import android.util.Log;

import com.pelraria.business.ApiEndpoints;
import com.pelraria.business.app.config.AppConfig;
import com.pelraria.business.codec.ResponseDecoder;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpClient;
import com.pelraria.busniess.snake.bean.AchievementInfo;
import com.pelraria.busniess.snake.bean.RewardInfo;
import com.pelraria.busniess.snake.bean.TaskInfo;
import com.pelraria.lib.common.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Client for daily, achievement and new-user tasks. Achievements have their own flag, so they can
 * load alongside another task call. The daily list uses no flag; the other calls share requesting
 * and are dropped silently while one is pending. Every call replaces the single listener, so a
 * response goes to whoever registered last.
 */
public class TaskRequest {

    TaskCallback listener;
    private boolean requesting = false;
    /**
     * Guards only getAchievementList and is reset in both of its callbacks, independent of
     * requesting.
     */
    private boolean achievementRequesting = false;

    public void getDailyList(TaskRequest.TaskCallback taskCallback){
        if(taskCallback == null){
            return;
        }
        if(!AppConfig.isLogin()) return;
        // Not gated by requesting and never touches it: doTaskSuccess refreshes the list while the
        // claim's flag is set, and this answer must not free a pending claim.
        listener = taskCallback;
        Map<String, String> params = new HashMap<>();
        params.put("lt",AppConfig.getLoginToken());
        HttpClient.request(ApiEndpoints.DAILY_TASK_LIST, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // There is no flag to reset here, so an empty reply or cleared listener simply
                // ends the call.
                if(TextUtils.isEmpty(result) || listener == null){
                    return;
                }
                TaskInfo taskInfo = parseJson(result,TaskInfo.class);
                if(taskInfo != null && listener != null){
                    listener.dailyListSuccess(taskInfo);
                }
            }

            // Failure is ignored: no flag is involved and the listener is not told.
            @Override
            public void onFailure(String error) {
            }
        });
    }

    public void getAchievementList(TaskRequest.TaskCallback taskCallback){
        if(taskCallback == null){
            return;
        }
        if(!AppConfig.isLogin()) return;
        if(achievementRequesting) return;
        achievementRequesting = true;
        listener = taskCallback;
        Map<String, String> params = new HashMap<>();
        params.put("lt",AppConfig.getLoginToken());
        HttpClient.request(ApiEndpoints.ACHIEVEMENT_LIST, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if(TextUtils.isEmpty(result) || listener == null){
                    achievementRequesting = false;
                    return;
                }
                AchievementInfo achievementInfo = parseJson(result,AchievementInfo.class);
                // Logs the parsed object's string form before delivery, or "null" when parsing
                // produced nothing.
                Log.i("AchievementInfo:",String.valueOf(achievementInfo));
                if(achievementInfo != null && listener != null){
                    listener.achievementListSuccess(achievementInfo);
                }
                achievementRequesting = false;
            }

            @Override
            public void onFailure(String error) {
                achievementRequesting = false;
            }
        });
    }

    /**
     * Claims a task. type and taskNum are sent as decimal strings; for example, type 1 and taskNum
     * 5 become "1" and "5".
     */
    public void doTask(int type,int taskNum,TaskRequest.TaskCallback taskCallback){
        if(taskCallback == null){
            return;
        }
        if(!AppConfig.isLogin()){
            return;
        }
        if(requesting){
            return;
        }
        requesting = true;
        listener = taskCallback;
        Map<String, String> params = new HashMap<>();
        params.put("lt",AppConfig.getLoginToken());
        params.put("type",""+type);
        params.put("task_num",""+taskNum);
        HttpClient.request(ApiEndpoints.DO_TASK, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if(TextUtils.isEmpty(result) || listener == null){
                    requesting = false;
                    return;
                }
                RewardInfo rewardInfo = parseJson(result,RewardInfo.class);
                // requesting is reset only after doTaskSuccess returns. A flagged call made from
                // inside that callback is dropped, while getDailyList still goes through.
                if(rewardInfo != null && listener != null) listener.doTaskSuccess(rewardInfo);
                requesting = false;
            }

            @Override
            public void onFailure(String error) {
                requesting = false;
            }
        });
    }

    /**
     * Same request shape and flag as doTask, against the double-task endpoint and reporting
     * through doubleTaskSuccess.
     */
    public void doDoubleTask(int type,int taskNum,TaskRequest.TaskCallback taskCallback){
        if(taskCallback == null){
            return;
        }
        if(!AppConfig.isLogin()){
            return;
        }
        if(requesting){
            return;
        }
        requesting = true;
        listener = taskCallback;
        Map<String, String> params = new HashMap<>();
        params.put("lt",AppConfig.getLoginToken());
        params.put("type",""+type);
        params.put("task_num",""+taskNum);
        HttpClient.request(ApiEndpoints.DOUBLE_TASK, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if(TextUtils.isEmpty(result) || listener == null){
                    requesting = false;
                    return;
                }
                RewardInfo rewardInfo = parseJson(result,RewardInfo.class);
                if(rewardInfo != null && listener != null) listener.doubleTaskSuccess(rewardInfo);
                requesting = false;
            }

            @Override
            public void onFailure(String error) {
                requesting = false;
            }
        });
    }

    public void getNewUserTaskList(TaskCallback taskCallback){
        if(taskCallback == null) return;
        if(!AppConfig.isLogin()) return;
        if(requesting) return;
        requesting = true;
        listener = taskCallback;
        Map<String,String> params = new HashMap<>();
        params.put("lt",AppConfig.getLoginToken());
        HttpClient.request(ApiEndpoints.NEW_USER_TASK_LIST, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // Unlike the typed calls, an empty reply is reported as newUserTaskListFail. When
                // the listener was cleared, the failure has nowhere to go and only the flag is
                // reset.
                if(TextUtils.isEmpty(result) || listener == null){
                    requesting = false;
                    if(listener != null) listener.newUserTaskListFail();
                    return;
                }
                // Passes the decoded text unparsed, leaving the callback to read it.
                if(listener != null) listener.newUserTaskListSuccess(ResponseDecoder.decode(result));
                requesting = false;
            }

            @Override
            public void onFailure(String error) {
                // The flag is reset before the failure callback, so a retry issued from
                // newUserTaskListFail is accepted.
                requesting = false;
                if(listener != null) listener.newUserTaskListFail();

            }
        });
    }

    /**
     * taskNum is already a String here and is concatenated into the parameter, so a null taskNum
     * is sent as the text "null".
     */
    public void doNewUserTask(int type,String taskNum,TaskCallback taskCallback){
        if(taskCallback == null) return;
        if(!AppConfig.isLogin()) return;
        if(requesting) return;
        requesting = true;
        listener = taskCallback;
        Map<String, String> params = new HashMap<>();
        params.put("lt",AppConfig.getLoginToken());
        params.put("type",""+type);
        params.put("task_num",""+taskNum);
        HttpClient.request(ApiEndpoints.DO_NEW_USER_TASK, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if(TextUtils.isEmpty(result)|| listener == null){
                    requesting = false;
                    if(listener != null) listener.doNewUserTaskFail();
                    return;
                }
                // The callback runs before requesting is cleared, so a flagged call made from
                // doNewUserTaskSuccess returns without sending.
                if(listener != null) listener.doNewUserTaskSuccess(ResponseDecoder.decode(result));
                requesting = false;
            }

            @Override
            public void onFailure(String error) {
                requesting = false;
                // As in the list call, the flag is cleared first so doNewUserTaskFail can retry.
                if(listener != null) listener.doNewUserTaskFail();
            }
        });
    }

    /**
     * Decodes the response, then maps the text onto the given type; shared by the daily list,
     * achievement and reward replies.
     */
    private <T> T parseJson(String result,Class<T> type){
        String data = ResponseDecoder.decode(result);
        return JsonUtil.fromJson(data,type);
    }

    /**
     * Drops the listener. Replies still in flight reset their flag through the listener == null
     * checks; the daily list has no flag to reset.
     */
    public void clear(){
        listener = null;
    }

    /**
     * Only the two new-user calls have failure methods here; the other outcomes report success
     * only.
     */
    public interface TaskCallback{
        void dailyListSuccess(TaskInfo taskInfo);
        void achievementListSuccess(AchievementInfo achievementInfo);
        void doTaskSuccess(RewardInfo rewardInfo);
        void doubleTaskSuccess(RewardInfo rewardInfo);
        void newUserTaskListSuccess(String data);
        void newUserTaskListFail();
        void doNewUserTaskSuccess(String data);
        void doNewUserTaskFail();
    }
}
