/*
 * Delivers a loaded Uri, with failures reported through onError.
 */
package callback;

import android.net.Uri;

public interface UriCallback extends ErrorCallback {

    void onUriLoaded(Uri uri);
}
