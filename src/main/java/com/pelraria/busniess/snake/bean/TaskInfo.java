package com.pelraria.busniess.snake.bean;

import java.util.List;

/**
 * 每日任务：宝箱进度和日常任务
 */
public class TaskInfo {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<Progress> speed_progress_list;//宝箱节点
        private List<Daily> daily_list;//日常任务
        private int current_exp;//当前活跃度

        public List<Progress> getSpeed_progress_list() {
            return speed_progress_list;
        }

        public List<Daily> getDaily_list() {
            return daily_list;
        }

        public int getCurrent_exp() {
            return current_exp;
        }

        public static class Progress {
            private int need;
            private int status;//0 未达到 1 可领取 2 已领取
            private int task_num;
            private String actentryid;
            private String materialid;

            public int getNeed() {
                return need;
            }

            public int getStatus() {
                return status;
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

        public static class Daily {
            private String name;
            private int ticket;
            private int gold;
            private int status;//0 未完成 1 未领取 2 已领取
            private int exp;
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

            public int getExp() {
                return exp;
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
