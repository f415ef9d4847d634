/*
 * Drives AddDocumentActivity under Robolectric through its two ways of picking a document: a
 * camera photo and a file returned from a chooser. Each test logs in and builds the screen from an
 * intent carrying a transport order. It clicks a button, takes the intent the screen started for a
 * result from the shadow activity, and answers it with receiveResult. The photo test then checks
 * the document the server stored and the result the screen hands back. The file test checks only
 * that submit unlocks and that the preview names the file.
 */
package dk.eg.alystra.cr.views.activities;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import dk.eg.alystra.cr.Host;
import dk.eg.alystra.cr.R;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddDocumentActivityTest {

    /** Runs the main looper with its clock moving until the condition holds (the screen waits with postDelayed). */
    static void waitWithClock(int stepMillis, BooleanSupplier condition) {
        // Each poll first moves the main looper's clock by stepMillis, so callbacks posted with a
        // delay inside that step run, and only then tests the condition; without the clock step a
        // postDelayed callback would not fire and the condition could stay false.
        Host.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
            return condition.getAsBoolean();
        });
    }

    @Test
    public void uploadsAPhotoOfTheOrder() throws Exception {
        Host.login();
        // The camera permission is granted before the screen is built, so the photo click below
        // runs with camera access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // as the order card's add-document button opens it (request 6006)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddDocumentActivity.class)
                .putExtra("transportOrder", TransportOrderGoodItemsActivityTest.order(3002));
        AddDocumentActivity screen = Robolectric.buildActivity(AddDocumentActivity.class, intent).setup().get();
        // Before any file is picked, the submit button must be disabled.
        assertFalse(screen.findViewById(R.id.addDocument_b_submit).isEnabled());

        screen.findViewById(R.id.addDocument_iv_takePhoto).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        // The camera intent carries the output Uri the screen chose; a real 40x30 JPEG is written
        // to that path so the screen has an image to load, as a camera app would leave one.
        Uri picture = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(picture.getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK with null data matches a camera that writes only to EXTRA_OUTPUT, so the
        // screen has to read the file it named itself.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // the screen reads the preview once the photo has loaded into it
        ImageView preview = screen.findViewById(R.id.addDocument_iv_imagePreview);
        // The two waits run in order: 1 ms steps until the preview holds a drawable, then 100 ms
        // steps until submit enables.
        waitWithClock(1, () -> preview.getDrawable() != null);
        waitWithClock(100, () -> screen.findViewById(R.id.addDocument_b_submit).isEnabled());

        ((EditText) screen.findViewById(R.id.addDocument_et_identity)).setText("Foto 1");
        ((EditText) screen.findViewById(R.id.addDocument_et_description)).setText("Skadat gods");
        screen.findViewById(R.id.addDocument_b_submit).performClick();
        // Finishing marks the end of the upload; the clock keeps moving in 100 ms steps so the
        // screen's delayed posts can run.
        waitWithClock(100, screen::isFinishing);

        // The new document is expected as the second entry of the server's documents list.
        JsonObject document = StandInServer.data("documents").get(1).getAsJsonObject();
        assertEquals("Foto 1", document.get("documentId").getAsString());
        assertEquals("PHOTO", document.get("documentType").getAsString());
        assertEquals("JPG", document.get("mimeType").getAsString());
        assertEquals(3002, document.getAsJsonArray("transportOrders").get(0).getAsJsonObject().get("transportOrderOid").getAsLong());
        // the order lists reload the order with the oid handed back (OrderHistoryFragment reads it from the extras)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The default of -1 makes a missing extra fail the comparison instead of matching by
        // chance.
        assertEquals(3002, shadowOf(screen).getResultIntent().getLongExtra("transportOrderOid", -1));
    }

    @Test
    public void aPdfChosenAmongSeveralIsTaken() throws Exception {
        Host.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddDocumentActivity.class)
                .putExtra("transportOrder", TransportOrderGoodItemsActivityTest.order(3002));
        AddDocumentActivity screen = Robolectric.buildActivity(AddDocumentActivity.class, intent).setup().get();
        // The chooser intent itself is not checked; it only serves as the request that
        // receiveResult answers.
        screen.findViewById(R.id.addDocument_iv_attachFile).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        // a file manager that allows several files hands them back as clip data only
        Intent chosen = new Intent();
        // The answer has no data Uri, only ClipData with one raw Uri, and the file is never
        // created, so the screen has to accept it by Uri and name alone.
        chosen.setClipData(ClipData.newRawUri(null, Uri.fromFile(new File(screen.getCacheDir(), "waybill.pdf"))));
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, chosen);

        // These checks follow receiveResult with no wait, so the screen must update submit and the
        // preview inside its result handling.
        assertTrue(screen.findViewById(R.id.addDocument_b_submit).isEnabled());
        assertTrue(((TextView) screen.findViewById(R.id.addDocument_tv_filePreview)).getText().toString().endsWith("waybill.pdf"));
    }
}
