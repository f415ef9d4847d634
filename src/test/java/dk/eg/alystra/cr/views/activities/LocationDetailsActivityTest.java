/*
 * Exercises LocationDetailsActivity for the stops of order 3002: dialing, mailing, editing the
 * address and marking a favourite. open builds the activity from the three extras the order card's
 * location row sends: the chosen OrderPort, all ports and the order. StopsSupport.order and click
 * supply the order and the taps. The favourite test then moves to TransportOrderLocationsActivity
 * to remove the address and checks Realm's FavoriteAddress table after each side.
 */
package dk.eg.alystra.cr.views.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import dk.eg.alystra.cr.Host;
import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.models.FavoriteAddress;
import dk.eg.alystra.cr.models.OrderPort;
import dk.eg.alystra.cr.models.TransportOrder;
import io.realm.Realm;

import static dk.eg.alystra.cr.StopsSupport.click;
import static dk.eg.alystra.cr.StopsSupport.order;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationDetailsActivityTest {

    /** The intent the order card's location row puts together. */
    static LocationDetailsActivity open(TransportOrder order, int port) {
        // The ports are copied into an ArrayList because putParcelableArrayListExtra takes only
        // that type; port picks which stop the details show.
        return Robolectric.buildActivity(LocationDetailsActivity.class, new Intent()
                .putExtra("orderPort", order.getPorts().get(port))
                .putParcelableArrayListExtra("orderPorts", new ArrayList<>(order.getPorts()))
                .putExtra("transportOrder", order)).setup().get();
    }

    /** Call, e-mail and edit from a stop's details. */
    @Test
    public void detailsCallMailAndEdit() throws Exception {
        Host.login();
        LocationDetailsActivity details = open(order(3002), 0);
        click(details.findViewById(R.id.locationDetails_iv_call));
        // The call icon starts ACTION_DIAL with a tel: URI, which opens the dialer without placing
        // the call.
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:031-778899", dial.getData().toString());

        click(details.findViewById(R.id.locationDetails_iv_email));
        // The started intent carries the mail intent in EXTRA_INTENT, and the recipient is read
        // from that inner intent.
        Intent mail = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("lisa@nordic.se", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        click(details.findViewById(R.id.locationDetails_iv_edit));
        // Edit is started for a result, so it is read from the for-result queue; it carries stop 0
        // (oid 4021) and all 3 ports.
        Intent edit = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals(ChangeAddressActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(4021, ((OrderPort) edit.getParcelableExtra("orderPort")).getOid());
        assertEquals(3, edit.getParcelableArrayListExtra("orderPorts").size());
    }

    @Test
    public void mailWithoutMailAppShowsToast() throws Exception {
        Host.login();
        LocationDetailsActivity details = open(order(3002), 0);
        // With checkActivities on, starting an activity that nothing resolves throws, which is how
        // the missing mail client is produced.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(details.findViewById(R.id.locationDetails_iv_email));
        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
    }

    /** The star keeps the stop as a favourite address; the locations list's button removes it. */
    @Test
    public void favouriteAddressAddedAndRemoved() throws Exception {
        Host.login();
        TransportOrder order = order(3002);
        // Port 1 is oid 4022, and its party name "Nordic Borås" is what the favourite must keep.
        LocationDetailsActivity details = open(order, 1);
        click(details.findViewById(R.id.locationDetails_iv_favorite));
        click(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Realm realm = Realm.getDefaultInstance();
        assertEquals("Nordic Borås", realm.where(FavoriteAddress.class).equalTo("oid", 4022).findFirst().getPartyName());

        TransportOrderLocationsActivity locations = Robolectric.buildActivity(TransportOrderLocationsActivity.class,
                new Intent().putExtra("transportOrder", order)).setup().get();
        RecyclerView list = locations.findViewById(R.id.recyclerView);
        // RecyclerView binds only the rows it lays out, so position 1 is scrolled to and the test
        // waits for its holder before clicking that row's favourites button.
        list.scrollToPosition(1);
        Host.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        click(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.locationCard_b_favorites));
        click(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Checking that the whole FavoriteAddress table is empty proves the removal left no row
        // behind, not just that 4022 is gone.
        assertEquals(0, realm.where(FavoriteAddress.class).findAll().size());
    }
}
