/*
 * Keeps a single Callback listener that clear() releases by setting it to null.
 */
package com.pelraria.busniess.snake.request;

public class CallbackHolder {
    Callback listener;

    public interface Callback {
    }

    public void clear() {
        listener = null;
    }
}
