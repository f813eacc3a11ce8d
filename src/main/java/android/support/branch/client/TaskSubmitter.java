/*
 * Accepts PriorityTasks for asynchronous execution.
 */
package android.support.branch.client;

public interface TaskSubmitter {
    void submit(PriorityTask task);
}
