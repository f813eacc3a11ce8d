package com.pelraria.busniess.snake.bean;

/**
 * 培养（升级）的返回
 */
public class CultivateInfo {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int consume_gold;
        private int consume_ticket;

        public int getConsume_gold() {
            return consume_gold;
        }

        public int getConsume_ticket() {
            return consume_ticket;
        }
    }
}
