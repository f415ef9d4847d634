/*
 * Tests the group pickup screen reached from OrderGroupActivity, with two orders grouped through
 * Screens.home. The first case picks up 3003 and 3004 together, checks both departure times on
 * StandInServer, then hands RESULT_OK back to the group screen and expects it to finish with the
 * stored group emptied. The second case groups 3003 with 3006, which has no pickup stop, and
 * checks that the refusal of 3006 keeps the pickup screen open.
 */
package dk.eg.alystra.cr.views.activities;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import dk.eg.alystra.cr.Host;
import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.controllers.OrderController;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PickupOrderGroupActivityTest {

    @Test
    public void groupIsPickedUpOrderByOrderAndCleared() throws Exception {
        Host.login();
        // Screens.home(3003, 3003, 3004) opens the list on 3003 and writes 3003 and 3004 to Realm
        // as group members before the list starts, so the group bar offers both.
        OrderGroupActivity group = Screens.group(Screens.home(3003, 3003, 3004));
        group.orderGroup_tv_pickup.performClick();
        // The intent is kept so the same intent can be named when the result is delivered back to
        // the group screen.
        Intent pickup = shadowOf(group).getNextStartedActivity();
        PickupOrderGroupActivity activity = Robolectric.buildActivity(PickupOrderGroupActivity.class, pickup).setup().get();
        assertTrue(activity.pickupOrderGroup_tv_locationList.getText().toString().contains("Acme Lager"));

        Screens.tapMenu(activity, R.id.pickupOrderGroup_toolbar, R.id.action_pickup);
        Host.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JsonObject first = StandInServer.order(3003), second = StandInServer.order(3004);
        assertEquals("OPERATIVE_STARTED", first.get("state").getAsString());
        assertTrue(first.getAsJsonArray("ports").get(0).getAsJsonObject().has("actualDepartureTime"));
        assertTrue(second.getAsJsonArray("ports").get(0).getAsJsonObject().has("actualDepartureTime"));

        shadowOf(group).receiveResult(pickup, Activity.RESULT_OK, null);
        // These checks run right after receiveResult with no wait, so the group screen must finish
        // and clear the stored group while it handles the result.
        assertTrue(group.isFinishing());
        assertTrue(new OrderController().getGroupedTransportOrders().isEmpty());
    }

    @Test
    public void orderWithoutPickupStopFailsWithoutStoppingTheScreen() throws Exception {
        Host.login();
        OrderGroupActivity group = Screens.group(Screens.home(3003, 3003, 3006));
        group.orderGroup_tv_pickup.performClick();
        PickupOrderGroupActivity activity = Robolectric.buildActivity(PickupOrderGroupActivity.class, shadowOf(group).getNextStartedActivity()).setup().get();

        // 3006 has no pickup stop: the server refuses it, the driver is told, and the screen stays
        Screens.tapMenu(activity, R.id.pickupOrderGroup_toolbar, R.id.action_pickup);
        Host.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertFalse(activity.isFinishing());
        // 3003 is picked up before 3006 is refused, so its departure time stays stored after the
        // failure.
        assertTrue(StandInServer.order(3003).getAsJsonArray("ports").get(0).getAsJsonObject().has("actualDepartureTime"));
        // The refused order keeps its earlier state.
        assertEquals("OPERATIVE_AGREED", StandInServer.order(3006).get("state").getAsString());
    }
}
