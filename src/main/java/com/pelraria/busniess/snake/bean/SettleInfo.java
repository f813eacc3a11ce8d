package com.pelraria.busniess.snake.bean;

/**
 * 结算（及双倍、对抗奖励）的返回
 */
public class SettleInfo {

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
        private boolean new_user_task_tips;
        private boolean is_new_most_length;//是否刷新最长记录
        private boolean remove_again_scene;//隐藏再来一局
        private NewUserReward new_user_reward;
        private int invite_ticket;
        private int gold;
        private int ticket;
        private int mostlength;
        private int multiple;//倍数
        private Reward confrontation_reward;//对抗奖励进度

        public boolean isDaily_tips() {
            return daily_tips;
        }

        public boolean isAchievement_tips() {
            return achievement_tips;
        }

        public boolean isNew_user_task_tips() {
            return new_user_task_tips;
        }

        public boolean isIs_new_most_length() {
            return is_new_most_length;
        }

        public boolean isRemove_again_scene() {
            return remove_again_scene;
        }

        public NewUserReward getNew_user_reward() {
            return new_user_reward;
        }

        public int getInvite_ticket() {
            return invite_ticket;
        }

        public int getGold() {
            return gold;
        }

        public int getTicket() {
            return ticket;
        }

        public int getMostlength() {
            return mostlength;
        }

        public int getMultiple() {
            return multiple;
        }

        public Reward getConfrontation_reward() {
            return confrontation_reward;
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

        public static class Reward {
            private boolean show;
            private int current;
            private int need;

            public boolean isShow() {
                return show;
            }

            public int getCurrent() {
                return current;
            }

            public int getNeed() {
                return need;
            }
        }
    }
}
