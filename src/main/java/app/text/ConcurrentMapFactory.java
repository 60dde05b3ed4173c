/*
 * Creates a ConcurrentHashMap with the given initial capacity, returned as a raw Map.
 */
package app.text;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ConcurrentMapFactory {
    public static final Map newConcurrentMap(int capacity) {
        return new ConcurrentHashMap(capacity);
    }
}
