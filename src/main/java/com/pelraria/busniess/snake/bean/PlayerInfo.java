package com.pelraria.busniess.snake.bean;

import java.util.List;

/**
 * 匹配到的玩家，整个列表会交给 Lua
 */
public class PlayerInfo {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String avatar_url;
        private String nick_name;
        private int team;//组队模式的队伍 1/2

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public void setTeam(int team) {
            this.team = team;
        }
    }
}
