/*
 * Reports finished games and claims of doubled or extra rewards to the server. It relays the
 * parsed SettleInfo, or for new rewards the decoded text, to a SettleCallback. Each of the eleven
 * request methods follows one pattern. It returns silently on a null listener, a logged-out user
 * or a call in flight. It then sets the shared requesting flag, stores the listener and posts the
 * login token plus any GameInfo fields. The flag is released when the response or failure arrives.
 * The methods differ in which fields they send and in which outcomes reach a failure callback.
 */
package com.pelraria.busniess.snake.request;

import android.text.TextUtils;

import com.pelraria.business.ApiEndpoints;
import com.pelraria.business.app.config.AppConfig;
import com.pelraria.business.codec.ResponseDecoder;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpClient;
import com.pelraria.busniess.snake.bean.GameInfo;
import com.pelraria.busniess.snake.bean.SettleInfo;
import com.pelraria.lib.common.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class SettleRequest {
    /**
     * Shared by all eleven request methods. Starting, say, requestSettleDouble while requestSettle
     * is pending sends nothing and never calls back.
     */
    private boolean requesting = false;
    /**
     * Holds the listener of the most recent accepted request. Callbacks read this field, not the
     * argument they were started with, so clear() mutes them.
     */
    SettleCallback listener;


    /**
     * Success and failure callbacks for each endpoint. The three Double failures that take a
     * String (settleDoubleFail, settleEndlessDoubleFail, settleRedPacketDoubleFail) receive the
     * error text passed to HttpCallback.onFailure.
     */
    public interface SettleCallback {
        public void settleSuccess(SettleInfo data);

        public void settleFail();

        public void settleDoubleSuccess(SettleInfo data);

        public void settleDoubleFail(String msg);

        public void settleEndlessSuccess(SettleInfo data);

        public void settleEndlessFail();

        public void settleEndlessDoubleSuccess(SettleInfo data);

        public void settleEndlessDoubleFail(String msg);

        public void settleRedPacketSuccess(SettleInfo data);

        public void settleRedPacketFail();

        public void settleRedPacketDoubleSuccess(SettleInfo data);

        public void settleRedPacketDoubleFail(String msg);

        public void settlePropSuccess(SettleInfo data);

        public void settlePropFail();

        public void settlePropDoubleSuccess(SettleInfo data);

        public void settlePropDoubleFail();

        public void getNewRewardSuccess(String data);

        public void getNewRewardFail();

        public void settleConfrontationRewardSuccess(SettleInfo data);

        public void settleConfrontationRewardFail();

        public void settleConfrontationDoubleRewardSuccess(SettleInfo data);

        public void settleConfrontationDoubleRewardFail();
    }

    /**
     * Settles a normal match. info must not be null. Six of its fields are sent, each turned to
     * text by string concatenation; for example, rank 3 becomes "3".
     */
    public void requestSettle(GameInfo info, SettleCallback listener) {
        if (null == listener) {
            return;
        }
        if (!AppConfig.isLogin()) {
            return;
        }
        if (requesting) {
            return;
        }
        // Set before the parameters are built and the call is sent, so any second request in the
        // meantime is dropped.
        requesting = true;
        this.listener = listener;
        Map<String, String> params = new HashMap<String, String>();
        params.put("lt", AppConfig.getLoginToken());
        params.put("rank", info.getRank() + "");
        params.put("killnum", info.getKillnum() + "");
        params.put("packet", info.getPacket() + "");
        params.put("length", info.getLength() + "");
        params.put("resurrection", info.getResurrection() + "");
        params.put("survival_time", info.getSurvival_time() + "");
        // The call carries seven parameters: the token and the six GameInfo fields above.
        HttpClient.request(ApiEndpoints.SETTLE, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // An empty body, an unparseable body or a failed call reports settleFail; a listener
                // removed by clear() hears nothing.
                if (!TextUtils.isEmpty(response) && SettleRequest.this.listener != null) {
                    final SettleInfo settleInfo = parseSettle(response);
                    if (SettleRequest.this.listener != null) {
                        if (settleInfo != null) {
                            SettleRequest.this.listener.settleSuccess(settleInfo);
                        } else {
                            SettleRequest.this.listener.settleFail();
                        }
                    }
                    // Released after settleSuccess or settleFail returns, so a new request issued
                    // from inside either callback is still seen as busy and dropped.
                    requesting = false;
                } else {
                    // In this branch and in onFailure the flag is released first, so a retry from
                    // settleFail is accepted.
                    requesting = false;
                    if (SettleRequest.this.listener != null) {
                        SettleRequest.this.listener.settleFail();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                requesting = false;
                if (SettleRequest.this.listener != null) {
                    SettleRequest.this.listener.settleFail();
                }
            }
        });
    }

    /**
     * Asks for the doubled reward with only the login token. An empty or unparseable body reports
     * nothing. Only a failed call reaches settleDoubleFail, with the error text.
     */
    public void requestSettleDouble(SettleCallback listener) {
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
        HttpClient.request(ApiEndpoints.SETTLE_DOUBLE, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response) && SettleRequest.this.listener != null) {
                    SettleInfo settleInfo = parseSettle(response);
                    if (settleInfo != null && SettleRequest.this.listener != null) {
                        SettleRequest.this.listener.settleDoubleSuccess(settleInfo);
                    }
                    // Released whether or not settleDoubleSuccess ran. A null parse result leaves
                    // the listener without a callback, but the instance is free for the next
                    // request.
                    requesting = false;
                } else {
                    requesting = false;
                }
            }

            @Override
            public void onFailure(String error) {
                requesting = false;
                if (SettleRequest.this.listener != null) {
                    SettleRequest.this.listener.settleDoubleFail(error);
                }
            }
        });
    }

    /**
     * Settles an endless-mode match with the same fields as requestSettle except rank.
     */
    public void requestEndlessSettle(GameInfo info, SettleCallback listener) {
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
        params.put("killnum", info.getKillnum() + "");
        params.put("packet", info.getPacket() + "");
        params.put("length", info.getLength() + "");
        params.put("resurrection", info.getResurrection() + "");
        params.put("survival_time", info.getSurvival_time() + "");
        HttpClient.request(ApiEndpoints.SETTLE_ENDLESS, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response) && SettleRequest.this.listener != null) {
                    SettleInfo settleInfo = parseSettle(response);
                    // An unparseable body releases the flag with no callback. Only empty bodies
                    // and failed calls reach settleEndlessFail.
                    if (settleInfo != null) {
                        SettleRequest.this.listener.settleEndlessSuccess(settleInfo);
                    }
                    requesting = false;
                } else {
                    requesting = false;
                    if (SettleRequest.this.listener != null) {
                        SettleRequest.this.listener.settleEndlessFail();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                requesting = false;
                if (SettleRequest.this.listener != null) {
                    SettleRequest.this.listener.settleEndlessFail();
                }
            }
        });
    }

    /**
     * Same shape as requestSettleDouble for endless mode. Success needs a parsed body, and only a
     * failed call reports settleEndlessDoubleFail with the error text.
     */
    public void requestEndlessSettleDouble(SettleCallback listener) {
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
        HttpClient.request(ApiEndpoints.SETTLE_ENDLESS_DOUBLE, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response) && SettleRequest.this.listener != null) {
                    SettleInfo settleInfo = parseSettle(response);
                    if (settleInfo != null) {
                        SettleRequest.this.listener.settleEndlessDoubleSuccess(settleInfo);
                    }
                    requesting = false;
                } else {
                    requesting = false;
                }
            }

            @Override
            public void onFailure(String error) {
                requesting = false;
                if (SettleRequest.this.listener != null) {
                    SettleRequest.this.listener.settleEndlessDoubleFail(error);
                }
            }
        });
    }

    /**
     * Settles a red-packet match, sending only the packet field from info besides the token; for
     * example, packet 5 becomes "5".
     */
    public void requestRedPacketSettle(GameInfo info, SettleCallback listener) {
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
        params.put("packet", info.getPacket() + "");
        HttpClient.request(ApiEndpoints.SETTLE_RED_PACKET, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response) && SettleRequest.this.listener != null) {
                    SettleInfo settleInfo = parseSettle(response);
                    // As in requestEndlessSettle, a null parse result gets no callback. Empty
                    // bodies and failed calls report settleRedPacketFail.
                    if (settleInfo != null) {
                        SettleRequest.this.listener.settleRedPacketSuccess(settleInfo);
                    }
                    requesting = false;
                } else {
                    requesting = false;
                    if (SettleRequest.this.listener != null) {
                        SettleRequest.this.listener.settleRedPacketFail();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                requesting = false;
                if (SettleRequest.this.listener != null) {
                    SettleRequest.this.listener.settleRedPacketFail();
                }
            }
        });
    }

    /**
     * Doubles the red-packet reward. As with the other Double requests that pass a message, an
     * empty or unparseable body ends silently, and only a failed call reports
     * settleRedPacketDoubleFail.
     */
    public void requestRedPacketSettleDouble(SettleCallback listener) {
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
        HttpClient.request(ApiEndpoints.SETTLE_RED_PACKET_DOUBLE, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response) && SettleRequest.this.listener != null) {
                    SettleInfo settleInfo = parseSettle(response);
                    if (settleInfo != null) {
                        SettleRequest.this.listener.settleRedPacketDoubleSuccess(settleInfo);
                    }
                    requesting = false;
                } else {
                    requesting = false;
                }
            }

            @Override
            public void onFailure(String error) {
                requesting = false;
                if (SettleRequest.this.listener != null) {
                    SettleRequest.this.listener.settleRedPacketDoubleFail(error);
                }
            }
        });
    }

    /**
     * Claims the confrontation reward with only the token. Empty, unparseable and failed responses
     * all report settleConfrontationRewardFail. Success hands over the parsed SettleInfo.
     */
    public void requestConfrontationReward(SettleCallback listener) {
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
        HttpClient.request(ApiEndpoints.SETTLE_CONFRONTATION_REWARD, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response) && SettleRequest.this.listener != null) {
                    final SettleInfo settleInfo = parseSettle(response);
                    if (SettleRequest.this.listener != null) {
                        if (settleInfo != null) {
                            SettleRequest.this.listener.settleConfrontationRewardSuccess(settleInfo);
                        } else {
                            SettleRequest.this.listener.settleConfrontationRewardFail();
                        }
                    }
                    // Released after the success or parse-failure callback returns. In the
                    // empty-body branch and in onFailure it is released before the failure
                    // callback.
                    requesting = false;
                } else {
                    requesting = false;
                    if (SettleRequest.this.listener != null) {
                        SettleRequest.this.listener.settleConfrontationRewardFail();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                requesting = false;
                if (SettleRequest.this.listener != null) {
                    SettleRequest.this.listener.settleConfrontationRewardFail();
                }
            }
        });
    }

    /**
     * Doubles the confrontation reward. Every outcome reaches a live listener, with the same flag
     * ordering as requestConfrontationReward.
     */
    public void requestConfrontationDoubleReward(SettleCallback listener) {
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
        HttpClient.request(ApiEndpoints.SETTLE_CONFRONTATION_DOUBLE_REWARD, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response) && SettleRequest.this.listener != null) {
                    final SettleInfo settleInfo = parseSettle(response);
                    if (SettleRequest.this.listener != null) {
                        if (settleInfo != null) {
                            SettleRequest.this.listener.settleConfrontationDoubleRewardSuccess(settleInfo);
                        } else {
                            SettleRequest.this.listener.settleConfrontationDoubleRewardFail();
                        }
                    }
                    requesting = false;
                } else {
                    requesting = false;
                    if (SettleRequest.this.listener != null) {
                        SettleRequest.this.listener.settleConfrontationDoubleRewardFail();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                requesting = false;
                if (SettleRequest.this.listener != null) {
                    SettleRequest.this.listener.settleConfrontationDoubleRewardFail();
                }
            }
        });
    }

    /**
     * Settles a prop-mode match with rank, killnum, length and resurrection. packet and
     * survival_time are not sent.
     */
    public void requestPropSettle(GameInfo info, SettleCallback listener) {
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
        params.put("rank", info.getRank() + "");
        params.put("killnum", info.getKillnum() + "");
        params.put("length", info.getLength() + "");
        params.put("resurrection", info.getResurrection() + "");
        HttpClient.request(ApiEndpoints.SETTLE_PROP, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response) && SettleRequest.this.listener != null) {
                    final SettleInfo settleInfo = parseSettle(response);
                    if (SettleRequest.this.listener != null) {
                        if (settleInfo != null) {
                            SettleRequest.this.listener.settlePropSuccess(settleInfo);
                        } else {
                            SettleRequest.this.listener.settlePropFail();
                        }
                    }
                    requesting = false;
                } else {
                    requesting = false;
                    if (SettleRequest.this.listener != null) {
                        SettleRequest.this.listener.settlePropFail();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                requesting = false;
                if (SettleRequest.this.listener != null) {
                    SettleRequest.this.listener.settlePropFail();
                }
            }
        });
    }

    /**
     * Doubles the prop reward. Unlike the Double requests that pass a message,
     * settlePropDoubleFail takes no error text, and an unparseable or empty body also reports it.
     */
    public void requestPropDoubleSettle(SettleCallback listener) {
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
        HttpClient.request(ApiEndpoints.SETTLE_PROP_DOUBLE, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response) && SettleRequest.this.listener != null) {
                    final SettleInfo settleInfo = parseSettle(response);
                    if (SettleRequest.this.listener != null) {
                        if (settleInfo != null) {
                            SettleRequest.this.listener.settlePropDoubleSuccess(settleInfo);
                        } else {
                            SettleRequest.this.listener.settlePropDoubleFail();
                        }
                    }
                    requesting = false;
                } else {
                    requesting = false;
                    if (SettleRequest.this.listener != null) {
                        SettleRequest.this.listener.settlePropDoubleFail();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                requesting = false;
                if (SettleRequest.this.listener != null) {
                    SettleRequest.this.listener.settlePropDoubleFail();
                }
            }
        });
    }

    /**
     * Fetches the new reward. The body is only decoded, not parsed into SettleInfo, so any
     * non-empty body counts as success and its decoded text goes to getNewRewardSuccess.
     */
    public void requestNewReward(SettleCallback listener) {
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
        HttpClient.request(ApiEndpoints.NEW_REWARD, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response) && SettleRequest.this.listener != null) {
                    if (SettleRequest.this.listener != null) {
                        SettleRequest.this.listener.getNewRewardSuccess(ResponseDecoder.decode(response));
                    }
                    // Released after getNewRewardSuccess returns, so a request started from that
                    // callback is dropped.
                    requesting = false;
                } else {
                    requesting = false;
                    if (SettleRequest.this.listener != null) {
                        SettleRequest.this.listener.getNewRewardFail();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                requesting = false;
                if (SettleRequest.this.listener != null) {
                    SettleRequest.this.listener.getNewRewardFail();
                }
            }
        });
    }

    /**
     * Detaches the listener. A pending call still releases requesting when it ends, so later
     * requests are accepted.
     */
    public void clear() {
        listener = null;
    }

    /**
     * Decodes the response, then maps the JSON onto SettleInfo. Depending on the method, a null
     * result is reported as a failure or ends with no callback.
     */
    private SettleInfo parseSettle(String data) {
        return JsonUtil.fromJson(ResponseDecoder.decode(data), SettleInfo.class);
    }
}
