package com.pelraria.busniess.snake.bean;

import java.util.List;

/**
 * 签到信息，签到、补签、双倍的返回也用它
 */
public class SignInfo {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<InfoBean> info;//每天的签到状态
        private boolean sign_tips;
        private int gold;//本次获得金币
        private int ticket;//本次获得红包券

        public List<InfoBean> getInfo() {
            return info;
        }

        public boolean isSign_tips() {
            return sign_tips;
        }

        public int getGold() {
            return gold;
        }

        public int getTicket() {
            return ticket;
        }

        public static class InfoBean {
            private int day;
            private String date;
            private int is_sign;
            private int is_double;
            private int is_today;
            private int ticket;
            private int gold;
            /**
             * 客户端算出的点击类型：1补签 2双倍 3签到 4已双倍 5未到 6已签
             */
            private transient int signType;

            public int getDay() {
                return day;
            }

            public String getDate() {
                return date;
            }

            public int getIs_sign() {
                return is_sign;
            }

            public void setIs_sign(int is_sign) {
                this.is_sign = is_sign;
            }

            public int getIs_double() {
                return is_double;
            }

            public void setIs_double(int is_double) {
                this.is_double = is_double;
            }

            public int getIs_today() {
                return is_today;
            }

            public int getTicket() {
                return ticket;
            }

            public int getGold() {
                return gold;
            }

            public int getSignType() {
                return signType;
            }

            public void setSignType(int signType) {
                this.signType = signType;
            }
        }
    }
}
