/*
 * A static registry, filled once at class initialization, that maps an interface class to its
 * implementation.
 */
package android.support.branch.client;

import java.util.HashMap;
import java.util.Map;

public class ServiceLocator {
    private static Map<Class, Object> services = new HashMap<>();

    static {
        services.put(ExecutorProvider.class, new ExecutorProviderImpl());
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        return (T) services.get(clazz);
    }
}
