package com.fenvenex.shadow.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 把消息交给 MessageCallback 处理的 Handler。
 */
public class MessageHandler extends Handler {

    private final MessageCallback callback;

    /**
     * 绑定主线程
     */
    public MessageHandler(MessageCallback callback) {
        this(Looper.getMainLooper(), callback);
    }

    public MessageHandler(Looper looper, MessageCallback callback) {
        super(looper);
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }

    public interface MessageCallback {
        void handleMessage(Message msg);
    }
}
