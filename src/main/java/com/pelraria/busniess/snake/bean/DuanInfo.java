package com.pelraria.busniess.snake.bean;

/**
 * 段位结算的返回；内容原样交给 Lua
 */
public class DuanInfo {

    private int code;
    private Object data;

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
