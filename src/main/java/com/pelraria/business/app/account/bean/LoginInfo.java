package com.pelraria.business.app.account.bean;

/**
 * 登录/绑定信息：一种登录方式（1 手机号，2 微信，3 QQ）的账号资料
 */
public class LoginInfo {

    private int type;
    private Oauth2AccessToken token;
    private int sex;
    private String nickname;
    private String unionid;
    private String figureurl;

    public LoginInfo(int type, Oauth2AccessToken token, int sex, String nickname, String unionid, String figureurl) {
        this.type = type;
        this.token = token;
        this.sex = sex;
        this.nickname = nickname;
        this.unionid = unionid;
        this.figureurl = figureurl;
    }

    public int getType() {
        return type;
    }

    public Oauth2AccessToken getToken() {
        return token;
    }

    /**
     * The platform's user id, kept in the token (null without one).
     */
    public String getOpenId() {
        return token == null ? null : token.getUid();
    }

    public int getSex() {
        return sex;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getFigureurl() {
        return figureurl;
    }
}
