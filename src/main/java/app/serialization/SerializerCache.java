/*
 * Wraps one ConcurrentHashMap per instance, exposed through the static getCache accessor, which
 * returns the live map, so callers share and change it directly.
 */
package app.serialization;

import java.util.concurrent.ConcurrentHashMap;

final class SerializerCache {
    private final ConcurrentHashMap cache = new ConcurrentHashMap();

    public SerializerCache() {}

    public static final ConcurrentHashMap getCache(SerializerCache serializerCache) {
        return serializerCache.cache;
    }
}
