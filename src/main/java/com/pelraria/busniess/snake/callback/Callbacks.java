/*
 * Declares a generic listener that reports either a data result or an empty outcome.
 */
package com.pelraria.busniess.snake.callback;

public interface Callbacks {
  interface Listener<T> {
    void onSuccess(T data);

    void onEmpty();
  }

}
