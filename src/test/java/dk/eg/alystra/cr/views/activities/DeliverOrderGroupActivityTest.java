/*
 * Drives group delivery end to end under Robolectric. A logged-in home screen is opened on a group
 * of orders, and the group screen's delivery button raises a warning dialog. Confirming that
 * dialog starts DeliverOrderGroupActivity with the intent the group screen recorded. Each test
 * fills the delivery form, taps the finish menu item, waits for the screen to finish, and then
 * checks the result code and each order's server state through StandInServer. The second test
 * makes the confirmation mail request fail first and checks that the delivery still completes.
 */
package dk.eg.alystra.cr.views.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dk.eg.alystra.cr.Host;
import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.volley.requests.DeliveryConfirmationMailNotificationRequest;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeliverOrderGroupActivityTest {

    @Test
    public void groupWithSignatureOrderIsDeliveredSigned() throws Exception {
        Host.login();
        // The group comes from orders 3003 and 3004. The loop at the end checks exactly those two
        // orders on the server.
        OrderGroupActivity group = Screens.group(Screens.home(3003, 3003, 3004));
        group.orderGroup_tv_delivery.performClick();
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's message only has to begin with the different-delivery-address text, so
        // further text after it does not break the check.
        assertTrue(((android.widget.TextView) warning.findViewById(android.R.id.message)).getText().toString().startsWith(group.getString(R.string.groupWarningDifferentDeliveryAddress)));
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent deliver = shadowOf(group).getNextStartedActivity();
        DeliverOrderGroupActivity a = Robolectric.buildActivity(DeliverOrderGroupActivity.class, deliver).setup().get();

        // 3003 asks for a signature: no finishing without one, no signing without a name
        assertFalse(Screens.menu(a, R.id.deliverOrderGroup_toolbar, R.id.action_finish).isEnabled());
        assertFalse(a.btnSign.isEnabled());
        a.fldName.setText("Per Persson");
        // The signature is kept in private storage, which needs no permission
        shadowOf(a.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.btnSign.performClick();
        Screens.sign(a.signatureView);
        a.signatureDone.performClick();
        // Finishing becomes possible only after both a name and a drawn signature exist; this
        // mirrors the disabled check made before the name was typed.
        assertTrue(Screens.menu(a, R.id.deliverOrderGroup_toolbar, R.id.action_finish).isEnabled());
        a.s_emailConfirmation.setChecked(true);
        a.et_emailInput.setText("per@kontor.se");
        // Tapping the add icon moves the typed address into the list. Each order's emailAddresses
        // must then be a JSON array holding just that one address.
        a.iv_addEmail.performClick();

        Screens.tapMenu(a, R.id.deliverOrderGroup_toolbar, R.id.action_finish);
        // Waiting until the activity is finishing lets the delivery work complete before the
        // result code and the server data are read.
        Host.waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        for (int oid : new int[]{3003, 3004}) {
            JsonObject order = StandInServer.order(oid);
            assertEquals("OPERATIVE_FINISHED", order.get("state").getAsString());
            assertEquals("Per Persson", order.getAsJsonObject("delivery").get("consigneesName").getAsString());
            // toString on the Gson element yields its JSON text, so this compares the exact
            // serialized array, brackets and quotes included.
            assertEquals("[\"per@kontor.se\"]", order.getAsJsonObject("delivery").get("emailAddresses").toString());
        }
    }

    @Test
    public void failedMailIsShownAndTheGroupIsStillDelivered() throws Exception {
        Host.login();
        OrderGroupActivity group = Screens.group(Screens.home(3004, 3004, 3006));
        group.orderGroup_tv_delivery.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        DeliverOrderGroupActivity a = Robolectric.buildActivity(DeliverOrderGroupActivity.class, shadowOf(group).getNextStartedActivity()).setup().get();
        a.s_emailConfirmation.setChecked(true);
        a.et_emailInput.setText("per@kontor.se");
        a.iv_addEmail.performClick();
        // This fail helper belongs to the fully qualified dk.eg.alystra.cr.Screens, not the
        // unqualified Screens used elsewhere here. It is set before the finish tap so that the
        // mail request for this delivery fails.
        dk.eg.alystra.cr.Screens.fail(DeliveryConfirmationMailNotificationRequest.class);

        Screens.tapMenu(a, R.id.deliverOrderGroup_toolbar, R.id.action_finish);
        Host.waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The toast carries the VolleyError text of the failed mail request, while the result code
        // above is still RESULT_OK.
        assertEquals("com.android.volley.VolleyError: service down", ShadowToast.getTextOfLatestToast());
        // Both orders of this group, 3004 and 3006, reach OPERATIVE_FINISHED in spite of the mail
        // failure.
        for (int oid : new int[]{3004, 3006}) {
            assertEquals("OPERATIVE_FINISHED", StandInServer.order(oid).get("state").getAsString());
        }
    }
}
