/*
 * Sends five lottery calls to the server and hands the decoded response text to a LotteryCallback.
 * Each call posts only the login token. Every request method runs the same gate. It returns
 * silently when the listener is null, when the user is not logged in, or when another call from
 * this instance is still running. The requesting flag is shared by all five methods, so one
 * instance carries at most one call at a time, whatever the endpoint. The latest accepted listener
 * replaces the stored one, and clear() drops it, so late responses are ignored while the flag is
 * still released.
 */
package com.pelraria.busniess.snake.request;

import android.text.TextUtils;

import com.pelraria.business.ApiEndpoints;
import com.pelraria.business.app.config.AppConfig;
import com.pelraria.business.codec.ResponseDecoder;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpClient;

import java.util.HashMap;
import java.util.Map;

public class LotteryRequest {
    /**
     * True from the moment a request is sent until its success or failure callback runs. While it
     * is set, every request method on this instance returns without sending or calling back.
     */
    private boolean requesting = false;
    /**
     * Receives results for the call in flight. Each accepted request overwrites it and clear()
     * nulls it, so the callbacks read it when the response arrives instead of holding on to the
     * argument.
     */
    LotteryCallback listener;

    public interface LotteryCallback {
        public void lotteryIndexSuccess(String data);

        public void lotteryIndexFail();

        public void lotteryTurnSuccess(String data);

        public void lotteryTurnFail();

        public void lotteryFreeTurnSuccess(String data);

        public void lotteryAddTimeSuccess(String data);

        public void lotterySuperBoxSuccess(String data);
    }

    /**
     * Fetches the lottery index. An empty body or a failed call reports lotteryIndexFail. A
     * rejected call (null listener, logged out, busy) reports nothing at all.
     */
    public void requestIndex(LotteryCallback listener) {
        if (null == listener) {
            return;
        }
        if (!AppConfig.isLogin()) {
            return;
        }
        if (requesting) {
            return;
        }
        // Set before the call is sent, so a second request from any of the five methods is dropped
        // until the response arrives.
        requesting = true;
        this.listener = listener;
        Map<String, String> params = new HashMap<String, String>();
        params.put("lt", AppConfig.getLoginToken());
        HttpClient.request(ApiEndpoints.LOTTERY_INDEX, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // An empty body releases the flag and reports lotteryIndexFail; a listener removed
                // by clear() hears nothing.
                if (!TextUtils.isEmpty(response) && LotteryRequest.this.listener != null) {
                    LotteryRequest.this.listener.lotteryIndexSuccess(ResponseDecoder.decode(response));
                    // The flag is released only after lotteryIndexSuccess returns. A request
                    // started from inside that callback is still seen as busy and silently
                    // dropped.
                    requesting = false;
                } else {
                    // Released before lotteryIndexFail runs, so a retry issued from the failure
                    // callback is accepted.
                    requesting = false;
                    if (LotteryRequest.this.listener != null) {
                        LotteryRequest.this.listener.lotteryIndexFail();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                requesting = false;
                if (LotteryRequest.this.listener != null) {
                    LotteryRequest.this.listener.lotteryIndexFail();
                }
            }
        });
    }

    /**
     * Runs a turn with the same gate and flag ordering as requestIndex. Empty bodies and failed
     * calls both report lotteryTurnFail.
     */
    public void requestTurn(LotteryCallback listener) {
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
        HttpClient.request(ApiEndpoints.LOTTERY_TURN, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response) && LotteryRequest.this.listener != null) {
                    LotteryRequest.this.listener.lotteryTurnSuccess(ResponseDecoder.decode(response));
                    requesting = false;
                } else {
                    requesting = false;
                    if (LotteryRequest.this.listener != null) {
                        LotteryRequest.this.listener.lotteryTurnFail();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                requesting = false;
                if (LotteryRequest.this.listener != null) {
                    LotteryRequest.this.listener.lotteryTurnFail();
                }
            }
        });
    }

    /**
     * Runs a free turn. Unlike requestIndex and requestTurn, an empty body, a removed listener or
     * a failed call only releases the flag and calls no method on the listener.
     */
    public void requestFreeTurn(LotteryCallback listener) {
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
        HttpClient.request(ApiEndpoints.LOTTERY_FREE_TURN, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response) && LotteryRequest.this.listener != null) {
                    LotteryRequest.this.listener.lotteryFreeTurnSuccess(ResponseDecoder.decode(response));
                    requesting = false;
                } else {
                    requesting = false;
                }
            }

            @Override
            public void onFailure(String error) {
                requesting = false;
            }
        });
    }

    /**
     * Requests added time. Only a non-empty body reaches the listener, through
     * lotteryAddTimeSuccess with the decoded text. Every other outcome only releases the flag.
     */
    public void requestAddTime(LotteryCallback listener) {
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
        HttpClient.request(ApiEndpoints.LOTTERY_ADD_TIME, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response) && LotteryRequest.this.listener != null) {
                    LotteryRequest.this.listener.lotteryAddTimeSuccess(ResponseDecoder.decode(response));
                    requesting = false;
                } else {
                    requesting = false;
                }
            }

            @Override
            public void onFailure(String error) {
                requesting = false;
            }
        });
    }

    /**
     * Opens the super box. As with requestFreeTurn and requestAddTime, there is no failure
     * callback, so the listener hears nothing when the body is empty or the call fails.
     */
    public void requestSuperBox(LotteryCallback listener) {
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
        HttpClient.request(ApiEndpoints.LOTTERY_SUPER_BOX, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response) && LotteryRequest.this.listener != null) {
                    LotteryRequest.this.listener.lotterySuperBoxSuccess(ResponseDecoder.decode(response));
                    requesting = false;
                } else {
                    requesting = false;
                }
            }

            @Override
            public void onFailure(String error) {
                requesting = false;
            }
        });
    }

    /**
     * Detaches the listener without touching requesting. A call already in flight still completes
     * and releases the flag, but its result reaches no one.
     */
    public void clear() {
        listener = null;
    }
}
