/*
 * Names the four runtime platforms that detection results are compared against.
 */
package app.platform;

public enum Platform {
    Jvm,
    Native,
    Browser,
    Node
}
