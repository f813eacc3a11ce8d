/*
 * Priority and sequence, the two values that the dispatch queues order requests by.
 */
package android.support.branch.client.dispatcher;

public interface IRequest {
    public enum Priority {
        LOW, NORMAL, HIGH, IMMEDIATE
    }

    public Priority getPriority();
    public int getSequence();
}
