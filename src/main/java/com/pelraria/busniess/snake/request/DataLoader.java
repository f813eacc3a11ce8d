package com.pelraria.busniess.snake.request;

/**
 * The user centre's data loader: it holds nothing yet, so release has nothing to free.
 */
public class DataLoader {

    public void release() {
    }
}
