/*
 * Tests the charge row editor reached from ChargeDetailsActivity: editing a row's quantity and
 * reference, creating a row from an article group and an article, duplicating and deleting rows,
 * and the validation messages. Those messages cover a missing group or article, a malformed or
 * invalid reference, and an out-of-range quantity. The helpers share one pattern. open builds the
 * editor from the intent the charge page started for a result. select waits for a spinner's items
 * and picks one by prefix. save and saveWithPhoto tap the update action and wait for a RESULT_OK
 * finish. Outcomes are read back from order 3002's transportCharges array and from the stored
 * documents list.
 */
package dk.eg.alystra.cr.views.activities;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import dk.eg.alystra.cr.Host;
import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.volley.requests.GetVehicleArticlesRequest;
import dk.eg.alystra.cr.volley.responses.GetVehicleArticlesResponse;
import fr.ganfra.materialspinner.MaterialSpinner;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditChargeRowActivityTest {

    /** Logged in with the vehicle's articles stored, as LoginActivity leaves them. */
    private static void login() throws Exception {
        Host.login();
        Host.<GetVehicleArticlesResponse>call((ok, error) -> new GetVehicleArticlesRequest(ok, error));
    }

    /** The edit screen of the charge page tapped, or the new row screen of the menu (article null). */
    private static EditChargeRowActivity open(long oid, String article) {
        ChargeDetailsActivity charges = ChargeDetailsActivityTest.charges(oid);
        // A null article takes the create-row menu action. Any other value opens the charge page
        // that ChargeDetailsActivityTest.page finds for that article.
        if (article == null) shadowOf(charges).clickMenuItem(R.id.action_create_charge_row);
        else ChargeDetailsActivityTest.page(charges, article).findViewById(R.id.ll_chargeDetail_root).performClick();
        // The charge page starts the editor for a result, so the intent comes from the
        // started-for-result record and not from getNextStartedActivity.
        Intent next = shadowOf(charges).getNextStartedActivityForResult().intent;
        EditChargeRowActivity screen = Robolectric.buildActivity(EditChargeRowActivity.class, next).setup().get();
        // The condition is always true, so this call is only made for the waiting Host.waitFor
        // does, which lets work queued during setup run before the screen is returned.
        Host.waitFor(() -> true);
        return screen;
    }

    private static void select(EditChargeRowActivity screen, int spinner, String item) {
        MaterialSpinner s = screen.findViewById(spinner);
        // Position 0 is skipped both here and in the loop. Requiring more than one entry means at
        // least one item beyond position 0 has loaded.
        Host.waitFor(() -> s.getCount() > 1);
        for (int i = 1; i < s.getCount(); i++)
            if (String.valueOf(s.getItemAtPosition(i)).startsWith(item)) s.setSelection(i);
        Host.waitFor(() -> true);
    }

    private static void save(EditChargeRowActivity screen) {
        shadowOf(screen).clickMenuItem(R.id.action_charge_update);
        // save is only meant for input that passes validation. The tests that expect a warning tap
        // the update action directly instead.
        Host.waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    private static JsonArray charges(long oid) {
        // Charge rows sit under the nested order object of the stored record, not at its top
        // level.
        return StandInServer.order(oid).getAsJsonObject("order").getAsJsonArray("transportCharges");
    }

    private static EditText field(EditChargeRowActivity screen, int id) {
        return screen.findViewById(id);
    }

    private static String warning() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String text = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // The dialog is dismissed once its text is read, so it is not left over the screen before
        // the next menu tap.
        dialog.dismiss();
        return text;
    }

    /** Picks a photo from the gallery, saves and waits for the screen to close after the upload. */
    private static void saveWithPhoto(EditChargeRowActivity screen) throws Exception {
        // The permission is granted before the select-image tap, which is where the screen starts
        // the gallery request taken on the next line.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.findViewById(R.id.editCharge_ll_selectImage).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        File photo = new File(screen.getCacheDir(), "receipt.jpg");
        // A real 40 by 30 JPEG is written to the cache dir, so the screen can read an actual image
        // from the file URI returned as the gallery result.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The photo reaches the screen as a RESULT_OK result carrying its file URI, delivered
        // through the intent the gallery was started with.
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(screen).clickMenuItem(R.id.action_charge_update);
        // The screen only finishes after the photo upload, so this uses
        // AddDocumentActivityTest.waitWithClock with 100 rather than Host.waitFor.
        AddDocumentActivityTest.waitWithClock(100, screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void editsAChargeRowAndAttachesAPhoto() throws Exception {
        login();
        EditChargeRowActivity screen = open(3002, "F200");
        field(screen, R.id.editCharge_et_quantity).setText("1400");
        saveWithPhoto(screen);

        // Row 0 is the F200 row opened above. A single save sets both its new quantity of 1400 and
        // its documentAttached flag.
        JsonObject row = charges(3002).get(0).getAsJsonObject();
        assertEquals(1400.0, row.get("quantity").getAsDouble(), 0);
        assertTrue(row.get("documentAttached").getAsBoolean());
        JsonObject document = StandInServer.data("documents").get(1).getAsJsonObject();
        // The uploaded document, at index 1 of the documents list, is tied to the charge row
        // through the first entry of its debitRows.
        assertEquals(5321, document.getAsJsonArray("debitRows").get(0).getAsJsonObject().get("oid").getAsLong());
    }

    @Test
    public void savedReferenceIsShownWhenTheRowIsOpenedAgain() throws Exception {
        login();
        EditChargeRowActivity screen = open(3002, "F200");
        select(screen, R.id.editCharge_ms_referenceTypeSpinner, "Ordernummer");
        field(screen, R.id.editCharge_et_referenceValue).setText("A-17");
        save(screen);
        assertEquals("Ordernummer", charges(3002).get(0).getAsJsonObject().getAsJsonObject("reference").get("referenceName").getAsString());

        EditChargeRowActivity again = open(3002, "F200");
        // Reopening the row reads the saved reference back, so both the spinner's selection and
        // the value field must show what was stored.
        assertEquals("Ordernummer", ((MaterialSpinner) again.findViewById(R.id.editCharge_ms_referenceTypeSpinner)).getSelectedItem());
        assertEquals("A-17", field(again, R.id.editCharge_et_referenceValue).getText().toString());
    }

    @Test
    public void createsAChargeRow() throws Exception {
        login();
        EditChargeRowActivity screen = open(3002, null);
        select(screen, R.id.editCharge_ms_articleGroupSpinner, "TILL");
        select(screen, R.id.editCharge_ms_articleSpinner, "T30");
        field(screen, R.id.editCharge_et_quantity).setText("2");
        saveWithPhoto(screen);
        // The created row is appended at index 2, after the two rows the order already has.
        JsonObject row = charges(3002).get(2).getAsJsonObject();
        assertEquals("T30", row.getAsJsonObject("article").get("id").getAsString());
        assertEquals(2.0, row.get("quantity").getAsDouble(), 0);
        // The photo goes to the created row
        assertTrue(row.get("documentAttached").getAsBoolean());
        JsonObject document = StandInServer.data("documents").get(1).getAsJsonObject();
        // Instead of a fixed oid, the document must point at the oid the server gave the new row.
        // That oid exists only once the row has been created, so the photo went to the new row.
        assertEquals(row.getAsJsonObject("debitRowIdentifier").get("oid").getAsLong(), document.getAsJsonArray("debitRows").get(0).getAsJsonObject().get("oid").getAsLong());
    }

    @Test
    public void duplicatesAChargeRow() throws Exception {
        login();
        EditChargeRowActivity screen = open(3002, "T10");
        shadowOf(screen).clickMenuItem(R.id.action_charge_duplicate);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once the duplicate is confirmed the quantity field is cleared, and that empty field
        // marks that the screen now holds the copy.
        Host.waitFor(() -> field(screen, R.id.editCharge_et_quantity).length() == 0);
        field(screen, R.id.editCharge_et_quantity).setText("5");
        save(screen);
        assertEquals(3, charges(3002).size());
        // The original T10 row at index 1 keeps its quantity of 15, while the copy appended at
        // index 2 gets the 5 typed here.
        assertEquals(15.0, charges(3002).get(1).getAsJsonObject().get("quantity").getAsDouble(), 0);
        assertEquals("T10", charges(3002).get(2).getAsJsonObject().getAsJsonObject("article").get("id").getAsString());
        assertEquals(5.0, charges(3002).get(2).getAsJsonObject().get("quantity").getAsDouble(), 0);
    }

    @Test
    public void deletesAChargeRowAfterAsking() throws Exception {
        login();
        EditChargeRowActivity screen = open(3002, "T10");
        shadowOf(screen).clickMenuItem(R.id.action_charge_delete);
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirmation text is compared word for word, so changing that string breaks this
        // test.
        assertEquals("Delete the quantity of this row?", ((TextView) question.findViewById(android.R.id.message)).getText().toString());
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(screen::isFinishing);
        // Deleting after the positive answer leaves one of the two rows.
        assertEquals(1, charges(3002).size());
    }

    @Test
    public void newRowNeedsArticleGroupAndArticle() throws Exception {
        login();
        EditChargeRowActivity screen = open(3002, null);
        shadowOf(screen).clickMenuItem(R.id.action_charge_update);
        // An empty new row is refused first for its article group and then, once a group is
        // chosen, for its article. The row count staying at 2 shows that nothing was saved.
        assertEquals("Select an article group", warning());
        select(screen, R.id.editCharge_ms_articleGroupSpinner, "TILL");
        shadowOf(screen).clickMenuItem(R.id.action_charge_update);
        assertEquals("Select an article", warning());
        assertEquals(2, charges(3002).size());
    }

    @Test
    public void referenceFormatCheckDigitAndQuantityRangeAreChecked() throws Exception {
        login();
        EditChargeRowActivity screen = open(3002, "F200");
        select(screen, R.id.editCharge_ms_referenceTypeSpinner, "OCR");
        // Validation runs in order. "12a4" fails the format check because of its letter. "1234"
        // has the right format but fails the number check. With "1230" the reference passes, and
        // the quantity range is checked next.
        field(screen, R.id.editCharge_et_referenceValue).setText("12a4");
        shadowOf(screen).clickMenuItem(R.id.action_charge_update);
        assertEquals("The reference has the wrong format", warning());
        field(screen, R.id.editCharge_et_referenceValue).setText("1234");
        shadowOf(screen).clickMenuItem(R.id.action_charge_update);
        assertEquals("The reference number is not valid", warning());

        field(screen, R.id.editCharge_et_referenceValue).setText("1230");
        // 30000 is above the 24000.0 upper bound in the message. That error is set on the quantity
        // field itself, not shown as a dialog.
        field(screen, R.id.editCharge_et_quantity).setText("30000");
        shadowOf(screen).clickMenuItem(R.id.action_charge_update);
        assertEquals("The value must be between 1.0 and 24000.0", field(screen, R.id.editCharge_et_quantity).getError().toString());
        assertFalse(screen.isFinishing());
        // The stored quantity stays at 1350, so a refused save writes nothing to the server.
        assertEquals(1350.0, charges(3002).get(0).getAsJsonObject().get("quantity").getAsDouble(), 0);
    }
}
