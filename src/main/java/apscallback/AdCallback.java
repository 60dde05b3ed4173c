package apscallback;

/**
 * Answer to an APS bid request: the bid response on success, the error on failure.
 */
public interface AdCallback {
    void onSuccess(Object data);

    void onFailure(Object error);

    /**
     * The answer when no request could be made (APS not initialized): null, no bid.
     */
    default void onResult(Object response) {
        // A non-null response counts as a bid. Null goes to onFailure with no error object.
        if (response != null) {
            onSuccess(response);
        } else {
            onFailure(null);
        }
    }
}
