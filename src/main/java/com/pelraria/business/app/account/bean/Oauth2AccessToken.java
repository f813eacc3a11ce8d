package com.pelraria.business.app.account.bean;

/**
 * 第三方授权令牌
 */
public class Oauth2AccessToken {

    private String token;
    private String uid;
    private String expiresIn;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * The platform's user id (the QQ openid).
     */
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(String expiresIn) {
        this.expiresIn = expiresIn;
    }
}
