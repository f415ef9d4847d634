/*
 * Exercises OrderListFragment inside HomeActivity, built through OrderListScreen, against the
 * orders the server holds for the logged-in driver. Tests act the way a driver would: they tap
 * card buttons, menu items, the filter dialog and card menus, or call the overview list's
 * ItemTouchHelper callback to stand for swipes and drags. They then check the fragment's lists,
 * the local store through OrderController or Realm, and the server's order records through state.
 * Several tests first change an order on the server with a direct request, so the app meets a
 * state it did not read. Reflection reaches the request manager's base URL and the touch helper's
 * callback.
 */
package dk.eg.alystra.cr.views.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import dk.eg.alystra.cr.Host;
import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.Variable;
import dk.eg.alystra.cr.controllers.OrderController;
import dk.eg.alystra.cr.models.TransportOrder;
import dk.eg.alystra.cr.models.TransportOrderGroupPersistent;
import dk.eg.alystra.cr.utils.CPreferenceManager;
import dk.eg.alystra.cr.volley.base.RequestManager;
import dk.eg.alystra.cr.volley.requests.PutRejectTransportOrderRequest;
import dk.eg.alystra.cr.volley.requests.PutStartTransportOrderRequest;
import dk.eg.alystra.cr.volley.responses.SimpleStatusResponse;
import io.realm.Realm;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderListFragmentTest {

    /**
     * Reads the state text of the server's record for this oid. If the server has no record for
     * the oid, this throws instead of returning.
     */
    private static String state(long oid) {
        return StandInServer.order(oid).get("state").getAsString();
    }

    /**
     * Maps orders to their transport order numbers in list order. Whole lists can then be
     * compared, and positions found with indexOf.
     */
    private static List<Long> numbers(List<TransportOrder> orders) {
        List<Long> numbers = new ArrayList<>();
        for (TransportOrder order : orders) {
            numbers.add(order.getTransportOrderIdentifier().getTransportOrderNumber());
        }
        return numbers;
    }

    /**
     * The latest dialog, cast to the AndroidX AlertDialog used for card questions. If the latest
     * dialog is of another type, the cast fails.
     */
    private static androidx.appcompat.app.AlertDialog question() {
        return (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void loadsAndRefreshesOrders() throws Exception {
        Host.login();
        OrderListScreen s = new OrderListScreen(7);
        // The pager counter shows the first card out of seven.
        assertEquals("1/7", s.list.pagerCounter.getText().toString());
        assertEquals(7, s.list.transportOrderOverviewAdapter.getItemCount());
        // Once the seven orders are loaded, the list-updated notice must also appear.
        Host.waitFor(() -> s.shows(R.string.order_list_updated));

        // Rejecting order 3001 on the server before the refresh leaves six orders in the list.
        Host.<SimpleStatusResponse>call((ok, error) -> new PutRejectTransportOrderRequest(3001, ok, error));
        shadowOf(s.home).clickMenuItem(R.id.action_refresh);
        Host.waitFor(() -> s.list.transportOrders_list.size() == 6);
    }

    @Test
    public void noOrdersAndNoNetworkShowTheirMessages() throws Exception {
        Host.login("driver2", "secret2");
        // Both orders are rejected before the screen opens, so it waits for zero orders and then
        // for the no-order message.
        Host.<SimpleStatusResponse>call((ok, error) -> new PutRejectTransportOrderRequest(3007, ok, error));
        Host.<SimpleStatusResponse>call((ok, error) -> new PutRejectTransportOrderRequest(3010, ok, error));
        OrderListScreen s = new OrderListScreen(0);
        Host.waitFor(() -> s.shows(R.string.no_order_found_1072));

        // no network: the app's requests now go to a port nobody listens on
        Field baseUrl = RequestManager.class.getDeclaredField("baseUrl");
        baseUrl.setAccessible(true);
        // Changes the base URL on the instance that getInstance returns, so the refresh below is
        // sent to the unreachable port.
        baseUrl.set(RequestManager.Companion.getInstance(), "http://127.0.0.1:9/");
        shadowOf(s.home).clickMenuItem(R.id.action_refresh);
        Host.waitFor(() -> s.shows(R.string.network_problem));
    }

    @Test
    public void filtersAndSortsTheList() throws Exception {
        Host.login();
        OrderListScreen s = new OrderListScreen(7);
        shadowOf(s.home).clickMenuItem(R.id.action_filter);
        // The filter dialog is the framework AlertDialog, unlike the card questions, which are
        // AndroidX dialogs.
        AlertDialog filter = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) filter.findViewById(R.id.checkboxNew)).setChecked(false);
        ((Spinner) filter.findViewById(R.id.spinnerSort)).setSelection(2);
        filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> true);

        // Six orders remain in this exact order, while the overview still holds all seven, so the
        // filter acts on the list view only.
        assertEquals(List.of(700002L, 700003L, 700004L, 700005L, 700006L, 700009L), numbers(s.list.transportOrders_list));
        assertEquals(7, s.list.transportOrders_overview.size());
    }

    @Test
    public void collapsesAndExpandsCards() throws Exception {
        Host.login();
        OrderListScreen s = new OrderListScreen(7);
        // The notes are visible on the card before anything is collapsed.
        assertEquals(View.VISIBLE, s.card(700002).findViewById(R.id.notes_ll_layout).getVisibility());

        shadowOf(s.home).clickMenuItem(R.id.action_collapse_all);
        // Collapse all hides the notes, and tapping this card's show-details area shows them again
        // for that card only.
        assertEquals(View.GONE, s.card(700002).findViewById(R.id.notes_ll_layout).getVisibility());

        s.card(700002).findViewById(R.id.orderlist_ll_showDetails_layout).performClick();
        assertEquals(View.VISIBLE, s.card(700002).findViewById(R.id.notes_ll_layout).getVisibility());
    }

    @Test
    public void acceptOnTheCard() throws Exception {
        Host.login();
        OrderListScreen s = new OrderListScreen(7);
        // Tapping accept on the card numbered 700001 is checked under oid 3001, so both numbers
        // name the same order.
        s.card(700001).findViewById(R.id.orderCard_tv_accept).performClick();

        // The result is checked in four places: the local store, then the server record, then the
        // fragment's list, and finally the card's status label.
        Host.waitFor(() -> new OrderController().getTransportOrderByOid(3001).isAgreed());
        assertEquals("OPERATIVE_AGREED", state(3001));
        Host.waitFor(() -> s.list.transportOrders_list.stream().anyMatch(o -> o.getTransportOrderIdentifier().getOid() == 3001 && o.isAgreed()));
        assertEquals(s.home.getString(R.string.agreed_short), ((TextView) s.card(700001).findViewById(R.id.valStatus)).getText().toString());
    }

    @Test
    public void swipingAnOverviewRowAccepts() throws Exception {
        Host.login();
        OrderListScreen s = new OrderListScreen(7);
        // The second tab holds orderOverviewList. The row is found by order number, because its
        // position depends on how the overview is sorted.
        s.list.tabLayout.selectTab(s.list.tabLayout.getTabAt(1));
        Host.waitFor(() -> true);
        int row = numbers(s.list.transportOrders_overview).indexOf(700001L);

        // The callback is called directly with END as if the row had been swiped that way; no
        // touch gesture is simulated.
        callback(s).onSwiped(s.list.orderOverviewList.findViewHolderForAdapterPosition(row), ItemTouchHelper.END);
        // This reuses the row index found before the swipe, so it relies on the overview's order
        // staying the same while the order is accepted.
        Host.waitFor(() -> s.list.transportOrders_overview.get(row).isAgreed());
        assertEquals("OPERATIVE_AGREED", state(3001));
    }

    @Test
    public void rejectRemovesTheOrder() throws Exception {
        Host.login();
        // The LIST view type is stored before the screen is built, so the screen opens in that
        // view type.
        new CPreferenceManager(RuntimeEnvironment.getApplication()).setStringValue(Variable.ORDER_LIST_VIEW_TYPE_ATTRIBUTE, "LIST");
        OrderListScreen s = new OrderListScreen(7);
        s.card(700001).findViewById(R.id.orderCard_tv_reject).performClick();

        Host.waitFor(() -> s.list.transportOrders_list.size() == 6);
        // After the reject, the server's order is back to pending and its record no longer has a
        // unitId.
        assertEquals("OPERATIVE_PENDING", state(3001));
        assertFalse(StandInServer.order(3001).has("unitId"));
    }

    @Test
    public void startOnTheCard() throws Exception {
        Host.login();
        OrderListScreen s = new OrderListScreen(7);
        s.card(700002).findViewById(R.id.orderCard_tv_start).performClick();

        // Success shows only as a toast, so the latest toast text is polled.
        Host.waitFor(() -> s.home.getString(R.string.order_started_succ).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("OPERATIVE_STARTED", state(3002));
    }

    @Test
    public void startInTheWrongStateIsRefused() throws Exception {
        Host.login();
        OrderListScreen s = new OrderListScreen(7);
        // The card is taken before the server change, so it still offers start based on the
        // earlier state.
        View card = s.card(700002);
        // meanwhile the order was started elsewhere
        Host.<SimpleStatusResponse>call((ok, error) -> new PutStartTransportOrderRequest(3002, ok, error));
        card.findViewById(R.id.orderCard_tv_start).performClick();

        Host.waitFor(() -> s.home.getString(R.string.order_wrong_state).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void deletesACustomerOrderTheDriverRegistered() throws Exception {
        Host.login();
        OrderListScreen s = new OrderListScreen(7);
        // Opens the card menu of 700002 and picks delete. The confirmation question that follows
        // is answered yes.
        s.more(700002, R.string.delete_order);
        question().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> true);

        Host.waitFor(() -> s.list.transportOrders_list.size() == 6);
        // The server record is gone, so StandInServer.order returns null for 3002.
        assertNull(StandInServer.order(3002));
        assertEquals(s.home.getString(R.string.order_deletion_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void draggingInTheOverviewRanksOrders() throws Exception {
        Host.login();
        OrderListScreen s = new OrderListScreen(7);
        s.list.tabLayout.selectTab(s.list.tabLayout.getTabAt(1));
        Host.waitFor(() -> true);
        RecyclerView rows = s.list.orderOverviewList;
        int from = numbers(s.list.transportOrders_overview).indexOf(700002L);
        ItemTouchHelper.Callback drag = callback(s);
        // Scrolling to from + 1 lays out the row the drag lands on, so
        // findViewHolderForAdapterPosition does not return null for it.
        rows.scrollToPosition(from + 1);
        Host.waitFor(() -> true);

        RecyclerView.ViewHolder held = rows.findViewHolderForAdapterPosition(from);
        // The drag is played through the callback in ItemTouchHelper's order: select for dragging,
        // move onto the next row, then clear.
        drag.onSelectedChanged(held, ItemTouchHelper.ACTION_STATE_DRAG);
        drag.onMove(rows, held, rows.findViewHolderForAdapterPosition(from + 1));
        drag.clearView(rows, held);
        // Dropping a row while the list is not sorted by rank first asks a question, which is
        // confirmed below.
        assertEquals(s.home.getString(R.string.not_rank_sorting_warning), message());
        question().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> true);

        assertEquals(5, s.list.filterStatusOverview.getOrderSortType());
        // Once confirmed, order 3002 is stored with rank from + 1. For example, if 700002 started
        // at index 1, its rank becomes 2, and 700003 now comes before it.
        assertEquals(from + 1, new OrderController().getTransportOrderByOid(3002).getRank());
        List<Long> ranked = numbers(s.list.transportOrders_overview);
        assertTrue(ranked.indexOf(700003L) < ranked.indexOf(700002L));
    }

    @Test
    public void navigatesToAPartyAndCallsAContact() throws Exception {
        Host.login();
        OrderListScreen s = new OrderListScreen(7);
        View card = s.card(700001);
        // Taps the first clickable text on the card that starts with this party name. That must
        // start a map view intent to the party's coordinates.
        clickable(card, "Acme Lager").performClick();
        Intent navigate = s.next();
        assertEquals(Intent.ACTION_VIEW, navigate.getAction());
        assertEquals("http://maps.google.com/maps?daddr=59.3,18.1", navigate.getDataString());

        // The locations list is expanded by tapping its header before the call icon of its first
        // entry is tapped.
        card.findViewById(R.id.ll_locationsHeaderLayout).performClick();
        ((ViewGroup) card.findViewById(R.id.ll_locationsList)).getChildAt(0).findViewById(R.id.locationItem_iv_call).performClick();
        Intent call = s.next();
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:070-1112233", call.getDataString());
    }

    @Test
    public void groupsOrdersAskingWhenDateAndCustomerDiffer() throws Exception {
        Host.login();
        OrderListScreen s = new OrderListScreen(7);
        s.more(700003, R.string.add_order_to_group);
        // Adding 700003 to a group shows the group-size bar and disables start on that card.
        assertEquals(View.VISIBLE, s.list.orderList_ll_groupSizeLayout.getVisibility());
        assertFalse(s.card(700003).findViewById(R.id.orderCard_tv_start).isEnabled());

        // The second order differs in start date and customer. The warning must name both
        // differences, and confirming it adds the order anyway.
        s.more(700009, R.string.add_order_to_group);
        String warning = message();
        assertTrue(warning.contains(s.home.getString(R.string.groupWarningStartDate)));
        assertTrue(warning.contains(s.home.getString(R.string.groupWarningCustomer)));
        question().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> true);
        assertEquals(s.home.getString(R.string.groupSize, 2), s.list.orderList_tv_groupSize.getText().toString());
        Realm realm = Realm.getDefaultInstance();
        // Realm holds two TransportOrderGroupPersistent records, the same as the group size of 2.
        assertEquals(2, realm.where(TransportOrderGroupPersistent.class).count());
        // The instance from getDefaultInstance has to be closed by the code that opened it.
        realm.close();
    }

    private static String message() {
        // Text of the message view in the latest question dialog, as read for the warnings shown
        // before a confirmation.
        return ((TextView) question().findViewById(android.R.id.message)).getText().toString();
    }

    /** The callback the overview's ItemTouchHelper was made with. */
    private static ItemTouchHelper.Callback callback(OrderListScreen s) throws Exception {
        // Expects the ItemTouchHelper to be the overview list's first item decoration; otherwise
        // the cast fails.
        ItemTouchHelper helper = (ItemTouchHelper) s.list.orderOverviewList.getItemDecorationAt(0);
        // Reflection reads the helper's mCallback field, so tests can call its swipe and drag
        // handlers directly.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        return (ItemTouchHelper.Callback) callback.get(helper);
    }

    /**
     * Depth-first search of the view tree. A view matches if it is a TextView with a click
     * listener and its text starts with the given text. The first match in child order is
     * returned, or null if there is none.
     */
    private static View clickable(View view, String text) {
        if (view instanceof TextView && view.hasOnClickListeners() && ((TextView) view).getText().toString().startsWith(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
