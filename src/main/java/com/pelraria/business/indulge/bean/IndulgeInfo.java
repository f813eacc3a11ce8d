package com.pelraria.business.indulge.bean;

/**
 * 防沉迷信息
 */
public class IndulgeInfo {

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
         * 实名状态：0 成年，1 未成年，2 未实名
         */
        private int binding_status = 2;
        /**
         * 当日可玩时长（分钟）
         */
        private int duration_limit = 90;
        /**
         * 当日已玩时长（分钟）
         */
        private int online_minute;
        /**
         * 1: 所在地区需要实名认证
         */
        private int city_status = 1;

        public int getBindingStatus() {
            return binding_status;
        }

        public int getDurationLimit() {
            return duration_limit;
        }

        public int getOnlineMinute() {
            return online_minute;
        }

        public int getCityStatus() {
            return city_status;
        }
    }
}
