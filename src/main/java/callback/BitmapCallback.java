/*
 * Delivers a loaded Bitmap, with failures reported through onError.
 */
package callback;

import android.graphics.Bitmap;

public interface BitmapCallback extends ErrorCallback {
    void onBitmapLoaded(Bitmap bitmap);
}
