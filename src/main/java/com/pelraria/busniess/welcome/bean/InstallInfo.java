package com.pelraria.busniess.welcome.bean;

/**
 * 安装归因数据（ShareInstall 返回的 JSON）。
 */
public class InstallInfo {
    private String invite_code;
    private String from;
    private String installbatchid;
    private String only_mark;
    private String qid;

    public String getInvite_code() {
        return invite_code;
    }

    public String getFrom() {
        return from;
    }

    public String getInstallbatchid() {
        return installbatchid;
    }

    public String getOnly_mark() {
        return only_mark;
    }

    public String getQid() {
        return qid;
    }
}
