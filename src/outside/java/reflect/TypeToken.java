/*
 * Wraps a java.lang.reflect.Type in its canonical form and keeps its raw Class and hash, so tokens
 * can be compared and used as hash keys.
 */
package reflect;

import java.lang.reflect.Type;

import typeutil.Checks;
import typeutil.TypeUtils;

public class TypeToken {
    final int cachedHash;
    final Class rawType;
    final Type type;

    TypeToken(Type type) {
        // checkNotNull rejects a null type before canonicalizing, and rawType is derived from the
        // canonical form, not the argument.
        Type canonical = TypeUtils.canonicalize((Type) Checks.checkNotNull(type));
        this.type = canonical;
        this.rawType = TypeUtils.rawTypeOf(canonical);
        // The hash is computed once here and returned by hashCode.
        this.cachedHash = this.type.hashCode();
    }

    public static TypeToken fromClass(Class cls) {
        return new TypeToken(cls);
    }

    public static TypeToken fromType(Type type) {
        return new TypeToken(type);
    }

    public final Class getRawType() {
        return this.rawType;
    }

    public final Type getType() {
        return this.type;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality uses TypeUtils.equal on the canonical types, not identity or the raw class.
        if ((obj instanceof TypeToken) && TypeUtils.equal(this.type, ((TypeToken) obj).type)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.cachedHash;
    }

    @Override
    public final String toString() {
        return TypeUtils.typeToString(this.type);
    }
}
