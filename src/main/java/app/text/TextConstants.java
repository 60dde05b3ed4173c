/*
 * Abstract class with no members; it cannot be instantiated directly.
 */
package app.text;

public abstract class TextConstants {
}
