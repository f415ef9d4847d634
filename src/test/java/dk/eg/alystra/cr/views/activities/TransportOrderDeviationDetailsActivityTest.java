/*
 * Drives the path from an order card on the home screen to the deviation details screen. Clicking
 * the card's deviations view must start an activity, and the test builds that activity from the
 * started intent. The resulting list must hold one deviation row showing the expected type and
 * stakeholder name.
 */
package dk.eg.alystra.cr.views.activities;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dk.eg.alystra.cr.Host;
import dk.eg.alystra.cr.R;

import static dk.eg.alystra.cr.views.activities.OrderCards.card;
import static dk.eg.alystra.cr.views.activities.OrderCards.home;
import static dk.eg.alystra.cr.views.activities.OrderCards.parcelled;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TransportOrderDeviationDetailsActivityTest {

    @Test
    public void cardListsTheOrdersDeviations() throws Exception {
        HomeActivity home = home();
        card(home, "700005").findViewById(R.id.ll_deviationsView).performClick();
        // A one-element array lets the lambda given to Host.waitFor store the started intent,
        // because a lambda can only capture effectively final locals.
        Intent[] started = new Intent[1];
        Host.waitFor(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);

        TransportOrderDeviationDetailsActivity screen = Robolectric.buildActivity(TransportOrderDeviationDetailsActivity.class, parcelled(started[0])).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        // The adapter count is available at once, but row views exist only after the list has laid
        // them out. The test therefore waits for the single child before reading its text views.
        Host.waitFor(() -> list.getChildCount() == 1);
        assertEquals("Skadat gods", ((TextView) list.getChildAt(0).findViewById(R.id.txtDeviationType)).getText().toString());
        assertEquals("Anna Ström", ((TextView) list.getChildAt(0).findViewById(R.id.txtStakeholderName)).getText().toString());
    }
}
