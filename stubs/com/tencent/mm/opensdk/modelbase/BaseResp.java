package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat SDK's response base class: WeChat's answer, errCode 0 on success.
 */
public abstract class BaseResp {

    public static final int ERR_OK = 0;
    public static final int ERR_USER_CANCEL = -2;
    public static final int ERR_AUTH_DENIED = -4;

    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();
}
