package com.pelraria.busniess.snake.bean;

/**
 * 用户信息（金币、红包券、签到、皮肤、新手奖励），余额接口也用它
 */
public class UserInfo {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String cash_url;
        private int balance;//红包券
        private int gold;//金币
        private int is_sign;//今天是否已签到
        private boolean daily_tips;
        private boolean achievement_tips;
        private boolean sign_tips;
        private boolean is_new;
        private int o_scene_num;
        private int invite_num;
        private int invite_ticket;
        private SkinInfo current_skin;//当前皮肤
        private NewUserReward new_user_reward;
        private NewUserTask new_user_task;

        public String getCash_url() {
            return cash_url;
        }

        public int getBalance() {
            return balance;
        }

        public int getGold() {
            return gold;
        }

        public int getIs_sign() {
            return is_sign;
        }

        public boolean isDaily_tips() {
            return daily_tips;
        }

        public boolean isAchievement_tips() {
            return achievement_tips;
        }

        public boolean isSign_tips() {
            return sign_tips;
        }

        public boolean isIs_new() {
            return is_new;
        }

        public int getO_scene_num() {
            return o_scene_num;
        }

        public int getInvite_num() {
            return invite_num;
        }

        public int getInvite_ticket() {
            return invite_ticket;
        }

        public SkinInfo getCurrent_skin() {
            return current_skin;
        }

        public NewUserReward getNew_user_reward() {
            return new_user_reward;
        }

        public NewUserTask getNew_user_task() {
            return new_user_task;
        }

        public static class SkinInfo {
            private int skin_num;
            private float increase_length;
            private float increase_gold;

            public int getSkin_num() {
                return skin_num;
            }

            public float getIncrease_length() {
                return increase_length;
            }

            public float getIncrease_gold() {
                return increase_gold;
            }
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

        public static class NewUserTask {
            private boolean is_show;
            private boolean tips;

            public boolean isIs_show() {
                return is_show;
            }

            public boolean isTips() {
                return tips;
            }
        }
    }
}
