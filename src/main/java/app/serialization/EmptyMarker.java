/*
 * An abstract class with no members of its own.
 */
package app.serialization;

public abstract class EmptyMarker {
}
