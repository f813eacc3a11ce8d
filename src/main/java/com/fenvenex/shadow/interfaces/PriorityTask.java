/*
 * Declares a named Runnable that carries a Priority for whatever executes it.
 */
package com.fenvenex.shadow.interfaces;

public interface PriorityTask extends Runnable {

    String getTaskName();

    Priority getPriority();
}
