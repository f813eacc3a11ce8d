package com.pelraria.busniess.snake.bean;

/**
 * Lua 传来的一局游戏的数据
 */
public class GameInfo {

    private int score;
    private int rank;
    private int survival_time;//存活时间（秒）
    private int killnum;
    private int packet;//红包数
    private int length;
    private int resurrection;//复活次数
    private int deadCount;
    private int match_result;//组队胜负

    public int getScore() {
        return score;
    }

    public int getRank() {
        return rank;
    }

    public int getSurvival_time() {
        return survival_time;
    }

    public int getKillnum() {
        return killnum;
    }

    public int getPacket() {
        return packet;
    }

    public int getLength() {
        return length;
    }

    public int getResurrection() {
        return resurrection;
    }

    public int getDeadCount() {
        return deadCount;
    }

    public int getMatch_result() {
        return match_result;
    }
}
