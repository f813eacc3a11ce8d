/*
 * Bridges the TaskExecutor interface onto the app's own executor, which is looked up through
 * ServiceLocator on every submit. Each submitted task is wrapped in an app PriorityTask that uses
 * the task name as its tag, translates the task's priority into the app's Priority, and runs the
 * task when the executor schedules it.
 */
package android.support.branch.task;

import android.support.branch.client.ExecutorProvider;
import android.support.branch.client.Priority;
import android.support.branch.client.PriorityTask;
import android.support.branch.client.ServiceLocator;

import com.fenvenex.shadow.interfaces.TaskExecutor;

public class TaskAdapter2 implements TaskExecutor {
    @Override
    public void submit(final com.fenvenex.shadow.interfaces.PriorityTask task) {
        ServiceLocator.getService(ExecutorProvider.class)
                .getExecutor()
                .submit(new PriorityTask() {
                    @Override
                    public String getTag() {
                        return task.getTaskName();
                    }

                    @Override
                    public Priority getPriority() {
                        // Each level maps to the app level with the same name; a null or unmatched
                        // priority falls back to NORMAL.
                        com.fenvenex.shadow.interfaces.Priority priority = task.getPriority();
                        if (priority == com.fenvenex.shadow.interfaces.Priority.IMMEDIATE) {
                            return Priority.IMMEDIATE;
                        } else if (priority == com.fenvenex.shadow.interfaces.Priority.HIGH) {
                            return Priority.HIGH;
                        } else if (priority == com.fenvenex.shadow.interfaces.Priority.NORMAL) {
                            return Priority.NORMAL;
                        } else if (priority == com.fenvenex.shadow.interfaces.Priority.LOW) {
                            return Priority.LOW;
                        }
                        return Priority.NORMAL;
                    }

                    @Override
                    public void run() {
                        // The wrapped task runs on whatever thread the app executor uses, not on
                        // the caller's thread.
                        task.run();
                    }
                });
    }
}
