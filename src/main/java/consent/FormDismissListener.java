package consent;

/**
 * Told when a shown consent or privacy form is dismissed.
 */
public interface FormDismissListener {
    /**
     * Only the dismissal is reported, not the user's choice.
     */
    void onDismiss();
}
