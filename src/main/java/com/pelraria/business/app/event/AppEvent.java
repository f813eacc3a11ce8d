package com.pelraria.business.app.event;

/**
 * 应用内事件：type 为事件编号，data 为附带的数据（可为空）。
 */
public class AppEvent {
    private int type;
    private Object data;

    public AppEvent() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
