/*
 * Covers the customer order templates screen reached from the home drawer. It tests browsing
 * templates as paged cards or as a list, refreshing them from the server, and creating an order
 * from a template after changing its customer and sub-customer. It also tests opening a template's
 * stops, service and instruction screens. storeTemplates saves the vehicle's templates to the
 * default Realm, and templates opens the drawer item and waits for the pager. page finds a card by
 * template name, and pick chooses the first lookup row once it shows the expected text. Created
 * orders are checked in StandInServer's transportOrders data.
 */
package dk.eg.alystra.cr.views.fragments;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import dk.eg.alystra.cr.Host;
import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.Variable;
import dk.eg.alystra.cr.models.customerOrderTemplate.COTemplate;
import dk.eg.alystra.cr.utils.CPreferenceManager;
import dk.eg.alystra.cr.views.activities.COTemplateVASDetailsActivity;
import dk.eg.alystra.cr.views.activities.HomeActivity;
import dk.eg.alystra.cr.views.activities.InstructionDetailsActivity;
import dk.eg.alystra.cr.views.activities.TransportOrderLocationsActivity;
import dk.eg.alystra.cr.volley.requests.GetVehicleCOTemplatesRequest;
import dk.eg.alystra.cr.volley.requests.PutUnitStartPauseRequest;
import dk.eg.alystra.cr.volley.responses.GetVehicleCOTemplatesResponse;
import dk.eg.alystra.cr.volley.responses.SimpleStatusResponse;
import io.realm.Realm;
import standin.StandInServer;

import static dk.eg.alystra.cr.StopsSupport.click;
import static dk.eg.alystra.cr.StopsSupport.card;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class COTemplatesFragmentTest {

    /** The vehicle's templates stored as LoginActivity stores them at login. */
    static void storeTemplates() {
        // Host.call performs the request and returns its response. The templates are then written
        // in one Realm transaction, where insertOrUpdate replaces a stored template with the same
        // primary key instead of adding a second copy.
        GetVehicleCOTemplatesResponse response = Host.call((ok, err) -> new GetVehicleCOTemplatesRequest(ok, err));
        Realm.getDefaultInstance().executeTransaction(realm -> {
            for (COTemplate template : response.getOrderTemplates()) realm.insertOrUpdate(template);
        });
    }

    /** The drawer's "templates" item. */
    static HomeActivity templates() {
        // Each call builds a new HomeActivity, which lets the list test pick up the view-type
        // setting changed after the first screen was built.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // The item is matched by its displayed title against the templates string, not by id,
            // and every item with that title is selected.
            if (menu.getItem(i).getTitle().toString().equals(home.getString(R.string.templates))) home.onNavigationItemSelected(menu.getItem(i));
        }
        // Returns only once the templates pager is in the view tree, so callers can look it up
        // straight away.
        Host.waitFor(() -> home.findViewById(R.id.templatesPager) != null);
        return home;
    }

    static View page(HomeActivity home, String name) {
        ViewPager pager = home.findViewById(R.id.templatesPager);
        // ViewPager holds only the current page and its neighbours as children. A template on a
        // page further away is not found, and the method throws the AssertionError below.
        Host.waitFor(() -> pager.getChildCount() > 0);
        for (int c = 0; c < pager.getChildCount(); c++) {
            View page = pager.getChildAt(c);
            if (name.equals(((TextView) page.findViewById(R.id.templateItem_templateName)).getText().toString())) return page;
        }
        throw new AssertionError("no page " + name);
    }

    static void pick(View page, int lookup, String startOfRow) {
        RecyclerView rows = page.findViewById(lookup);
        // Lookup rows arrive after the typed text is searched, so the wait ends only when the
        // first row's text starts with the expected prefix. Each row is read directly as a
        // TextView, and the first row is the one clicked.
        Host.waitFor(() -> rows.getChildCount() > 0 && ((TextView) rows.getChildAt(0)).getText().toString().startsWith(startOfRow));
        click(rows.getChildAt(0));
    }

    /** The templates as pages (with a counter) and, by the setting, as a list. */
    @Test
    public void browseTemplatesAsPagesAndList() throws Exception {
        Host.login();
        storeTemplates();
        HomeActivity home = templates();
        // The counter shows the current page's position over the page count: "1/2" on the first of
        // two templates, and "2/2" after moving to the second page.
        assertEquals("1/2", ((TextView) home.findViewById(R.id.templatesCounter)).getText().toString());
        assertEquals("Hämta följesedlar i receptionen", ((TextView) page(home, "Acme dagsrunda").findViewById(R.id.templateItem_instruction)).getText().toString());
        ((ViewPager) home.findViewById(R.id.templatesPager)).setCurrentItem(1);
        Host.waitFor(() -> true);
        assertEquals("2/2", ((TextView) home.findViewById(R.id.templatesCounter)).getText().toString());

        // With the view type set to LIST, a newly built home shows the templates in a
        // RecyclerView. That list holds both templates with "Acme dagsrunda" first.
        new CPreferenceManager(home).setStringValue(Variable.TEMPLATE_LIST_VIEW_TYPE_ATTRIBUTE, "LIST");
        RecyclerView list = templates().findViewById(R.id.templatesList);
        Host.waitFor(() -> list.getChildCount() > 0);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Acme dagsrunda", ((TextView) list.getChildAt(0).findViewById(R.id.templateItem_templateName)).getText().toString());
    }

    /** Refresh loads the vehicle's templates from the server. */
    @Test
    public void refreshLoadsTemplates() throws Exception {
        Host.login();
        HomeActivity home = templates();
        ViewPager pager = home.findViewById(R.id.templatesPager);
        // Without storeTemplates the pager starts with no pages, and only the refresh action fills
        // it with the server's two templates.
        assertEquals(0, pager.getAdapter().getCount());
        // The refresh item is waited for first, because Menu.performIdentifierAction does nothing
        // and returns false when no item has the given id.
        Host.waitFor(() -> ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_refresh) != null);
        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_refresh, 0);
        Host.waitFor(() -> pager.getAdapter().getCount() == 2);
        page(home, "Acme dagsrunda");
    }

    /** An order for another customer and sub-customer, next work day, to my unit; it shows in the order list. */
    @Test
    public void createOrderFromTemplate() throws Exception {
        Host.login();
        storeTemplates();
        View page = page(templates(), "Acme dagsrunda");
        // Each edit button is clicked before its field is typed into. Typing "nordic" and "norr"
        // brings up lookup rows, and pick chooses the first matching row.
        click(page.findViewById(R.id.templateItem_editCustomer));
        ((EditText) page.findViewById(R.id.templateItem_customer)).setText("nordic");
        pick(page, R.id.templateItem_rv_customerLookup, "Nordic Retail AB 1002");
        click(page.findViewById(R.id.templateItem_editSubCustomer));
        ((EditText) page.findViewById(R.id.templateItem_subCustomer)).setText("norr");
        pick(page, R.id.templateItem_rv_subCustomerLookup, "NORDIC-NORR");
        click(page.findViewById(R.id.templateItem_nextWorkDay));
        // The order count before creation is where the new order is expected in the array, at
        // index before, with the size growing by exactly one.
        int before = StandInServer.data("transportOrders").size();
        click(page.findViewById(R.id.templateItem_createOrder));
        Host.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(page.getContext().getString(R.string.order_creation_success), ShadowToast.getTextOfLatestToast());

        JsonArray orders = StandInServer.data("transportOrders");
        assertEquals(before + 1, orders.size());
        JsonObject created = orders.get(before).getAsJsonObject();
        assertEquals("OPERATIVE_AGREED", created.get("state").getAsString());
        JsonObject customer = created.getAsJsonObject("order").getAsJsonObject("customerId");
        // Joining the customer name and sub-customer checks that both picks ended up in the
        // created order.
        assertEquals("Nordic Retail AB / NORDIC-NORR", customer.get("name").getAsString() + " / " + customer.get("subCustomer").getAsString());
        new CPreferenceManager(page.getContext()).setLongValue("lastUpdate", 0); // the list is due for a download
        // card finds the created order by its transport order number in the order list, which the
        // reset above makes due for a download.
        card(created.getAsJsonObject("transportOrderIdentifier").get("transportOrderNumber").getAsString());
    }

    @Test
    public void unitOnBreakGetsOrderNotDispatched() throws Exception {
        Host.login();
        storeTemplates();
        // PutUnitStartPauseRequest is sent before the order is created. The toast then carries the
        // not-dispatched success message instead of the plain success message.
        Host.<SimpleStatusResponse>call((ok, err) -> new PutUnitStartPauseRequest(ok, err));
        View page = page(templates(), "Acme dagsrunda");
        click(page.findViewById(R.id.templateItem_createOrder));
        Host.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(page.getContext().getString(R.string.order_creation_success_not_dispatched), ShadowToast.getTextOfLatestToast());
    }

    /** The card's stops, service and instruction open the template's detail screens. */
    @Test
    public void templateDetails() throws Exception {
        Host.login();
        storeTemplates();
        HomeActivity home = templates();
        View page = page(home, "Acme dagsrunda");
        click(page.findViewById(R.id.templateItem_lastStop));
        // Each detail screen is built from the next intent that home started, taken in the order
        // the clicks happened.
        TransportOrderLocationsActivity stops = Robolectric.buildActivity(TransportOrderLocationsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = stops.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        Host.waitFor(() -> list.getChildCount() > 0);
        assertEquals("Acme Lager", ((TextView) list.getChildAt(0).findViewById(R.id.txtPartyName)).getText().toString());
        // A stop row opened from a template has its change button gone.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.locationCard_b_change).getVisibility());

        click(page.findViewById(R.id.templateItem_service));
        RecyclerView vas = Robolectric.buildActivity(COTemplateVASDetailsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get().findViewById(R.id.templateVasRecyclerView);
        Host.waitFor(() -> vas.getChildCount() == 1);
        // The service screen lists exactly one service, and its label is checked.
        assertEquals("Bakgavellyft", ((TextView) vas.getChildAt(0).findViewById(R.id.coTemplateVas_tv_volumeLabel)).getText().toString());

        click(page.findViewById(R.id.templateItem_instruction));
        Intent instruction = shadowOf(home).getNextStartedActivity();
        TextView existing = Robolectric.buildActivity(InstructionDetailsActivity.class, instruction).setup().get().findViewById(R.id.instructionDetails_tv_existing);
        assertEquals("Hämta följesedlar i receptionen", existing.getText().toString());
        // The started intent is checked after its screen's text has already been read from it.
        assertTrue(instruction.getComponent().getClassName().endsWith("InstructionDetailsActivity"));
    }
}
