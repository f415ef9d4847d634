/*
 * Drives FinishOrderActivity under Robolectric, starting from an order card's finish button, and
 * checks the order that StandInServer holds afterwards. Each test logs in and opens the screen
 * through open. It then fills in the receiver name, signature and e-mail fields, taps the
 * toolbar's finish action and waits for the activity to finish. finishEnabled reads the finish
 * item from the toolbar menu, so it shows the result of the rules the activity applies after each
 * input. The cases are a full delivery, a failed confirmation mail, the rules that keep finish
 * disabled, and delivering one stop of a multi-stop order.
 */
package dk.eg.alystra.cr.views.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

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
import dk.eg.alystra.cr.utils.Utils;
import dk.eg.alystra.cr.volley.requests.DeliveryConfirmationMailNotificationRequest;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FinishOrderActivityTest {

    /**
     * Builds the activity from the intent that tapping the order card's finish text produces, so
     * the extras match real use. Host.login runs first so the home screen is opened as a logged-in
     * driver.
     */
    private static FinishOrderActivity open(int oid) throws Exception {
        Host.login();
        Intent finish = Screens.tap(Screens.home(oid), oid, R.id.orderCard_tv_finish);
        return Robolectric.buildActivity(FinishOrderActivity.class, finish).setup().get();
    }

    /**
     * Reads the item the driver sees in the toolbar rather than any flag inside the activity.
     */
    private static boolean finishEnabled(FinishOrderActivity a) {
        return Screens.menu(a, R.id.finishOrder_toolbar, R.id.action_finish).isEnabled();
    }

    /** Signs without storage permission: the signature is kept in private storage. */
    private static void signPad(FinishOrderActivity a) {
        // The permission is denied before the pad opens, so saving the image after signatureDone
        // already sees the denial.
        shadowOf(a.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.btnSign.performClick();
        Screens.sign(a.signatureView);
        a.signatureDone.performClick();
    }

    @Test
    public void deliverKeepsReceiverSignatureAndEmail() throws Exception {
        // Order 3003 needs both a name and a signature, as
        // signatureOrderNeedsNameAndSignatureTogether shows, so both are given before finishing.
        FinishOrderActivity a = open(3003);
        a.ackByName.setText("Per Persson");
        a.fldId.setText("801231");
        signPad(a);
        a.s_emailConfirmation.setChecked(true);
        a.et_emailInput.setText("per@kontor.se");
        // The click on iv_addEmail is what puts the typed address into the confirmation list; the
        // assertion below expects exactly that one entry.
        a.iv_addEmail.performClick();

        Screens.tapMenu(a, R.id.finishOrder_toolbar, R.id.action_finish);
        // The finish sends its requests asynchronously, so the test waits until the activity is
        // finishing before it reads the server.
        Host.waitFor(a::isFinishing);

        JsonObject order = StandInServer.order(3003);
        JsonObject delivery = order.getAsJsonObject("delivery");
        assertEquals("OPERATIVE_FINISHED", order.get("state").getAsString());
        assertEquals("Per Persson", delivery.get("consigneesName").getAsString());
        assertEquals("801231", delivery.get("receiverID").getAsString());
        // Only checks that graphicSign is non-empty; its encoded content is compared in
        // oneStopOfManyIsDeliveredAlone.
        assertFalse(delivery.get("graphicSign").getAsString().isEmpty());
        // Compared as JSON text, so emailAddresses must be an array holding only this address.
        assertEquals("[\"per@kontor.se\"]", delivery.get("emailAddresses").toString());
    }

    @Test
    public void failedMailIsShownAndTheDeliveredOrderCloses() throws Exception {
        FinishOrderActivity a = open(3004);
        a.s_emailConfirmation.setChecked(true);
        a.et_emailInput.setText("per@kontor.se");
        a.iv_addEmail.performClick();
        // Makes the confirmation mail request fail; the toast checked below carries that
        // VolleyError's message.
        dk.eg.alystra.cr.Screens.fail(DeliveryConfirmationMailNotificationRequest.class);

        Screens.tapMenu(a, R.id.finishOrder_toolbar, R.id.action_finish);
        Host.waitFor(a::isFinishing);
        // RESULT_OK and the OPERATIVE_FINISHED state show that a failed mail does not undo the
        // delivery.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("com.android.volley.VolleyError: service down", ShadowToast.getTextOfLatestToast());
        assertEquals("OPERATIVE_FINISHED", StandInServer.order(3004).get("state").getAsString());
    }

    @Test
    public void signatureOrderNeedsNameAndSignatureTogether() throws Exception {
        FinishOrderActivity a = open(3003);
        assertFalse(finishEnabled(a));
        a.ackByName.setText("Per Persson");
        assertFalse(finishEnabled(a));
        a.btnSign.performClick();
        // A name alone is not enough: while the pad is open and no signature is confirmed, finish
        // stays off.
        assertFalse(finishEnabled(a)); // pad open
        Screens.sign(a.signatureView);
        a.signatureDone.performClick();
        assertTrue(finishEnabled(a));
        // Clearing the name turns finish off again, so the check runs again on each text change.
        a.ackByName.setText("");
        assertFalse(finishEnabled(a));

        a.ackByName.setText("Per Persson");
        a.s_emailConfirmation.setChecked(true);
        // "per@" is refused by iv_addEmail with the invalidEmail toast, which leaves the switch on
        // with no address in the list.
        a.et_emailInput.setText("per@");
        a.iv_addEmail.performClick();
        assertEquals(a.getString(R.string.invalidEmail), ShadowToast.getTextOfLatestToast());
        Screens.tapMenu(a, R.id.finishOrder_toolbar, R.id.action_finish);
        // With the switch on and no address, finish is refused with mandatory_email_warning.
        assertEquals(a.getString(R.string.mandatory_email_warning), ShadowToast.getTextOfLatestToast());
        // Lets queued work run once, so a request that had been sent would show in the state check
        // that follows; OPERATIVE_AGREED proves none was sent.
        Host.waitFor(() -> true);
        assertEquals("OPERATIVE_AGREED", StandInServer.order(3003).get("state").getAsString());
    }

    @Test
    public void oneStopOfManyIsDeliveredAlone() throws Exception {
        // Order 3002 has several stops, and until one is chosen neither finish nor summary is
        // enabled.
        FinishOrderActivity a = open(3002);
        assertFalse(finishEnabled(a));
        assertFalse(Screens.menu(a, R.id.finishOrder_toolbar, R.id.action_summary).isEnabled());

        // Choosing spinner position 2 brings up a dialog whose message is
        // order_finishing_complete_dialog formatted with 2. Pressing its negative button enables
        // finish for that stop.
        a.locationSpinner.setSelection(2);
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(String.format(a.getString(R.string.order_finishing_complete_dialog), 2),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(finishEnabled(a));
        a.ackByName.setText("Lisa Lind");
        signPad(a);
        a.s_emailConfirmation.setChecked(true);
        a.et_emailInput.setText("lisa@nordic.se");
        a.iv_addEmail.performClick();
        Screens.tapMenu(a, R.id.finishOrder_toolbar, R.id.action_finish);
        Host.waitFor(a::isFinishing);

        JsonObject order = StandInServer.order(3002);
        // Delivering one stop leaves the order OPERATIVE_STARTED, and only port 2 gets an
        // actualDepartureTime.
        assertEquals("OPERATIVE_STARTED", order.get("state").getAsString());
        assertEquals("[\"lisa@nordic.se\"]", order.getAsJsonObject("delivery").get("emailAddresses").toString());
        assertFalse(order.getAsJsonArray("ports").get(1).getAsJsonObject().has("actualDepartureTime"));
        assertTrue(order.getAsJsonArray("ports").get(2).getAsJsonObject().has("actualDepartureTime"));
        // The stop's own confirmation is kept under delivery.stop4023. Its graphicSign equals
        // Utils.getEncodedPhoto of the saved signature file.
        JsonObject confirmation = order.getAsJsonObject("delivery").getAsJsonObject("stop4023");
        assertEquals("Lisa Lind", confirmation.get("consigneesName").getAsString());
        assertEquals(Utils.getEncodedPhoto(a.signImagePath), confirmation.get("graphicSign").getAsString());
    }
}
