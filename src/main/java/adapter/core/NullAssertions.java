/*
 * Throws ClassCastException for any non-null argument and returns normally for null.
 */
package adapter.core;

public abstract class NullAssertions {

    public static void assertIsNull(Object object) {
        if (object != null)
            throw new ClassCastException();
    }
}
