/*
 * Supplies the TaskSubmitter that callers use to schedule PriorityTasks.
 */
package android.support.branch.client;

public interface ExecutorProvider {
    TaskSubmitter getExecutor();
}
