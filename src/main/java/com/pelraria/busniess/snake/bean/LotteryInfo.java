package com.pelraria.busniess.snake.bean;

/**
 * 抽奖的返回
 */
public class LotteryInfo {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean new_user_task_tips;

        public boolean isNew_user_task_tips() {
            return new_user_task_tips;
        }
    }
}
