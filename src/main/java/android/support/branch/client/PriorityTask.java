/*
 * A Runnable that carries a tag for naming and a scheduling priority.
 */
package android.support.branch.client;

public interface PriorityTask extends Runnable {
    String getTag();

    Priority getPriority();
}
