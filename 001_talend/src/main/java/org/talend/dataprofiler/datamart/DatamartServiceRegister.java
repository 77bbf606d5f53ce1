/*
 * Holds services in one process-wide instance, keyed by their class, in a concurrent map so
 * threads may register and look up at the same time; registering a type again replaces its
 * service.
 */
package org.talend.dataprofiler.datamart;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The services registered for the datamart, one per type.
 */
public final class DatamartServiceRegister {

    private static final DatamartServiceRegister DEFAULT = new DatamartServiceRegister();

    private final Map<Class<?>, Object> services = new ConcurrentHashMap<Class<?>, Object>();

    public static DatamartServiceRegister getDefault() {
        return DEFAULT;
    }

    public <T> void registerService(Class<T> type, T service) {
        services.put(type, service);
    }

    public boolean isServiceRegistered(Class<?> type) {
        return services.containsKey(type);
    }

    /**
     * Returns null for a type never registered.
     */
    public <T> T getService(Class<T> type) {
        return type.cast(services.get(type));
    }
}
