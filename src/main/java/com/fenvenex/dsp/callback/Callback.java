/*
 * Declares a callback that receives a success flag and a handler whose interface has no members.
 */
package com.fenvenex.dsp.callback;

public interface Callback {
    void onResult(boolean success, ResultHandler handler);

    interface ResultHandler {
    }
}
