/*
 * Declares a single entry point that accepts prioritized tasks for running.
 */
package com.fenvenex.shadow.interfaces;

public interface TaskExecutor {

    void submit(PriorityTask task);
}
