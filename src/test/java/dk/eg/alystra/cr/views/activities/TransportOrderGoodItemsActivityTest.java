/*
 * Builds the goods list screen straight from an intent carrying an order fetched through
 * GetTransportOrderRequest. It then checks that order 3002 renders two goods rows with their type
 * and weight, and that the empty-state text is hidden. order supplies the fetched model and
 * goodsList wraps it with the update-goods flag. The test lays the list out by hand so that its
 * row views exist before they are read.
 */
package dk.eg.alystra.cr.views.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dk.eg.alystra.cr.Host;
import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.models.TransportOrder;
import dk.eg.alystra.cr.volley.requests.GetTransportOrderRequest;
import dk.eg.alystra.cr.volley.responses.GetTransportOrderResponse;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TransportOrderGoodItemsActivityTest {

    /** The order as the order list holds it (fetched and stored). */
    static TransportOrder order(long oid) {
        // Host.call runs the request with its success and error callbacks and returns the parsed
        // response; only the order inside it is kept.
        return Host.<GetTransportOrderResponse>call((ok, error) -> new GetTransportOrderRequest(oid, ok, error)).getTransportOrder();
    }

    /** The intent OrderListFragment.openGoodsList builds (UPDATE_GOODS is on in the configuration). */
    static Intent goodsList(long oid) {
        // The order travels as the "transportOrder" extra, and "isUpdateGoods" is set to true as
        // the comment above describes.
        return new Intent(RuntimeEnvironment.getApplication(), TransportOrderGoodItemsActivity.class)
                .putExtra("transportOrder", order(oid)).putExtra("isUpdateGoods", true);
    }

    @Test
    public void listsTheOrdersGoodsRows() throws Exception {
        Host.login();
        TransportOrderGoodItemsActivity activity = Robolectric.buildActivity(TransportOrderGoodItemsActivity.class, goodsList(3002)).setup().get();

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Measuring and laying out the list at 1000 by 2000 pixels makes it create and bind its
        // row views, which the child checks below read. That area is large enough for both rows,
        // so getChildCount gives 2.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getChildCount());
        assertEquals("PLL", ((TextView) list.getChildAt(0).findViewById(R.id.txtType)).getText().toString());
        // The weight is shown with two decimals followed by its unit, so this row reads "1200.00
        // KG".
        assertEquals("1200.00 KG", ((TextView) list.getChildAt(0).findViewById(R.id.txtWeight)).getText().toString());
        assertEquals("KLI", ((TextView) list.getChildAt(1).findViewById(R.id.txtType)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.txtEmptyState).getVisibility());
    }
}
