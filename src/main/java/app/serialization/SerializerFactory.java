/*
 * A contract for building an object from a Kotlin class and a list argument.
 */
package app.serialization;

import java.util.List;

import kotlin.reflect.KClass;

public interface SerializerFactory {
    Object create(KClass kClass, List list);
}
