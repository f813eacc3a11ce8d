package com.pelraria.busniess.snake.bean;

/**
 * 组队结算的返回
 */
public class TeamInfo {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean daily_tips;
        private boolean achievement_tips;
        private boolean new_user_task_tips;
        private NewUserReward new_user_reward;
        private int ticket;
        private int gold;
        private int invite_ticket;

        public boolean isDaily_tips() {
            return daily_tips;
        }

        public boolean isAchievement_tips() {
            return achievement_tips;
        }

        public boolean isNew_user_task_tips() {
            return new_user_task_tips;
        }

        public NewUserReward getNew_user_reward() {
            return new_user_reward;
        }

        public int getTicket() {
            return ticket;
        }

        public int getGold() {
            return gold;
        }

        public int getInvite_ticket() {
            return invite_ticket;
        }

        public static class NewUserReward {
            private boolean is_show;
            private int surplus_times;

            public boolean isIs_show() {
                return is_show;
            }

            public int getSurplus_times() {
                return surplus_times;
            }
        }
    }
}
