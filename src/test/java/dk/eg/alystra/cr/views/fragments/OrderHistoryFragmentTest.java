/*
 * Checks the order history screen, opened from HomeActivity's navigation menu. Order 3004 is first
 * fetched and then delivered through direct requests. The test then goes through the day choices
 * in turn: a custom day count set on the number picker, that choice switched off again, today, and
 * yesterday. After each choice it checks the fragment's order list and labels, reading fields such
 * as transportOrders and tv_customDay directly.
 */
package dk.eg.alystra.cr.views.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import dk.eg.alystra.cr.Host;
import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.models.TransportOrder;
import dk.eg.alystra.cr.volley.requests.GetTransportOrderRequest;
import dk.eg.alystra.cr.volley.requests.PutDeliverTransportOrderRequest;
import dk.eg.alystra.cr.volley.responses.GetTransportOrderResponse;
import dk.eg.alystra.cr.volley.responses.SimpleStatusResponse;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OrderHistoryFragmentTest {

    @Test
    public void showsTheOrdersOfTheChosenDays() throws Exception {
        Host.login();
        // The whole order is fetched because the deliver request below takes the order object, not
        // only its oid.
        TransportOrder order = Host.<GetTransportOrderResponse>call((ok, error) -> new GetTransportOrderRequest(3004, ok, error)).getTransportOrder();
        Host.<SimpleStatusResponse>call((ok, error) -> new PutDeliverTransportOrderRequest(order, null, null, null, null, 0, ok, error));
        OrderListScreen s = new OrderListScreen(7);
        ((NavigationView) s.home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(2, 0);
        // The condition is always true, so this call only gives the screen switch time to settle
        // before the fragment is looked up.
        Host.waitFor(() -> true);
        OrderHistoryFragment history = (OrderHistoryFragment) s.home.getSupportFragmentManager().findFragmentById(R.id.frame);
        // When first opened, the history lists nothing until a day is chosen.
        assertEquals(0, history.transportOrderHistoryListAdapter.getItemCount());

        history.tv_customDay.performClick();
        AlertDialog days = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) days.findViewById(R.id.numberPicker)).setValue(3);
        days.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With 3 chosen on the picker, exactly one order is loaded, and the label then reads the
        // count followed by the days-ago text.
        Host.waitFor(() -> history.transportOrders.size() == 1);
        assertEquals("3 " + s.home.getString(R.string.orderHistory_daysAgo), history.tv_customDay.getText().toString());

        history.tv_customDay.performClick(); // off again: nothing shown
        // Switching the custom day off empties the list at once, with no wait needed.
        assertEquals(0, history.transportOrders.size());
        history.tv_today.performClick();
        Host.waitFor(() -> history.transportOrders.size() == 1);
        // Today's one order is number 700004, the number shown for oid 3004, which was delivered
        // above.
        assertEquals(700004, history.transportOrders.get(0).getTransportOrderIdentifier().getTransportOrderNumber());

        history.tv_yesterday.performClick();
        // No order is found for yesterday, so the no-order-found message is shown in place of a
        // list.
        Host.waitFor(() -> s.shows(R.string.no_order_found_1072));
    }
}
