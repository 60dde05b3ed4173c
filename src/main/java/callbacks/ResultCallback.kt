package callbacks

/**
 * Receives the result of an asynchronous lookup (OxFirebasePlugin's app instance id).
 */
interface ResultCallback {
    /**
     * The result may be null or empty, and FirebaseIdCallback ignores both.
     */
    fun invoke(result: String?)
}
