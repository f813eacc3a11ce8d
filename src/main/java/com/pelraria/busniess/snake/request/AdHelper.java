package com.pelraria.busniess.snake.request;

/**
 * The user centre's ad helper: it holds nothing yet, so release has nothing to free.
 */
public class AdHelper {

    public void release() {
    }
}
