/*
 * Checks that LocationUtils.findBestLocation picks, among the fixes of enabled providers, the one
 * with the smallest accuracy radius.
 */
package app.photo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationUtilsTest {

    /**
     * Builds a fix for the given provider with the given accuracy, stamped with the current time.
     */
    static Location at(String provider, float accuracy) {
        Location location = new Location(provider);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void picksMostAccurateOfEnabledProviders() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).simulateLocation(at(LocationManager.GPS_PROVIDER, 50));
        shadowOf(lm).simulateLocation(at(LocationManager.NETWORK_PROVIDER, 10));
        // Passive has the best accuracy, 1, but is disabled on the next line, so it must be
        // skipped.
        shadowOf(lm).simulateLocation(at(LocationManager.PASSIVE_PROVIDER, 1));
        shadowOf(lm).setProviderEnabled(LocationManager.PASSIVE_PROVIDER, false);

        // Of the enabled providers, network at 10 beats GPS at 50, so network is expected.
        assertEquals(LocationManager.NETWORK_PROVIDER, LocationUtils.findBestLocation(app).getProvider());
    }
}
