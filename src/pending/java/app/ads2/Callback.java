package app.ads2;

/**
 * Ad-load result handler; both arguments are plain Object, so receivers must cast.
 */
public interface Callback {
    void onSuccess(Object data);
    void onFailure(Object error);
}
