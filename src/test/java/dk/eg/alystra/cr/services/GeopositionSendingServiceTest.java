/*
 * Tests GeopositionSendingService together with its restarter. The first test turns reporting on,
 * grants background location, enables the GPS provider and stores a one-second interval before
 * creating the service, then hands it two fixes and checks what the StandInServer received. The
 * second destroys services under different preference settings and checks which destroys lead to a
 * new start. Settings must be written before the service is created.
 */
package dk.eg.alystra.cr.services;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLocationManager;

import dk.eg.alystra.cr.Host;
import dk.eg.alystra.cr.Variable;
import dk.eg.alystra.cr.controllers.JsonPersistentController;
import dk.eg.alystra.cr.models.configuration.MobileAppConfiguration;
import dk.eg.alystra.cr.utils.CPreferenceManager;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GeopositionSendingServiceTest {

    /** Each tick of the configured interval takes one GPS fix and posts it for the driver's unit. */
    @Test
    public void positionsAreSentAtTheConfiguredInterval() throws Exception {
        Host.login();
        Application app = RuntimeEnvironment.getApplication();
        new CPreferenceManager(app).setBooleanValue(Variable.IS_LOCATION_REPORTING_ATTRIBUTE, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        ShadowLocationManager gps = shadowOf(app.getSystemService(LocationManager.class));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        JsonPersistentController store = new JsonPersistentController();
        MobileAppConfiguration configuration = store.getMobileAppConfiguration(app);
        configuration.getGeneralProperties().setGeoPositionIntervalSec(1);
        // Read, change and write back the stored configuration as JSON, so the service finds the
        // one-second interval when it is created.
        store.updateMobileAppConfiguration(app, new Gson().toJson(configuration));

        long start = System.currentTimeMillis();
        ServiceController<GeopositionSendingService> service = Robolectric.buildService(GeopositionSendingService.class).create();
        for (int tick = 1; tick <= 2; tick++) {
            // simulateLocation only reaches listeners registered at that moment, so each tick
            // waits until the service is listening; otherwise the fix is lost.
            Host.waitFor(() -> !gps.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(59.33);
            // Tick 1 gives longitude 19.06 and tick 2 gives 20.06, which is what the second post
            // must carry.
            fix.setLongitude(18.06 + tick);
            gps.simulateLocation(fix);
            // An effectively final copy of tick for the lambda; the wait ends once exactly tick
            // positions have arrived.
            int sent = tick;
            Host.waitFor(() -> StandInServer.data("geoPositions").size() == sent);
        }
        long took = System.currentTimeMillis() - start;
        // Setting the skip flag before destroy keeps the restarter from starting the service again
        // after the test.
        new CPreferenceManager(app).setBooleanValue(GeopositionSendingServiceRestarter.GEO_SERVICE_RESTART_SKIP, true);
        service.destroy();

        // With a one-second interval, two posted fixes cannot arrive in under 1000 ms.
        assertTrue(took >= 1000);
        JsonObject second = StandInServer.data("geoPositions").get(1).getAsJsonObject();
        assertEquals("101", second.get("unitId").getAsString());
        assertEquals(20.06, second.get("lng").getAsDouble(), 1e-9);
    }

    /** A destroyed service is started again by the restarter, but not after a skip or with reporting off. */
    @Test
    public void restarterStartsTheServiceAgainUnlessSkippedOrOff() throws Exception {
        Host.login();
        Application app = RuntimeEnvironment.getApplication();
        CPreferenceManager prefs = new CPreferenceManager(app);
        ShadowApplication shadowApp = shadowOf(app);
        prefs.setBooleanValue(Variable.IS_LOCATION_REPORTING_ATTRIBUTE, true);

        Robolectric.buildService(GeopositionSendingService.class).create().destroy();
        // The restarter's work runs on the main looper, so it must be idled before reading the
        // started services.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedService also removes this entry, so the queue is empty for the check
        // below.
        assertEquals(GeopositionSendingService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());

        prefs.setBooleanValue(GeopositionSendingServiceRestarter.GEO_SERVICE_RESTART_SKIP, true);
        Robolectric.buildService(GeopositionSendingService.class).create().destroy();
        prefs.setBooleanValue(Variable.IS_LOCATION_REPORTING_ATTRIBUTE, false);
        Robolectric.buildService(GeopositionSendingService.class).create().destroy();
        // One idle covers both destroys, so null means neither of them started the service.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowApp.getNextStartedService());
    }
}
