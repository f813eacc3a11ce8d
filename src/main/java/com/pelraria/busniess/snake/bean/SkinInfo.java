package com.pelraria.busniess.snake.bean;

/**
 * 购买皮肤的返回
 */
public class SkinInfo {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean achievement_tips;
        private boolean new_user_task_tips;
        private int consume_gold;//花费金币
        private int consume_ticket;//花费红包券

        public boolean isAchievement_tips() {
            return achievement_tips;
        }

        public boolean isNew_user_task_tips() {
            return new_user_task_tips;
        }

        public int getConsume_gold() {
            return consume_gold;
        }

        public int getConsume_ticket() {
            return consume_ticket;
        }
    }
}
