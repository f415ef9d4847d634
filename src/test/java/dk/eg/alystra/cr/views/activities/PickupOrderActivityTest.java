/*
 * Drives one pickup from the order list to the stored order. It logs in, opens the list on order
 * 3003 through Screens.home, taps the card's start button and builds PickupOrderActivity from the
 * intent that tap starts. It then fires the pickup action and checks the result in two places:
 * first the order JSON on StandInServer, then the home card once the result is handed back.
 */
package dk.eg.alystra.cr.views.activities;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dk.eg.alystra.cr.Host;
import dk.eg.alystra.cr.R;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PickupOrderActivityTest {

    @Test
    public void pickupAtTheOnlyStopStartsTheOrder() throws Exception {
        Host.login();
        // No grouped oids are passed, so nothing is stored as a group member and only 3003's card
        // is awaited.
        HomeActivity home = Screens.home(3003);
        Intent pickup = Screens.tap(home, 3003, R.id.orderCard_tv_start);
        assertEquals(PickupOrderActivity.class.getName(), pickup.getComponent().getClassName());

        PickupOrderActivity activity = Robolectric.buildActivity(PickupOrderActivity.class, pickup).setup().get();
        assertTrue(Screens.menu(activity, R.id.pickupOrder_toolbar, R.id.action_pickup).isEnabled());
        Screens.tapMenu(activity, R.id.pickupOrder_toolbar, R.id.action_pickup);
        Host.waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JsonObject order = StandInServer.order(3003);
        assertEquals("OPERATIVE_STARTED", order.get("state").getAsString());
        // Only the first port gets a departure time; the second port must still have none.
        assertNotNull(order.getAsJsonArray("ports").get(0).getAsJsonObject().get("actualDepartureTime"));
        assertFalse(order.getAsJsonArray("ports").get(1).getAsJsonObject().has("actualDepartureTime"));

        // the list reloads and the card shows the order started
        shadowOf(home).receiveResult(pickup, Activity.RESULT_OK, null);
        // Screens turns oid 3003 into card number 700000 + 3003 - 3000 = 700003; the status text
        // is read from that card.
        Host.waitFor(() -> "Started".contentEquals(((TextView) Screens.card(home, "700003").findViewById(R.id.valStatus)).getText()));
    }
}
