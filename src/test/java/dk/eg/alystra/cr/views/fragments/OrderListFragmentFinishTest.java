/*
 * Checks that finishing an order with a charge row that has no usable quantity first raises a
 * warning. A direct update request gives order 3002 a charge row whose quantity specification is
 * 0.0 MIN. The finish action is then tapped on that order's card in HomeActivity. The warning text
 * must match the expected string, and confirming the warning must start FinishOrderActivity.
 */
package dk.eg.alystra.cr.views.fragments;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Collections;

import dk.eg.alystra.cr.Host;
import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.views.activities.FinishOrderActivity;
import dk.eg.alystra.cr.views.activities.HomeActivity;
import dk.eg.alystra.cr.views.activities.Screens;
import dk.eg.alystra.cr.volley.bodies.UpdateTransportChargeBody;
import dk.eg.alystra.cr.volley.requests.UpdateTransportChargeRequest;
import dk.eg.alystra.cr.volley.responses.SimpleStatusResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderListFragmentFinishTest {

    @Test
    public void chargeWithoutQuantityWarnsBeforeFinishing() throws Exception {
        Host.login();
        // Only the quantity specification and the debit row identifier of the charge row are set.
        // Every other field of the row is null.
        Host.<SimpleStatusResponse>call((ok, error) -> new UpdateTransportChargeRequest(null, 2002, 800002, 3002, 700002,
                Collections.singletonList(new UpdateTransportChargeBody.UpdateChargeRow(null, null,
                        new UpdateTransportChargeBody.QuantitySpecification(0.0, "MIN"), null, null, null, null, null, null, null,
                        new UpdateTransportChargeBody.DebitRowIdentifier(5322))), null, null, ok, error));
        HomeActivity home = Screens.home(3002);
        // Robolectric plays no sound file: the warning beep is given a length
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));

        // The tap itself must give null. The warning dialog it opens is examined next.
        assertNull(Screens.tap(home, 3002, R.id.orderCard_tv_finish));
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.finish_order_not_all_charges_have_quantity),
                ((TextView) warning.findViewById(android.R.id.message)).getText().toString());
        // Confirming the warning goes on with finishing, even though the quantity is missing.
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> true);
        // FinishOrderActivity must be the first activity started after the warning.
        assertEquals(FinishOrderActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
