/*
 * An interface for objects that expose a set of keys through keys().
 */
package app.serialization;

import java.util.Set;

public interface KeySetProvider {
    Set keys();
}
