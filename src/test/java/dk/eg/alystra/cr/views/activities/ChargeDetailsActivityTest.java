/*
 * Checks ChargeDetailsActivity, which shows an order's charges as pages of a ViewPager with a
 * counter and an empty state. charges builds the screen from an order intent, and page finds a
 * pager page by its article text. One test first stores a photo document against a charge row
 * through AddDocumentRequest. It then checks the first charge's fields and that its documents
 * button opens DocumentDetailsActivity with the photo's mime type. The other test checks the empty
 * text for an order without charges.
 */
package dk.eg.alystra.cr.views.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dk.eg.alystra.cr.Host;
import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.volley.requests.AddDocumentRequest;
import dk.eg.alystra.cr.volley.responses.SimpleStatusResponse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChargeDetailsActivityTest {

    /** The charges screen as the order card's PRICE_BASIS block opens it (OrderListFragment.openChargeDetails). */
    static ChargeDetailsActivity charges(long oid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChargeDetailsActivity.class)
                .putExtra("transportOrder", TransportOrderGoodItemsActivityTest.order(oid));
        return Robolectric.buildActivity(ChargeDetailsActivity.class, intent).setup().get();
    }

    /** The pager's page of the charge with this article. */
    static View page(ChargeDetailsActivity activity, String article) {
        ViewPager pager = activity.findViewById(R.id.chargesPager);
        // Only pages the pager has created as children are searched, so an article whose page is
        // not attached raises the AssertionError even if that charge exists.
        for (int i = 0; i < pager.getChildCount(); i++)
            if (article.equals(((TextView) pager.getChildAt(i).findViewById(R.id.txtArticle)).getText().toString())) return pager.getChildAt(i);
        throw new AssertionError("no page of " + article);
    }

    @Test
    public void showsTheChargeRowsAndTheDocumentOfARow() throws Exception {
        Host.login();
        // a photo attached to the first row, as the charge edit screen sends it
        Host.<SimpleStatusResponse>call((ok, error) -> new AddDocumentRequest(0L, "receipt.jpg", "PHOTO", "R-1", "JPG", "2024-05-02 10:00:00", "2024-05-02 10:00:00",
                "yyyy-MM-dd HH:mm:ss", null, "AAAA", 2002L, 800002L, 3002L, 5321L, ok, error));
        ChargeDetailsActivity activity = charges(3002);

        // A counter of 1/2 means two charges, with the first page shown.
        assertEquals("1/2", ((TextView) activity.findViewById(R.id.chargesCounter)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.chargesEmptyState).getVisibility());
        View first = page(activity, "F200");
        assertEquals("FRAKT", ((TextView) first.findViewById(R.id.txtArticleGroup)).getText().toString());
        // Quantity and unit are joined by a space, and the quantity prints as a double, hence
        // 1350.0.
        assertEquals("1350.0 KG", ((TextView) first.findViewById(R.id.txtQuantity)).getText().toString());

        first.findViewById(R.id.chargeDetail_b_documents).performClick();
        Intent[] opened = new Intent[1];
        // The one-element array lets the lambda keep the intent it found; polling is used since
        // the started intent need not exist right after the click.
        Host.waitFor(() -> (opened[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(DocumentDetailsActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals("JPG", opened[0].getStringExtra("documentMimeType"));
    }

    @Test
    public void anOrderWithoutChargesShowsTheEmptyText() throws Exception {
        Host.login();
        assertEquals(View.VISIBLE, charges(3010).findViewById(R.id.chargesEmptyState).getVisibility());
    }
}
