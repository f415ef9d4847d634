/*
 * Opens HomeActivity with the transportOrderOid extra, as a notification tap does, and finds the
 * order's card by its header number. The tests then work sections of that card: the activities
 * list, load-material exchanges (add, change, delete and required fields) and charge quantities
 * (edit and range check). Each result is checked on screen and on the StandInServer's order, read
 * fresh through StandInServer.order. Every test logs in again through card.
 */
package dk.eg.alystra.cr.viewControllers;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import dk.eg.alystra.cr.Host;
import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.Screens;
import dk.eg.alystra.cr.views.activities.EditActivityActivity;
import dk.eg.alystra.cr.views.activities.HomeActivity;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TransportOrderBaseViewControllerTest {

    /** The order list with the order's card selected (HomeActivity's "transportOrderOid", as a notification opens it). */
    private static View card(int oid, String number) throws Exception {
        Host.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("transportOrderOid", oid);
        View root = Robolectric.buildActivity(HomeActivity.class, intent).setup().get().getWindow().getDecorView();
        View[] card = new View[1];
        // Cards appear after the activity starts, so the search repeats until one matches; the
        // one-element array lets the lambda hand the found view back.
        Host.waitFor(() -> (card[0] = find(root, number)) != null);
        return card[0];
    }

    private static View find(View view, String number) {
        // Depth-first, so the first matching card in child order wins; each transporOrder_root
        // must contain a valOrderHeader, or getText throws a NullPointerException.
        if (view.getId() == R.id.transporOrder_root && number.equals(((TextView) view.findViewById(R.id.valOrderHeader)).getText().toString())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), number);
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void expandedActivitiesShowEachRowAndARowOpensItsEditor() throws Exception {
        View card = card(3002, "700002");
        ViewGroup rows = card.findViewById(R.id.ll_activitiesList);

        // The header click expands the list synchronously, so the rows can be checked without
        // waiting.
        card.findViewById(R.id.ll_activitiesHeader).performClick();
        assertEquals(2, rows.getChildCount());
        assertTrue(rows.isShown());
        // Rows keep the order's activity order: "Lossning" first, "Lastning" second.
        assertTrue(Screens.shows(rows.getChildAt(0), "Lossning") && Screens.shows(rows.getChildAt(1), "Lastning"));
        rows.getChildAt(1).performClick();
        // Screens.started skips other started activities, such as the battery prompt, until it
        // reaches the editor.
        Intent editor = Screens.started(EditActivityActivity.class);
        // The second row's activity, oid 5522, travels to the editor as the Parcelable extra
        // "activity".
        assertEquals(5522, ((dk.eg.alystra.cr.models.Activity) editor.getParcelableExtra("activity")).getOid());
    }

    private static JsonArray loadMaterials(long oid) {
        // The order's exchanges as stored on the server; an empty array means none are saved.
        return StandInServer.order(oid).getAsJsonObject("order").getAsJsonArray("loadMaterialsExchangeBeans");
    }

    @Test
    public void loadMaterialExchangeIsAddedChangedAndDeleted() throws Exception {
        View card = card(3003, "700003");
        LinearLayout rows = card.findViewById(R.id.ll_loadMaterialsList);
        // The add button inserts one editable row, so the lookups on rows below find that row's
        // fields.
        card.findViewById(R.id.iv_loadMaterialsAdd).performClick();
        ((EditText) rows.findViewById(R.id.loadMaterialItem_et_quantity)).setText("3");
        ((EditText) rows.findViewById(R.id.loadMaterialItem_et_shipperNumber)).setText("S-1");
        ((EditText) rows.findViewById(R.id.loadMaterialItem_et_consigneeNumber)).setText("C-2");
        rows.findViewById(R.id.loadMaterialItem_tv_save).performClick();
        // Two conditions: the entry is stored and the row is locked, its shipper number field
        // disabled after saving.
        Host.waitFor(() -> loadMaterials(3003).size() == 1 && !rows.findViewById(R.id.loadMaterialItem_et_shipperNumber).isEnabled());
        JsonObject saved = loadMaterials(3003).get(0).getAsJsonObject();
        assertEquals("S-1", saved.get("shipperAccountId").getAsString());
        assertEquals("C-2", saved.get("consigneeAccountId").getAsString());
        assertEquals(31, saved.getAsJsonObject("loadMaterialsType").get("oid").getAsInt());
        // The header shows the summed quantity in parentheses, 3 after this first save.
        assertEquals("Load material(3)", ((TextView) card.findViewById(R.id.tv_loadMaterialsHeader)).getText().toString());

        ((EditText) rows.findViewById(R.id.loadMaterialItem_et_quantity)).setText("5");
        rows.findViewById(R.id.loadMaterialItem_tv_save).performClick();
        Host.waitFor(() -> loadMaterials(3003).get(0).getAsJsonObject().get("quantity").getAsInt() == 5);

        rows.findViewById(R.id.loadMaterialItem_iv_delete).performClick();
        // Delete removes both the server entry and the card row, after which the add button is
        // visible again.
        Host.waitFor(() -> loadMaterials(3003).size() == 0 && rows.getChildCount() == 0);
        assertEquals(View.VISIBLE, card.findViewById(R.id.iv_loadMaterialsAdd).getVisibility());
    }

    @Test
    public void loadMaterialNeedsShipperAndConsigneeNumbers() throws Exception {
        View card = card(3003, "700003");
        card.findViewById(R.id.iv_loadMaterialsAdd).performClick();
        EditText quantity = card.findViewById(R.id.loadMaterialItem_et_quantity);
        quantity.setText("150");
        // Entering 150 leaves 99 in the field, so the quantity is capped at 99.
        assertEquals("99", quantity.getText().toString());

        card.findViewById(R.id.loadMaterialItem_tv_save).performClick();
        // Each missing number adds its own line to one toast; once the shipper number is filled,
        // only the consignee line remains and nothing is saved.
        assertEquals("Enter the shipper number.\nEnter the consignee number.", ShadowToast.getTextOfLatestToast());
        ((EditText) card.findViewById(R.id.loadMaterialItem_et_shipperNumber)).setText("S-1");
        card.findViewById(R.id.loadMaterialItem_tv_save).performClick();
        assertEquals("Enter the consignee number.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, loadMaterials(3003).size());
    }

    private static View firstCharge(View card) {
        // Looked up again on every call instead of holding a view, so the row is found even if the
        // list is redrawn after a save.
        return ((ViewGroup) card.findViewById(R.id.ll_quantitiesList)).getChildAt(0);
    }

    @Test
    public void chargeQuantityIsChangedOnTheCard() throws Exception {
        View card = card(3002, "700002");
        // Clicking the shown quantity switches the row into edit mode with its input and save
        // view.
        firstCharge(card).findViewById(R.id.quantityItem_tv_quantityEditable).performClick();
        ((EditText) firstCharge(card).findViewById(R.id.quantityItem_et_quantity)).setText("1400");
        firstCharge(card).findViewById(R.id.quantityItem_tv_save).performClick();
        // After saving, the shown quantity is formatted as a double, so 1400 reads "1400.0".
        Host.waitFor(() -> "1400.0".equals(((TextView) firstCharge(card).findViewById(R.id.quantityItem_tv_quantityEditable)).getText().toString()));

        JsonObject charge = StandInServer.order(3002).getAsJsonObject("order").getAsJsonArray("transportCharges").get(0).getAsJsonObject();
        assertEquals(1400.0, charge.get("quantity").getAsDouble(), 0);
    }

    @Test
    public void chargeQuantityOutsideTheArticlesRangeIsRefused() throws Exception {
        View card = card(3002, "700002");
        firstCharge(card).findViewById(R.id.quantityItem_tv_quantityEditable).performClick();
        EditText quantity = firstCharge(card).findViewById(R.id.quantityItem_et_quantity);
        quantity.setText("30000");
        firstCharge(card).findViewById(R.id.quantityItem_tv_save).performClick();

        // The error names the article's range, 1.0 to 24000.0, so 30000 is refused on the field
        // itself.
        assertEquals("The value must be between 1.0 and 24000.0", quantity.getError().toString());
        JsonObject charge = StandInServer.order(3002).getAsJsonObject("order").getAsJsonArray("transportCharges").get(0).getAsJsonObject();
        // The server still holds the charge's earlier quantity of 1350.0, so nothing was sent.
        assertEquals(1350.0, charge.get("quantity").getAsDouble(), 0);
    }
}
