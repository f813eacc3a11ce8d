package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat SDK's request base class: what the app asks WeChat for.
 */
public abstract class BaseReq {

    public String transaction;

    public abstract int getType();
}
