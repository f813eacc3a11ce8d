package com.pelraria.busniess.snake.bean;

/**
 * 领取任务奖励（和双倍领取）的返回
 */
public class RewardInfo {

    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean daily_tips;
        private boolean achievement_tips;
        private int gold;
        private int ticket;
        private int is_double;//1 可看视频双倍

        public boolean isDaily_tips() {
            return daily_tips;
        }

        public boolean isAchievement_tips() {
            return achievement_tips;
        }

        public int getGold() {
            return gold;
        }

        public int getTicket() {
            return ticket;
        }

        public int getIs_double() {
            return is_double;
        }
    }
}
