/*
 * Tests the order details screen opened from the order list. The details helper taps a card's view
 * button on an OrderListScreen, builds TransportOrderActivity from the started intent, and waits
 * until every request in dk.eg.alystra.cr.Screens.sent() has had its response delivered and the
 * progress bar is hidden, so later taps act on a loaded order. The first test taps each card on
 * the screen and checks the screen it starts and that oid 3002 travels with it. The second does
 * the same for a finished order's deviations and documents. The third builds the screen with no
 * extras and expects it to finish at once.
 */
package dk.eg.alystra.cr.views.activities;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import dk.eg.alystra.cr.Host;
import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.models.TransportOrder;
import dk.eg.alystra.cr.views.fragments.OrderListScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TransportOrderActivityTest {

    /** Opens the order's details from its card, as the driver does. */
    private static TransportOrderActivity details(OrderListScreen s, long number) throws Exception {
        s.card(number).findViewById(R.id.btnViewOrder).performClick();
        Intent intent = s.next();
        assertEquals(TransportOrderActivity.class.getName(), intent.getComponent().getClassName());
        // The list screen passes the order's ports along, not only the order.
        assertNotNull(intent.getParcelableArrayListExtra("orderPorts"));
        List<Request<?>> sent = dk.eg.alystra.cr.Screens.sent();
        TransportOrderActivity details = Robolectric.buildActivity(TransportOrderActivity.class, intent).setup().get();
        // onCreate and onResume each load the order; both answers are in before the test goes on,
        // so none arrives in the next test
        Host.waitFor(() -> sent.stream().allMatch(Request::hasHadResponseDelivered));
        Host.waitFor(() -> details.progressBar.getVisibility() != android.view.View.VISIBLE);
        // The number is compared as text, so 700002 must be shown as "700002".
        assertEquals("" + number, details.txtTransportOrderNumber.getText().toString());
        return details;
    }

    /** Taps the card and checks the screen it starts, with the order passed on. */
    private static Intent opens(TransportOrderActivity details, android.view.View card, Class<?> screen) {
        card.performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static long oid(Intent intent) {
        // The oid comes from the parcelled transportOrder extra, so each checked screen must
        // receive the whole order.
        return intent.<TransportOrder>getParcelableExtra("transportOrder").getTransportOrderIdentifier().getOid();
    }

    @Test
    public void detailsShowTheOrderAndOpenItsScreens() throws Exception {
        Host.login();
        TransportOrderActivity details = details(new OrderListScreen(7), 700002);
        assertEquals("Nordic Retail AB", details.txtCustomer.getText().toString());
        // For this order the carrier net price row is shown.
        assertEquals(View.VISIBLE, details.ll_carrierPriceNet.getVisibility());

        Intent properties = opens(details, details.cardProperties, PropertyDetailsActivity.class);
        PropertyDetailsActivity list = Robolectric.buildActivity(PropertyDetailsActivity.class, properties).setup().get();
        // This order has exactly one property, listed as one recycler item.
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        assertEquals(3002, oid(opens(details, details.cardNotes, TransportOrderNoteActivity.class)));
        assertEquals(3002, oid(opens(details, details.cardCustomer, ChangeSubCustomerActivity.class)));
        assertEquals(3002, oid(opens(details, details.cardEquipments, EquipmentDetailsActivity.class)));
        assertEquals(3002, oid(opens(details, details.cardDangerousSubstances, DangerousSubstancesDetailsActivity.class)));
        assertEquals(3002, oid(opens(details, details.cardChargeInfo, ChargeDetailsActivity.class)));
        Intent locations = opens(details, details.cardLocations, TransportOrderLocationsActivity.class);
        assertEquals(3002, oid(locations));
        // The locations screen also receives the ports list, like the details screen did.
        assertNotNull(locations.getParcelableArrayListExtra("orderPorts"));
    }

    @Test
    public void finishedOrderOpensItsDeviationsAndDocuments() throws Exception {
        Host.login();
        TransportOrderActivity details = details(new OrderListScreen(7), 700005);
        // Deviations arrive after the order itself; waiting for them makes the deviations card
        // pass a filled list.
        Host.waitFor(() -> details.transportOrderDeviations != null);

        Intent deviations = opens(details, details.cardDeviations, TransportOrderDeviationDetailsActivity.class);
        assertTrue(deviations.getParcelableArrayListExtra("transportOrderDeviations").size() > 0);
        // Order number 700005 has oid 3005, matching the 700000 + oid - 3000 mapping.
        assertEquals(3005, oid(opens(details, details.cardDocuments, DocumentListActivity.class)));
    }

    @Test
    public void withoutAnOrderTheScreenCloses() throws Exception {
        Host.login();
        // With no transportOrder extra the screen finishes during setup.
        assertTrue(Robolectric.buildActivity(TransportOrderActivity.class).setup().get().isFinishing());
    }
}
