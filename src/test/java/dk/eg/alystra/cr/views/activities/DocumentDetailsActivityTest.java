/*
 * Uploads a small JPEG through AddDocumentRequest and reads back the oid the server gave the new
 * document. It then opens DocumentDetailsActivity with the same extras the document list's view
 * button uses. The test checks that the image is drawn on the screen itself and that no other app
 * is started.
 */
package dk.eg.alystra.cr.views.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

import dk.eg.alystra.cr.Host;
import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.volley.requests.AddDocumentRequest;
import dk.eg.alystra.cr.volley.responses.SimpleStatusResponse;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DocumentDetailsActivityTest {

    @Test
    public void showsAPhotoOnTheScreen() throws Exception {
        Host.login();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 40 by 30 ARGB bitmap compressed at quality 90 gives real JPEG bytes. Its width of 40
        // is asserted once the screen has decoded it again.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Host.<SimpleStatusResponse>call((ok, error) -> new AddDocumentRequest(0L, "photo.jpg", "PHOTO", "F-1", "JPG", "2024-05-02 10:00:00",
                "2024-05-02 10:00:00", "yyyy-MM-dd HH:mm:ss", null, Base64.encodeToString(jpeg.toByteArray(), Base64.DEFAULT), 2002L, 800002L, 3002L, 0L, ok, error));
        // Index 1 of the stored documents is taken as the document just added, after the entry at
        // index 0.
        long oid = StandInServer.data("documents").get(1).getAsJsonObject().get("oid").getAsLong();

        // as the document list's view button opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocumentDetailsActivity.class)
                .putExtra("documentOid", oid).putExtra("documentMimeType", "JPG");
        DocumentDetailsActivity details = Robolectric.buildActivity(DocumentDetailsActivity.class, intent).setup().get();
        ImageView image = details.findViewById(R.id.documentDetails_iv_image);
        // The image is set after setup returns, so the test waits for a drawable before measuring
        // its bitmap.
        Host.waitFor(() -> image.getDrawable() != null);
        assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        // No started activity means a JPG stays in this screen instead of going to a viewer app.
        assertNull(shadowOf(details).getNextStartedActivity());
    }
}
