/*
 * Tests FindAddressInMapActivity with Android's Geocoder replaced by FedGeocoder, whose static
 * list supplies the addresses returned and which records the calling thread. One test reaches the
 * map from ChangeAddressActivity for a new stop on order 3002. It triggers geocoding through
 * reflection on the private getAddressFromGeoCode, accepts the dialog, and feeds the map's result
 * back before checking the saved port. Another builds a GoogleMap over a dynamic proxy so that the
 * screen's long-click listener can be captured and fired, then checks that geocoding ran off the
 * main thread. The last checks that an empty geocoder answer shows no dialog.
 */
package dk.eg.alystra.cr.views.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import dk.eg.alystra.cr.Host;
import dk.eg.alystra.cr.R;

import static dk.eg.alystra.cr.views.activities.ChangeAddressActivityTest.openAdd;
import static dk.eg.alystra.cr.views.activities.ChangeAddressActivityTest.ports;
import static dk.eg.alystra.cr.views.activities.ChangeAddressActivityTest.select;
import static dk.eg.alystra.cr.views.activities.ChangeAddressActivityTest.type;
import static dk.eg.alystra.cr.StopsSupport.click;
import static dk.eg.alystra.cr.StopsSupport.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The map stays blank here (no Google Play services), so the long-press the map would report is
 * handed to the screen's own geocoding step; Android's Geocoder answers from FedGeocoder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FindAddressInMapActivityTest.FedGeocoder.class)
public class FindAddressInMapActivityTest {

    @Implements(Geocoder.class)
    public static class FedGeocoder {
        /**
         * The list is static and returned as it is, so it outlives a single test. Each test clears
         * it before adding its own entries.
         */
        static final List<Address> addresses = new ArrayList<>();
        /**
         * Written on every getFromLocation call, so a test can compare it with the main looper's
         * thread.
         */
        static Thread askedOn;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // The coordinates and maxResults are ignored, and every call returns the whole list.
            askedOn = Thread.currentThread();
            return addresses;
        }
    }

    /** The long-click listener that the screen hands the map. */
    static Object longClick;

    /** A map part that answers every call with nothing, and keeps the long-click listener. */
    static Object answering(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Keeping the listener here is what lets a test fire a long press later, since the
            // blank map never reports one itself.
            if (method.getName().equals("setOnMapLongClickListener")) longClick = args[0];
            // A method whose return type is an interface gets another answering proxy, so the map
            // can keep calling into the parts it is handed back.
            return method.getReturnType().isInterface() ? answering(method.getReturnType()) : null;
        });
    }

    static void longPress(FindAddressInMapActivity map, LatLng at) throws Exception {
        // The private method is found by its name and its LatLng parameter. Renaming it or
        // changing that signature makes this lookup throw NoSuchMethodException.
        Method geocode = FindAddressInMapActivity.class.getDeclaredMethod("getAddressFromGeoCode", LatLng.class);
        geocode.setAccessible(true);
        geocode.invoke(map, at);
    }

    /** Pick an address on the map for a new stop; the geocoded address is added. */
    @Test
    public void addStopPickedOnMap() throws Exception {
        Host.login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ChangeAddressActivity screen = openAdd(order(3002));
        select(screen, R.id.changeAddress_s_method, 2);
        click(screen.findViewById(R.id.changeAddress_iv_selectAddress_searchInMap));
        ShadowActivity.IntentForResult open = shadowOf(screen).getNextStartedActivityForResult();
        // The map must be started for a result with request code 3024. The same recorded intent is
        // used later to deliver the map's result back.
        assertEquals(3024, open.requestCode);

        Address found = new Address(Locale.getDefault());
        found.setThoroughfare("Drottninggatan");
        found.setSubThoroughfare("1");
        found.setLocality("Stockholm");
        found.setPostalCode("11151");
        found.setCountryName("Sweden");
        found.setLatitude(59.3326);
        found.setLongitude(18.0649);
        // Clearing first matters because the list is static, so an earlier test may have left
        // entries in it.
        FedGeocoder.addresses.clear();
        FedGeocoder.addresses.add(found);
        FindAddressInMapActivity map = Robolectric.buildActivity(FindAddressInMapActivity.class, open.intent).setup().get();
        // The pressed point differs slightly from the address's own coordinates. The saved x is
        // compared with the address latitude 59.3326, so the geocoded position is what gets
        // stored.
        longPress(map, new LatLng(59.3327, 18.065));
        // Accepting the dialog is the step after which the map screen's result code is read as
        // RESULT_OK.
        click(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());

        shadowOf(screen).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        type(screen, R.id.changeAddress_et_selectAddressName, "Kontor City");
        click(screen.findViewById(R.id.changeAddress_b_update));
        Host.waitFor(screen::isFinishing);
        JsonObject port = ports(3002).get(3).getAsJsonObject();
        // The party, street and city are all stored in upper case. The party name is the one typed
        // after returning from the map, not one taken from the geocoder.
        assertEquals("KONTOR CITY, DROTTNINGGATAN 1, STOCKHOLM", port.get("partyName").getAsString() + ", "
                + port.get("streetName").getAsString() + " " + port.get("streetNumber").getAsString() + ", " + port.get("cityName").getAsString());
        assertEquals("MANUALLY_POSITIONED", port.get("typeOfGeoCoding").getAsString());
        assertEquals(59.3326, port.get("x").getAsDouble(), 1e-9);
    }

    @Test
    public void withoutLocationPermissionALongPressIsGeocodedOffTheUiThread() throws Exception {
        // Only Host.start runs here and no location permission is granted, which is the case this
        // test covers.
        Host.start();
        FedGeocoder.addresses.clear();
        Address found = new Address(Locale.getDefault());
        found.setLatitude(59.3326);
        found.setLongitude(18.0649);
        FedGeocoder.addresses.add(found);
        FindAddressInMapActivity map = Robolectric.buildActivity(FindAddressInMapActivity.class).setup().get();
        // onMapReady hands the proxied map the screen's long-click listener, and answering stores
        // it in longClick.
        map.onMapReady(new GoogleMap((IGoogleMapDelegate) answering(IGoogleMapDelegate.class)));
        // Every public method of the captured listener that takes one LatLng is invoked with the
        // pressed point, so the call works without knowing the listener's concrete type.
        for (Method press : longClick.getClass().getMethods()) {
            if (Arrays.equals(press.getParameterTypes(), new Class<?>[]{LatLng.class})) {
                press.setAccessible(true);
                press.invoke(longClick, new LatLng(59.3327, 18.065));
            }
        }
        // The dialog appears only after the background geocoding, so once it exists askedOn holds
        // the thread that ran getFromLocation.
        Host.waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
        // assertNotSame compares thread identity, so any thread other than the main looper's
        // passes.
        assertNotSame(Looper.getMainLooper().getThread(), FedGeocoder.askedOn);
    }

    @Test
    public void placeWithoutAddressShowsNothing() throws Exception {
        Host.start();
        FedGeocoder.addresses.clear();
        FindAddressInMapActivity map = Robolectric.buildActivity(FindAddressInMapActivity.class).setup().get();
        // With an empty geocoder list a press at (0, 0) must show no dialog and leave the screen
        // open.
        longPress(map, new LatLng(0, 0));
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertFalse(map.isFinishing());
    }
}
