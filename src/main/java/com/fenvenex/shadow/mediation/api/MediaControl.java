/*
 * Declares start, pause and stop, each also available at an int position.
 */
package com.fenvenex.shadow.mediation.api;

public interface MediaControl {

    void start();

    void startAt(int position);

    void pause();

    void pauseAt(int position);

    void stop();

    void stopAt(int position);
}
