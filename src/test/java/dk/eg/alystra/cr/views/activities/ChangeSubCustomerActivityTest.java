/*
 * Tests ChangeSubCustomerActivity, which the order details screen opens for a result from its
 * customer card. openWithList builds TransportOrderActivity for an order and waits for its
 * progress bar to leave. It then clicks the card, checks request code 2022, builds the change
 * screen from that intent, and loads the sub-customer list, waiting until the spinner enables. The
 * tests then pick the second sub-customer and check either what the server stores on the order or
 * how the update button is gated.
 */
package dk.eg.alystra.cr.views.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import dk.eg.alystra.cr.Host;
import dk.eg.alystra.cr.R;
import standin.StandInServer;

import static dk.eg.alystra.cr.StopsSupport.click;
import static dk.eg.alystra.cr.StopsSupport.order;
import static dk.eg.alystra.cr.views.activities.ChangeAddressActivityTest.select;
import static dk.eg.alystra.cr.views.activities.ChangeAddressActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChangeSubCustomerActivityTest {

    /** The order details' customer card opens the screen; the list button loads the sub-customers. */
    static ChangeSubCustomerActivity openWithList(long oid) {
        TransportOrderActivity details = Robolectric.buildActivity(TransportOrderActivity.class,
                new Intent().putExtra("transportOrder", order(oid))).setup().get();
        // Waiting for the progress bar keeps the card click from happening while the order is
        // still loading.
        Host.waitFor(() -> details.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
        click(details.findViewById(R.id.card_customer_order_customer));
        ShadowActivity.IntentForResult open = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(2022, open.requestCode);
        ChangeSubCustomerActivity screen = Robolectric.buildActivity(ChangeSubCustomerActivity.class, open.intent).setup().get();
        click(screen.findViewById(R.id.changeSubCustomer_b_getSubCustomerList));
        // The sub-customer spinner stays disabled until the list arrives, so its enabled state
        // marks the end of the load.
        Host.waitFor(() -> screen.findViewById(R.id.changeSubCustomer_s_selectSubCustomer).isEnabled());
        return screen;
    }

    /** Move the order to another sub-customer with contact and reference. */
    @Test
    public void changeSubCustomer() throws Exception {
        Host.login();
        ChangeSubCustomerActivity screen = openWithList(3001);
        // Position 1 is picked, so the sub-customer stored below is the list's second entry.
        select(screen, R.id.changeSubCustomer_s_selectSubCustomer, 1);
        type(screen, R.id.changeSubCustomer_et_contactName, "Per Gren");
        type(screen, R.id.changeSubCustomer_et_customerReference, "PO-77");
        click(screen.findViewById(R.id.changeSubCustomer_b_update));
        Host.waitFor(screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        JsonObject co = StandInServer.order(3001).getAsJsonObject("order");
        // The sub-customer is stored under customerId, the contact under contact as employeeName,
        // and the reference at the order's own level.
        assertEquals("ACME-GBG", co.getAsJsonObject("customerId").get("subCustomer").getAsString());
        assertEquals("Per Gren", co.getAsJsonObject("contact").get("employeeName").getAsString());
        assertEquals("PO-77", co.get("customerReference").getAsString());
    }

    @Test
    public void forcedFieldsAndEmailShapeGateUpdate() throws Exception {
        Host.login();
        ChangeSubCustomerActivity screen = openWithList(3001);
        select(screen, R.id.changeSubCustomer_s_selectSubCustomer, 1);
        View update = screen.findViewById(R.id.changeSubCustomer_b_update);
        // Picking a sub-customer alone leaves update off, and a contact name alone is not enough;
        // it enables only once the customer reference is filled as well.
        assertFalse(update.isEnabled());
        type(screen, R.id.changeSubCustomer_et_contactName, "Per Gren");
        assertFalse(update.isEnabled());
        type(screen, R.id.changeSubCustomer_et_customerReference, "PO-77");
        assertTrue(update.isEnabled());
        // An email without a dot in its domain locks update again, and a full one reopens it.
        type(screen, R.id.changeSubCustomer_et_contactEmail, "per@acme");
        assertFalse(update.isEnabled());
        type(screen, R.id.changeSubCustomer_et_contactEmail, "per@acme.se");
        assertTrue(update.isEnabled());
    }
}
