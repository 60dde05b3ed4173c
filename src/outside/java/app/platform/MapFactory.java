/*
 * Creates a new StringMap on each call, exposed as a raw Map.
 */
package app.platform;

import java.util.Map;

public abstract class MapFactory {
    public static final Map createMap() {
        return new StringMap();
    }
}
