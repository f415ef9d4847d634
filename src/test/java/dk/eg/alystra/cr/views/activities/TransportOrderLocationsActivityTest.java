/*
 * Follows a stop from the order screen to its map. The order screen's locations card starts the
 * locations list, and a stop row's map button starts the stop map. Each started intent is read
 * back from the shadow activity and used to build the next screen. Login and the fine-location
 * permission are set first, and the test waits for the order to finish loading before any click.
 */
package dk.eg.alystra.cr.views.activities;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dk.eg.alystra.cr.Host;
import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.models.OrderPort;

import static dk.eg.alystra.cr.StopsSupport.click;
import static dk.eg.alystra.cr.StopsSupport.order;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TransportOrderLocationsActivityTest {

    /** The order card's locations open the list; a stop's map button opens the stop map. */
    @Test
    public void orderLocationsListStopsAndOpenStopMap() throws Exception {
        Host.login();
        // Fine location access is granted on the application before any of the screens is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TransportOrderActivity details = Robolectric.buildActivity(TransportOrderActivity.class,
                new Intent().putExtra("transportOrder", order(3002))).setup().get();
        // The locations card is clicked only after the progress bar stops being visible.
        Host.waitFor(() -> details.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
        click(details.findViewById(R.id.cardLocations));
        Intent open = shadowOf(details).getNextStartedActivity();
        assertEquals(TransportOrderLocationsActivity.class.getName(), open.getComponent().getClassName());

        TransportOrderLocationsActivity locations = Robolectric.buildActivity(TransportOrderLocationsActivity.class, open).setup().get();
        RecyclerView list = locations.findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        // Only rows near the visible area get view holders. The list is therefore scrolled to the
        // second stop, and the test waits until that stop's holder exists before reading it.
        list.scrollToPosition(1);
        Host.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Nordic Borås", ((TextView) row.findViewById(R.id.txtPartyName)).getText().toString());
        click(row.findViewById(R.id.locationCard_b_map));
        Intent map = shadowOf(locations).getNextStartedActivity();
        assertEquals(StopMapActivity.class.getName(), map.getComponent().getClassName());

        StopMapActivity stopMap = Robolectric.buildActivity(StopMapActivity.class, map).setup().get();
        assertEquals("Nordic Borås", stopMap.getTitle().toString());
        // The map intent carries the stop as an OrderPort parcelable, and its oid of 4022 ties the
        // opened map to the stop that was clicked.
        assertEquals(4022, ((OrderPort) map.getParcelableExtra("orderPort")).getOid());
    }
}
