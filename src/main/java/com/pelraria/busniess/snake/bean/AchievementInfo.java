package com.pelraria.busniess.snake.bean;

import java.util.List;

/**
 * 成就列表
 */
public class AchievementInfo {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<Achievement> achievement_list;

        public List<Achievement> getAchievement_list() {
            return achievement_list;
        }

        public static class Achievement {
            private String name;
            private int ticket;
            private int gold;
            private int status;//0 未完成 1 未领取 2 已领取
            private int need;
            private int finish;
            private int task_num;
            private String actentryid;
            private String materialid;

            public String getName() {
                return name;
            }

            public int getTicket() {
                return ticket;
            }

            public int getGold() {
                return gold;
            }

            public int getStatus() {
                return status;
            }

            public int getNeed() {
                return need;
            }

            public int getFinish() {
                return finish;
            }

            public int getTask_num() {
                return task_num;
            }

            public String getActentryid() {
                return actentryid;
            }

            public String getMaterialid() {
                return materialid;
            }
        }
    }
}
