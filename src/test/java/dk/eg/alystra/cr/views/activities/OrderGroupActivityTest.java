/*
 * Builds an order group from cards on the order list and checks OrderGroupActivity's pager
 * counter, its totals and the removal of orders. openGroup adds each order through its card's more
 * menu and taps the group size bar. It then checks that the started intent targets
 * OrderGroupActivity and builds the screen from it. Groups are kept in Realm as
 * TransportOrderGroupPersistent, which the last-removal test counts.
 */
package dk.eg.alystra.cr.views.activities;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dk.eg.alystra.cr.Host;
import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.models.TransportOrderGroupPersistent;
import dk.eg.alystra.cr.views.fragments.OrderListScreen;
import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OrderGroupActivityTest {

    /** Groups the orders from their cards and opens the group from the list's group bar. */
    private static OrderGroupActivity openGroup(long... numbers) {
        OrderListScreen s = new OrderListScreen(7);
        for (long number : numbers) {
            s.more(number, R.string.add_order_to_group);
        }
        s.home.findViewById(R.id.orderList_tv_groupSize).performClick();
        Intent intent = s.next();
        assertEquals(OrderGroupActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(OrderGroupActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheGroupedOrdersAndTheirTotals() throws Exception {
        Host.login();
        OrderGroupActivity group = openGroup(700003);
        // The counter reads the current page over the number of orders in the group.
        assertEquals("1/1", group.orderGroup_tv_pagerCounter.getText().toString());
        // The totals are separated by newlines, starting with the order count 1 and then 80.0 KG
        // and two more values of order 700003.
        assertEquals("1\n80.0 KG\n1.0\n0.4", group.orderGroup_tv_totalsValues.getText().toString());
    }

    @Test
    public void removingTheLastOrderClosesTheGroup() throws Exception {
        Host.login();
        OrderGroupActivity group = openGroup(700003);
        // The pager builds its pages asynchronously, so the remove icon is clicked only once the
        // card exists.
        Host.waitFor(() -> group.orderPager.getChildCount() == 1);
        group.orderPager.getChildAt(0).findViewById(R.id.orderCard_iv_deleteFromGroup).performClick();

        // Removing the only order closes the screen and deletes the group record from Realm.
        assertTrue(group.isFinishing());
        Realm realm = Realm.getDefaultInstance();
        assertEquals(0, realm.where(TransportOrderGroupPersistent.class).count());
        realm.close();
    }

    @Test
    public void removingOneOrderRecountsTheGroup() throws Exception {
        Host.login();
        OrderGroupActivity group = openGroup(700003, 700004);
        assertEquals("1/2", group.orderGroup_tv_pagerCounter.getText().toString());
        Host.waitFor(() -> group.orderPager.getChildCount() > 0);
        group.orderPager.getChildAt(0).findViewById(R.id.orderCard_iv_deleteFromGroup).performClick();

        // After one of the two orders is removed, the counter drops to 1/1 and the totals start
        // with a count of 1.
        assertEquals("1/1", group.orderGroup_tv_pagerCounter.getText().toString());
        assertTrue(group.orderGroup_tv_totalsValues.getText().toString().startsWith("1\n"));
    }
}
