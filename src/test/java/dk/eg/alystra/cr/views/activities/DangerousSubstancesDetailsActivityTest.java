/*
 * Checks that DangerousSubstancesDetailsActivity, opened from the dangerous-substances card of the
 * order details screen, lists an order's dangerous goods. fromOrderDetails builds
 * TransportOrderActivity, waits for its progress bar to leave, clicks the given card and returns
 * the intent that click started. laidOut measures the list and lays it out, so it creates rows the
 * test can read.
 */
package dk.eg.alystra.cr.views.activities;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dk.eg.alystra.cr.Host;
import dk.eg.alystra.cr.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DangerousSubstancesDetailsActivityTest {

    /** Opens the order's details screen as the order card does, and taps one of its cards once the order is loaded. */
    static Intent fromOrderDetails(long oid, int card) {
        Intent details = new Intent(RuntimeEnvironment.getApplication(), TransportOrderActivity.class)
                .putExtra("transportOrder", TransportOrderGoodItemsActivityTest.order(oid));
        TransportOrderActivity activity = Robolectric.buildActivity(TransportOrderActivity.class, details).setup().get();
        Host.waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() != android.view.View.VISIBLE);
        activity.findViewById(card).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    static RecyclerView laidOut(RecyclerView list) {
        // Measuring and a layout of 1000 by 3000 pixels give the list a size to bind rows into;
        // without them getChildCount could stay 0, and the tall box leaves room for several rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    @Test
    public void listsTheOrdersDangerousGoods() throws Exception {
        Host.login();
        DangerousSubstancesDetailsActivity activity = Robolectric.buildActivity(DangerousSubstancesDetailsActivity.class,
                fromOrderDetails(3002, R.id.cardDangerousSubstances)).setup().get();

        RecyclerView list = laidOut(activity.findViewById(R.id.dangerousSubstancesRecyclerView));
        // A single row is expected, showing the substance's specification and its UN number.
        assertEquals(1, list.getChildCount());
        assertEquals("Färg", ((TextView) list.getChildAt(0).findViewById(R.id.txtSubstanceSpecification)).getText().toString());
        assertEquals("1263", ((TextView) list.getChildAt(0).findViewById(R.id.txtSubstanceUnNumber)).getText().toString());
    }
}
