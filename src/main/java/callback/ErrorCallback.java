/*
 * Reports a failure as a Throwable; BitmapCallback, SuccessCallback and UriCallback extend it.
 */
package callback;

public interface ErrorCallback {
    void onError(Throwable t);
}
