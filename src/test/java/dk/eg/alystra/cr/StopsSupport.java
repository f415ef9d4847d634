package dk.eg.alystra.cr;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.robolectric.Robolectric;

import dk.eg.alystra.cr.models.TransportOrder;
import dk.eg.alystra.cr.views.activities.HomeActivity;
import dk.eg.alystra.cr.volley.requests.GetTransportOrderRequest;
import dk.eg.alystra.cr.volley.responses.GetTransportOrderResponse;

/** Small steps shared by the stops, customers and templates tests. */
public class StopsSupport {

    /** The stored transport order, fetched with the app's own request. */
    public static TransportOrder order(long oid) {
        return Host.<GetTransportOrderResponse>call((ok, err) -> new GetTransportOrderRequest(oid, ok, err)).getTransportOrder();
    }

    /** Clicks and lets the main looper run, which also re-enables ButterKnife's once-per-frame click guard. */
    public static void click(View view) {
        view.performClick();
        Host.waitFor(() -> true);
    }

    /** The order list's card (pager view) of the transport order with this number, once the list shows it. */
    public static View card(String number) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager pager = home.findViewById(R.id.orderlist_vp_orderPager);
        View[] card = new View[1];
        Host.waitFor(() -> (card[0] = Screens.card(pager, number)) != null);
        return card[0];
    }
}
