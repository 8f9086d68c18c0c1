package registry;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Providers by class: registering one replaces the earlier provider of the same class.
 */
public final class ProviderRegistry {

    private static final ProviderRegistry INSTANCE = new ProviderRegistry();

    private final Map<Class<?>, Object> providers = new LinkedHashMap<>();

    private ProviderRegistry() {
    }

    public static ProviderRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object provider) {
        if (provider != null) {
            providers.put(provider.getClass(), provider);
        }
    }

    public synchronized void unregister(Class<?> type) {
        providers.remove(type);
    }

    public synchronized <T> T get(Class<T> type) {
        return type.cast(providers.get(type));
    }
}
