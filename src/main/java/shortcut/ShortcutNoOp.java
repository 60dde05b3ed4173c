/*
 * Holds one static method whose body does nothing.
 */
package shortcut;

public abstract class ShortcutNoOp {
    public static void noOp() {
    }
}
