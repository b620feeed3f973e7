/*
 * Looks a drawable id up by name through reflection on R.drawable; any failure, including an
 * unknown name, yields 0.
 */
package util;

import com.branerex.panocamera.R;

public abstract class ResourceUtils {

    /**
     * The id of the app's drawable with this name, or 0 when there is none.
     */
    public static int getDrawableId(String name) {
        try {
            return R.drawable.class.getField(name).getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }
}
