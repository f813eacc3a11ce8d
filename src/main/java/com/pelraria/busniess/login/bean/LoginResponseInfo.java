package com.pelraria.busniess.login.bean;

import java.util.List;

/**
 * 登录接口返回：code "0" 为成功，data 为账号资料
 */
public class LoginResponseInfo {

    private String code;
    private String message;
    private UserData data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public UserData getData() {
        return data;
    }

    /**
     * 账号资料
     */
    public static class UserData {
        private String user_id;
        /**
         * 登录令牌 (lt)
         */
        private String token;
        private String nickname;
        private String avatar;
        private String invite_code;
        /**
         * 1: 已填写邀请码
         */
        private int invite_bound;
        private int old_user_id;
        private String tsid;
        /**
         * 已绑定的登录方式
         */
        private List<BindInfo> binds;
        private PintuInfo pintu_info;

        public String getUserId() {
            return user_id;
        }

        public String getLoginToken() {
            return token;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getInviteCode() {
            return invite_code;
        }

        public boolean isInviteBound() {
            return invite_bound == 1;
        }

        public void setInviteBound(boolean bound) {
            invite_bound = bound ? 1 : 0;
        }

        public int getOldUserId() {
            return old_user_id;
        }

        public String getTsid() {
            return tsid;
        }

        public List<BindInfo> getBinds() {
            return binds;
        }

        public void setBinds(List<BindInfo> binds) {
            this.binds = binds;
        }

        public PintuInfo getPintuInfo() {
            return pintu_info;
        }
    }

    /**
     * 一种已绑定的登录方式（1 手机号，2 微信，3 QQ）
     */
    public static class BindInfo {
        private int type;
        private String openid;
        private String unionid;
        private String nickname;
        private String figureurl;
        private int sex;

        public BindInfo(int type, String openid, String unionid, String nickname, String figureurl, int sex) {
            this.type = type;
            this.openid = openid;
            this.unionid = unionid;
            this.nickname = nickname;
            this.figureurl = figureurl;
            this.sex = sex;
        }

        public int getType() {
            return type;
        }

        public String getOpenid() {
            return openid;
        }

        public String getUnionid() {
            return unionid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getFigureurl() {
            return figureurl;
        }

        public int getSex() {
            return sex;
        }
    }

    /**
     * 拼图赠送结果：status 0 领取成功，2 已被领取，3 已被回收
     */
    public static class PintuInfo {
        public int status = -1;
        public String nick_name;
        public int num;
        public String img_url;
    }
}
