/*
 * Exercises ChangeAddressActivity in two modes, adding a stop to an order and editing an existing
 * stop, and checks the update button's gating and what the server stores in the order's ports.
 * Both modes get the order and a list of its ports as extras. Edit mode also gets the stop itself
 * and then picks option 1 of the change-option spinner. The static helpers select and type are
 * imported by other tests in this package, so changing them changes those tests too.
 */
package dk.eg.alystra.cr.views.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import dk.eg.alystra.cr.Host;
import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.models.OrderPort;
import dk.eg.alystra.cr.models.TransportOrder;
import standin.StandInServer;

import static dk.eg.alystra.cr.StopsSupport.click;
import static dk.eg.alystra.cr.StopsSupport.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChangeAddressActivityTest {

    /** The intent of the order card's "add location" (OrderListFragment.addLocation). */
    static ChangeAddressActivity openAdd(TransportOrder order) {
        // changeLocationTypeAdd set to true selects add mode; the ports go into an ArrayList
        // because putParcelableArrayListExtra takes only that type.
        return Robolectric.buildActivity(ChangeAddressActivity.class, new Intent().putExtra("transportOrder", order)
                .putExtra("changeLocationTypeAdd", true)
                .putParcelableArrayListExtra("orderPorts", new ArrayList<>(order.getPorts()))).setup().get();
    }

    static void select(Activity screen, int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        // The always-true wait gives the spinner's selection listener a chance to run before the
        // caller's next step.
        Host.waitFor(() -> true);
    }

    static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    static JsonArray ports(long oid) {
        // Reads the ports of the order the server holds, not of a TransportOrder in memory, so
        // callers see what was saved.
        return StandInServer.order(oid).getAsJsonArray("ports");
    }

    /** Picks the exchange point found for the name (add or replace, method "exchange point"). */
    static void pickExchangePoint(Activity screen, String name) {
        // Position 1 of the method spinner is the exchange-point method.
        select(screen, R.id.changeAddress_s_method, 1);
        type(screen, R.id.changeAddress_et_selectAddressName, name);
        click(screen.findViewById(R.id.changeAddress_iv_selectAddress_searchExPoint));
        Host.waitFor(() -> screen.findViewById(R.id.changeAddress_rl_selectAddress_selectExPoint_layout).getVisibility() == View.VISIBLE);
        // The first row is taken, so a search that finds several points uses whichever the server
        // lists first.
        shadowOf((ListView) screen.findViewById(R.id.changeAddress_lv_selectAddress_selectExPoint)).performItemClick(0);
    }

    /** "Edit this address" of order 700002's first stop, as the stop's screen opens it. */
    static ChangeAddressActivity editFirstStop() {
        TransportOrder order = order(3002);
        ChangeAddressActivity screen = Robolectric.buildActivity(ChangeAddressActivity.class, new Intent()
                .putExtra("orderPort", order.getPorts().get(0)).putExtra("transportOrder", order)
                .putParcelableArrayListExtra("orderPorts", new ArrayList<>(order.getPorts()))).setup().get();
        // Change option 1 is picked before returning, so callers start on the screen's edit path.
        select(screen, R.id.changeAddress_s_changeOption, 1);
        return screen;
    }

    /** Edit a stop's address; the address search unlocks the update, which the server stores. */
    @Test
    public void editStopAfterAddressSearch() throws Exception {
        Host.login();
        ChangeAddressActivity screen = editFirstStop();
        type(screen, R.id.changeAddress_et_edit_streetName, "Ingenstansgatan");
        type(screen, R.id.changeAddress_et_edit_streetNumber, "50");
        type(screen, R.id.changeAddress_et_edit_postCode, "11121");
        type(screen, R.id.changeAddress_et_edit_city, "Stockholm");
        View update = screen.findViewById(R.id.changeAddress_b_update);
        View search = screen.findViewById(R.id.changeAddress_iv_edit_search);
        // The wait ends once the search button turns disabled, which the test takes as the search
        // having answered; an address the search does not find leaves update disabled.
        click(search);
        Host.waitFor(() -> !search.isEnabled());
        assertFalse(update.isEnabled()); // nothing found
        // Only the street changes here; the next search finds an address, and the wait ends once
        // update enables.
        type(screen, R.id.changeAddress_et_edit_streetName, "Drottninggatan");
        click(search);
        Host.waitFor(update::isEnabled);
        click(update);
        Host.waitFor(screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The returned city is upper-case though the typed one was not, so the result comes from
        // the search answer rather than the raw field text.
        assertEquals("STOCKHOLM", ((OrderPort) shadowOf(screen).getResultIntent().getParcelableExtra("orderPort")).getCityName());
        JsonObject port = ports(3002).get(0).getAsJsonObject();
        // The first port keeps its oid, so the stop was updated in place rather than replaced.
        assertEquals(4021, port.get("oid").getAsInt());
        assertEquals("DROTTNINGGATAN 50 STOCKHOLM", port.get("streetName").getAsString() + " " + port.get("streetNumber").getAsString() + " " + port.get("cityName").getAsString());
    }

    /** Add a stop at an exchange point with a contact; the server adds it to the order. */
    @Test
    public void addStopAtExchangePoint() throws Exception {
        Host.login();
        ChangeAddressActivity screen = openAdd(order(3002));
        assertEquals(View.GONE, screen.findViewById(R.id.changeAddress_b_delete).getVisibility());
        pickExchangePoint(screen, "terminal");
        type(screen, R.id.changeAddress_et_contactName, "Ola Berg");
        type(screen, R.id.changeAddress_et_contactPhone, "070-1234567");
        click(screen.findViewById(R.id.changeAddress_b_update));
        Host.waitFor(screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Four ports with the new stop at index 3 means the order had three before; its stops list
        // also grows to four.
        assertEquals(4, ports(3002).size());
        JsonObject port = ports(3002).get(3).getAsJsonObject();
        assertEquals("TERMINAL STOCKHOLM", port.get("partyName").getAsString());
        // These geocoding and work-type values are what the server stores for a stop added at an
        // exchange point.
        assertEquals("CENTER_ZIP", port.get("typeOfGeoCoding").getAsString());
        assertEquals("DELIVER_WORK_TYPE", port.get("workType").getAsString());
        assertEquals("Ola Berg", port.getAsJsonObject("contactInformation").get("employeeName").getAsString());
        assertEquals(4, StandInServer.order(3002).getAsJsonObject("order").getAsJsonArray("stops").size());
    }

    /** An edit of the contact alone still needs a valid phone. */
    @Test
    public void contactOnlyEditNeedsAValidPhone() throws Exception {
        Host.login();
        ChangeAddressActivity screen = editFirstStop();
        View update = screen.findViewById(R.id.changeAddress_b_update);
        type(screen, R.id.changeAddress_et_additionalInfo, "Port 3");
        // Changing only the additional info is enough to enable update; letters in the phone lock
        // it, while digits with dashes and spaces pass.
        assertTrue(update.isEnabled());
        type(screen, R.id.changeAddress_et_contactPhone, "08-99 88 ab");
        assertFalse(update.isEnabled());
        type(screen, R.id.changeAddress_et_contactPhone, "08-99 88 77");
        assertTrue(update.isEnabled());
        click(update);
        Host.waitFor(screen::isFinishing);
        assertEquals("08-99 88 77", ports(3002).get(0).getAsJsonObject().getAsJsonObject("contactInformation").get("phone").getAsString());
    }

    @Test
    public void badPhoneOrEmailLocksUpdate() throws Exception {
        Host.login();
        ChangeAddressActivity screen = openAdd(order(3002));
        pickExchangePoint(screen, "terminal");
        View update = screen.findViewById(R.id.changeAddress_b_update);
        assertTrue(update.isEnabled());
        // The email needs a dot in its domain: no dot fails, while dotted domains with several
        // labels or a dash pass.
        type(screen, R.id.changeAddress_et_contactEmail, "ola@acme");
        assertFalse(update.isEnabled());
        type(screen, R.id.changeAddress_et_contactEmail, "ola@acme.se");
        assertTrue(update.isEnabled());
        type(screen, R.id.changeAddress_et_contactEmail, "ola@post.acme-mail.se");
        assertTrue(update.isEnabled());
        // Letters before or after the digits of a phone both lock update.
        type(screen, R.id.changeAddress_et_contactPhone, "070 ring");
        assertFalse(update.isEnabled());
        type(screen, R.id.changeAddress_et_contactPhone, "ring 070");
        assertFalse(update.isEnabled());
    }
}
