/*
 * Shares one zero-length KSerializer array so callers need not allocate their own empty arrays.
 */
package app.serialization;

import kotlinx.serialization.KSerializer;

public abstract class SerializerConstants {
    public static final KSerializer[] EMPTY_SERIALIZERS = new KSerializer[0];
}
