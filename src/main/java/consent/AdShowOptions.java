package consent;

/**
 * Told when a shown consent or privacy form is dismissed.
 */
public interface AdShowOptions {
    void onDismiss();
}
