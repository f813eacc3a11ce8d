package com.pelraria.busniess.snake.request;

import android.text.TextUtils;

import com.pelraria.business.ApiEndpoints;
import com.pelraria.business.app.config.AppConfig;
import com.pelraria.business.codec.ResponseDecoder;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a feedback (the checked reason tags, e.g. "1,3,", and the typed text) and hands the
 * server's message, or a failure text, to the view.
 */
public class FeedbackPresenter {
    private FeedbackView view;
    private boolean requesting = false;

    public void submitFeedback(FeedbackView feedbackView, String tags, String content) {
        if (feedbackView == null || requesting) {
            return;
        }
        requesting = true;
        view = feedbackView;
        Map<String, String> params = new HashMap<>();
        params.put("lt", AppConfig.getLoginToken());
        params.put("tags", tags);
        params.put("content", content);
        HttpClient.request(ApiEndpoints.FEEDBACK, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                requesting = false;
                String message = "提交失败，请稍后重试";
                try {
                    JSONObject json = new JSONObject(ResponseDecoder.decode(result));
                    if (!TextUtils.isEmpty(json.optString("message"))) {
                        message = json.optString("message");
                    }
                } catch (Exception e) {
                }
                if (view != null) {
                    view.onSubmitResult(message);
                }
            }

            @Override
            public void onFailure(String error) {
                requesting = false;
                if (view != null) {
                    view.onSubmitResult("提交失败，请稍后重试");
                }
            }
        });
    }

    public void clear() {
        view = null;
    }

    public interface FeedbackView {
        void onSubmitResult(String msg);
    }
}
