/*
 * Picks the most accurate last-known position among the enabled location providers. It never
 * requests a fresh fix and returns null when no provider has one.
 */
package app.photo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;

public abstract class LocationUtils {

    /**
     *  获得一个最优的 location
     */
    public static Location findBestLocation(Context context) {
        LocationManager locationManager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
        // true limits the list to providers that are currently enabled.
        List<String> providers = locationManager.getProviders(true);

        Location bestLocation = null;
        for (String provider : providers) {
            // The lint suppression grants nothing; without a location permission this call throws
            // SecurityException, which is not caught here.
            @SuppressLint("MissingPermission")
            Location location = locationManager.getLastKnownLocation(provider);
            if (location == null) {
                continue;
            }

            // 精度值越小越准确
            if (bestLocation == null || location.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = location;
            }
        }
        return bestLocation;
    }
}
