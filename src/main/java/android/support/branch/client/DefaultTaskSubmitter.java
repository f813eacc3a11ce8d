/*
 * Turns a PriorityTask into a dispatcher request and hands it to the singleton RequestDispatcher.
 * The request's run simply calls the task's run. The public Priority is translated to
 * IRequest.Priority. The anonymous request keeps the default isLocal of false, so an IMMEDIATE
 * task goes straight to the pooled executor and every other task waits in the dispatch priority
 * queue.
 */
package android.support.branch.client;

import android.support.branch.client.dispatcher.AbstractRequest;
import android.support.branch.client.dispatcher.IRequest;

public class DefaultTaskSubmitter implements TaskSubmitter {

    @Override
    public void submit(final PriorityTask task) {
        final Priority priority = task.getPriority();
        final IRequest.Priority internalPriority = toRequestPriority(priority);
        // If the tag is null or empty, AbstractRequest falls back to getSimpleName, which is empty
        // for an anonymous class, so the worker threads then skip renaming themselves.
        AbstractRequest request = new AbstractRequest(task.getTag(), internalPriority) {
            @Override
            public void run() {
                task.run();
            }
        };
        RequestDispatcher.getInstance().enqueue(request);
    }

    /**
     * A null priority, or any value without a case, becomes NORMAL, so a task always gets a valid
     * queue position.
     */
    IRequest.Priority toRequestPriority(Priority priority) {
        if (priority == null) {
            return IRequest.Priority.NORMAL;
        }
        switch (priority) {
            case IMMEDIATE:
                return IRequest.Priority.IMMEDIATE;
            case HIGH:
                return IRequest.Priority.HIGH;
            case NORMAL:
                return IRequest.Priority.NORMAL;
            case LOW:
                return IRequest.Priority.LOW;
            default:
                return IRequest.Priority.NORMAL;
        }
    }
}
