/*
 * Listener for item additions that also receives item removals.
 */
package android.support.branch.client.listener;

public interface ItemAddListener extends ItemRemoveListener {
    public void onItemAdded(int position);
}
