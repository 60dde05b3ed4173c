/*
 * A contract for looking up the KSerializer for a given Kotlin class.
 */
package app.serialization;

import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;

public interface SerializerProvider {
    KSerializer serializerOf(KClass kClass);
}
