/*
 * Declares a start and stop pair for components that have a running phase.
 */
package com.fenvenex.shadow.mediation.api;

public interface Lifecycle2 {
    void start();

    void stop();
}
