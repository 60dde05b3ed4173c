/*
 * Holds a mutable consent status that starts as UNKNOWN until it is set.
 */
package app.ads;

public class ConsentState {
    private ConsentStatus status = ConsentStatus.UNKNOWN;

    public void setStatus(ConsentStatus consentStatus) {
        this.status = consentStatus;
    }
}
