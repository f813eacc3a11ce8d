package android.support.branch.client.listener;

/**
 * Callback that receives the position of a removed item.
 */
public interface ItemRemoveListener {
    public void onItemRemoved(int position);
}
