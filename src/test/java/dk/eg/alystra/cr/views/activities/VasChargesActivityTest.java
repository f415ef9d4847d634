/*
 * Exercises the value-added services screen opened from the charges screen's menu. It covers
 * adding a service through the new-service dialog, changing its quantity through a row's update
 * dialog, and the dialog's validation messages. open and newServiceDialog reach the screen and the
 * dialog through the same menu items a user taps. vasCharges reads the order's stored vasCharges
 * array from StandInServer, so each step is checked against the server's data as well as the
 * screen.
 */
package dk.eg.alystra.cr.views.activities;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dk.eg.alystra.cr.Host;
import dk.eg.alystra.cr.R;
import fr.ganfra.materialspinner.MaterialSpinner;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VasChargesActivityTest {

    /** The services screen from the charges screen's menu, with the service catalogue loaded. */
    private static VasChargesActivity open(long oid) {
        ChargeDetailsActivity charges = ChargeDetailsActivityTest.charges(oid);
        shadowOf(charges).clickMenuItem(R.id.action_vas);
        VasChargesActivity screen = Robolectric.buildActivity(VasChargesActivity.class, shadowOf(charges).getNextStartedActivity()).setup().get();
        // open returns only after the progress bar is no longer visible, which is the point where
        // the comment above expects the service catalogue to be loaded.
        Host.waitFor(() -> screen.findViewById(R.id.progressBar).getVisibility() != android.view.View.VISIBLE);
        return screen;
    }

    private static AlertDialog newServiceDialog(VasChargesActivity screen) {
        shadowOf(screen).clickMenuItem(R.id.action_new);
        // The dialog is taken as the latest one ShadowDialog recorded, so it must be the dialog
        // the menu click just opened.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static JsonArray vasCharges(long oid) {
        return StandInServer.order(oid).getAsJsonObject("order").getAsJsonArray("vasCharges");
    }

    @Test
    public void addsAServiceAndChangesItsQuantity() throws Exception {
        Host.login();
        VasChargesActivity screen = open(3003);
        AlertDialog dialog = newServiceDialog(screen);
        ((MaterialSpinner) dialog.findViewById(R.id.spinner)).setSelection(1);
        ((EditText) dialog.findViewById(R.id.fldQuantity)).setText("2");
        // With spinner position 1 selected and a quantity of 2, confirming disables the positive
        // button right away, as the next line checks.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The new row shows only once the adapter holds one item, so the test waits for that
        // count.
        Host.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, screen.txtEmptyState.getVisibility());
        // The added charge is checked in the server's data, where its identifier id is TAIL_LIFT.
        assertEquals("TAIL_LIFT", vasCharges(3003).get(0).getAsJsonObject().getAsJsonObject("identifier").get("id").getAsString());
        assertEquals("The service was added", ShadowToast.getTextOfLatestToast());

        // Laying out the list creates the row whose update button is clicked next.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).findViewById(R.id.btnUpdate).performClick();
        AlertDialog change = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) change.findViewById(R.id.fldInput)).setText("3");
        change.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server's stored quantity is waited for before the toast and the screen, so the order
        // of checks goes from server to message to row.
        Host.waitFor(() -> vasCharges(3003).get(0).getAsJsonObject().get("quantity").getAsInt() == 3);
        Host.waitFor(() -> "The quantity was updated".equals(ShadowToast.getTextOfLatestToast()));
        // The list is laid out again so the row is bound to the changed data and can show 3.
        list.layout(0, 0, 1000, 2000);
        Host.waitFor(() -> "3".equals(((TextView) list.getChildAt(0).findViewById(R.id.txtQuantity)).getText().toString()));
    }

    @Test
    public void newServiceNeedsQuantityAndService() throws Exception {
        Host.login();
        VasChargesActivity screen = open(3003);
        AlertDialog dialog = newServiceDialog(screen);
        // Quantity is checked before the service. With both fields empty the toast asks for a
        // quantity; with quantity 2 but no service it asks for a service.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Enter a quantity", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.fldQuantity)).setText("2");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Select a service", ShadowToast.getTextOfLatestToast());
        // Neither refused confirmation reached the server, so the order still has no stored
        // charges.
        assertEquals(0, vasCharges(3003).size());
    }
}
