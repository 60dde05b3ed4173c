/*
 * Extends KSerializer with arrays of child and type-parameter serializers.
 */
package app.serialization;

import kotlinx.serialization.KSerializer;

public interface GeneratedSerializer extends KSerializer {
    KSerializer[] childSerializers();

    KSerializer[] typeParametersSerializers();

    public abstract class SerializerDefaults {
        public static KSerializer[] defaultSerializers(GeneratedSerializer generatedSerializer) {
            // Ignores its argument and always returns the one shared empty array.
            return SerializerConstants.EMPTY_SERIALIZERS;
        }
    }
}
