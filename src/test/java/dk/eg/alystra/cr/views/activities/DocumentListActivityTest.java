/*
 * Opens the document list of order 3005 from its order details card and checks the identity shown
 * in the first row. It then taps that row's view button and follows the PDF path.
 * DocumentDetailsActivity must start an ACTION_VIEW intent whose URI belongs to the app's file
 * provider and points at a cached copy. The bytes of that copy must begin with the PDF header.
 */
package dk.eg.alystra.cr.views.activities;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.nio.file.Files;

import dk.eg.alystra.cr.Host;
import dk.eg.alystra.cr.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DocumentListActivityTest {

    @Test
    public void listsTheOrdersDocumentsAndOpensAPdfInAnotherApp() throws Exception {
        Host.login();
        // a PDF is not taken for an image
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        DocumentListActivity list = Robolectric.buildActivity(DocumentListActivity.class,
                DangerousSubstancesDetailsActivityTest.fromOrderDetails(3005, R.id.cardDocuments)).setup().get();
        RecyclerView rows = list.findViewById(R.id.documentList_rv_recycler);
        // The adapter is only set once the documents have arrived, so the rows are laid out after
        // that.
        Host.waitFor(() -> rows.getAdapter() != null);
        DangerousSubstancesDetailsActivityTest.laidOut(rows);
        assertEquals("POD-700005", ((TextView) rows.getChildAt(0).findViewById(R.id.documentList_tv_identity)).getText().toString());

        rows.getChildAt(0).findViewById(R.id.documentList_b_view).performClick();
        DocumentDetailsActivity details = Robolectric.buildActivity(DocumentDetailsActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        Intent[] viewer = new Intent[1];
        // The one-element array lets the lambda keep the intent it finds, because a local captured
        // by a lambda must be effectively final.
        Host.waitFor(() -> (viewer[0] = shadowOf(details).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, viewer[0].getAction());
        assertEquals("dk.eg.alystra.cr.fileprovider", viewer[0].getData().getAuthority());
        assertEquals("/documents/5751.pdf", viewer[0].getData().getPath());
        // This cache path matches the URI path asserted above. Its first four bytes, read as
        // ASCII, must be the PDF signature.
        byte[] file = Files.readAllBytes(new File(details.getCacheDir(), "documents/5751.pdf").toPath());
        assertEquals("%PDF", new String(file, 0, 4, "US-ASCII"));
    }
}
