/*
 * Public task priorities, each mapped by name to IRequest.Priority.
 */
package android.support.branch.client;

public enum Priority {
    LOW, NORMAL, HIGH, IMMEDIATE
}
