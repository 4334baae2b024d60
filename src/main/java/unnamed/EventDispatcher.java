package unnamed;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handlers are grouped by string key. Lookups visit keys in list order, then each key's handlers
 * in registration order.
 */
public class EventDispatcher {
    public final List<String> keys = new ArrayList<>();
    public final Map<String, List<Registration<?, ?>>> handlersByKey = new HashMap<>();

    /**
     * Sorts handlers with the given keys to the front of the list in the given order. Keys not
     * included in the new list maintain their old order at the end of the list.
     */
    public synchronized void prioritizeKeys(@NonNull List<String> newKeyOrder) {
        // Keys [a, b, c] with new order [c, x] become [c, x, a, b]. Keys without handlers are
        // skipped at lookup. A key listed twice in newKeyOrder is kept twice, so its handlers are
        // visited twice.
        List<String> oldKeys = new ArrayList<>(keys);
        keys.clear();
        keys.addAll(newKeyOrder);

        for (String key : oldKeys) {
            if (!newKeyOrder.contains(key)) {
                keys.add(key);
            }
        }
    }

    /**
     * Returns a list of target classes that have a registered handler or have a possible parent
     * class that has a registered handler for the given source and target class.
     *
     * @param dataClass The class that the handler must be able to convert from.
     * @param resourceClass The class that the handler must be able to convert to.
     * @param <T> The type of the data class.
     * @param <R> The type of the resource class.
     * @return A list of target classes.
     * @see #findHandlers(Class, Class)
     */
    @NonNull
    public synchronized <T, R> List<Class<R>> findTargetClasses(@NonNull Class<T> dataClass, @NonNull Class<R> resourceClass) {
        // Each target class appears once, at the position of its first match.
        List<Class<R>> result = new ArrayList<>();
        for (String key : keys) {
            List<Registration<?, ?>> handlers = handlersByKey.get(key);
            if (handlers == null) {
                continue;
            }

            for (Registration<?, ?> registration : handlers) {
                if (registration.matches(dataClass, resourceClass)
                        && !result.contains(registration.targetType)) {
                    result.add((Class<R>) registration.targetType);
                }
            }
        }
        return result;
    }

    /**
     * Returns the list of {@link ResourceHandler}s registered to convert data of the given class
     * to resources of the given class.
     *
     * @param dataClass The data class that handlers must be able to convert.
     * @param resourceClass The resource class that handlers must be able to convert to.
     * @param <T> The type of the data.
     * @param <R> The type of the resource.
     */
    @NonNull
    public synchronized <T, R> List<ResourceHandler<T, R>> findHandlers(@NonNull Class<T> dataClass, @NonNull Class<R> resourceClass) {
        // Unlike findTargetClasses, matches are not deduplicated; the result is a new list.
        List<ResourceHandler<T, R>> result = new ArrayList<>();
        for (String key : keys) {
            List<Registration<?, ?>> handlers = handlersByKey.get(key);
            if (handlers == null) {
                continue;
            }

            for (Registration<?, ?> registration : handlers) {
                if (registration.matches(dataClass, resourceClass)) {
                    result.add((ResourceHandler<T, R>) registration.handler);
                }
            }
        }

        return result;
    }

    /**
     * Adds the given handler to the front of the list of handlers for the given data and resource
     * class and the given key.
     *
     * @param key The key namespace we're registering the handler in.
     * @param handler The handler to register.
     * @param dataClass The data class the handler can accept.
     * @param resourceClass The resource class the handler can convert to.
     * @param <T> The type of the data.
     * @param <R> The type of the resource.
     */
    public synchronized <T, R> void addHandlerFirst(@NonNull String key,
                                                    @NonNull ResourceHandler<T, R> handler, @NonNull Class<T> dataClass,
                                                    @NonNull Class<R> resourceClass) {
        // A new key is appended to the end of the key order.
        getHandlers(key).add(0, new Registration<>(dataClass, resourceClass, handler));
    }

    /**
     * Adds the given handler to the end of the list of handlers for the given data and resource
     * class and the given key.
     *
     * @param key The key namespace we're registering the handler in.
     * @param handler The handler to register.
     * @param dataClass The data class the handler can accept.
     * @param resourceClass The resource class the handler can convert to.
     * @param <T> The type of the data.
     * @param <R> The type of the resource.
     */
    public synchronized <T, R> void addHandler(@NonNull String key, @NonNull ResourceHandler<T, R> handler, @NonNull Class<T> dataClass,

                                               @NonNull Class<R> resourceClass) {
        getHandlers(key).add(new Registration<>(dataClass, resourceClass, handler));
    }

    /**
     * Returns the stored list itself, so changes to it change the registry. An unknown key is
     * appended to the order with an empty list.
     */
    @NonNull
    public final synchronized List<Registration<?, ?>> getHandlers(@NonNull String key) {
        if (!keys.contains(key)) {
            keys.add(key);
        }
        List<Registration<?, ?>> result = handlersByKey.get(key);
        if (result == null) {
            result = new ArrayList<>();
            handlersByKey.put(key, result);
        }
        return result;
    }

    public static class Registration<T, R> {
        public final Class<T> sourceType;
        public final Class<R> targetType;
        public final ResourceHandler<T, R> handler;

        public Registration(@NonNull Class<T> sourceType, @NonNull Class<R> targetType, ResourceHandler<T, R> handler) {
            this.sourceType = sourceType;
            this.targetType = targetType;
            this.handler = handler;
        }

        /**
         * The handler must accept the data class or a supertype of it and produce the requested
         * class or a subtype. An Object to Bitmap registration matches a request for File to
         * Object.
         */
        public boolean matches(@NonNull Class<?> dataClass, @NonNull Class<?> resourceClass) {
            return sourceType.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(targetType);
        }
    }
}
