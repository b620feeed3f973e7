/*
 * Signals completion without a result, with failures going to onError.
 */
package callback;

public interface SuccessCallback extends ErrorCallback {
    void onSuccess();
}
