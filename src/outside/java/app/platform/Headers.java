/*
 * Header store where each name can hold several values, read back per name as a List, with a
 * sealed-state query.
 */
package app.platform;

import java.util.List;
import java.util.Set;

public interface Headers {
    void add(String name, String value);

    void addAll(String name, Iterable values);

    void addEntry(HeaderEntry entry);

    void clear();

    boolean contains(String name);

    Set entries();

    boolean isEmpty();

    boolean isSealed();

    Set names();

    List values(String name);
}
