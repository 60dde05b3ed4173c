package consent;

/**
 * Answer of a consent request: true when the user is subject to GDPR (a consent form applies).
 */
public interface ConsentRequestListener {
    /**
     * False means no consent form applies to this user.
     */
    void invoke(boolean isSubjectToGdpr);
}
