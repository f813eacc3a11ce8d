/*
 * Creates a single DefaultTaskSubmitter on first use and shares it through a static field, with a
 * double null check around creation.
 */
package android.support.branch.client;

public class ExecutorProviderImpl implements ExecutorProvider {

    private static TaskSubmitter executor;

    @Override
    public TaskSubmitter getExecutor() {
        if (executor == null) {
            synchronized (this) {
                if (executor == null) {
                    executor = new DefaultTaskSubmitter();
                }
            }
        }
        return executor;
    }
}
