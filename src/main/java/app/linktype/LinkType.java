/*
 * Enum with exactly two constants, Firebase and URL, in that order.
 */
package app.linktype;

public enum LinkType {
    Firebase, URL
}
