package com.pelraria.business.indulge.bean;

/**
 * 防沉迷时长上报返回
 */
public class UploadIndulgeInfo {

    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * 当日已玩时长（分钟）
         */
        private int online_minute;
        /**
         * 当日可玩时长（分钟）
         */
        private int duration_limit = 90;
        /**
         * 实名状态：0 成年，1 未成年，2 未实名
         */
        private int binding_status = 2;

        public int getOnlineMinute() {
            return online_minute;
        }

        public int getDurationLimit() {
            return duration_limit;
        }

        public int getBindingStatus() {
            return binding_status;
        }
    }
}
