/*
 * Three consent states: unknown, applies, or does not apply.
 */
package app.ads;

public enum ConsentStatus {
    UNKNOWN,
    APPLIES,
    DOES_NOT_APPLY
}
