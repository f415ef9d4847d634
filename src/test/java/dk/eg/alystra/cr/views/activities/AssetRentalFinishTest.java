/*
 * Finishes container-rental orders through FinishOrderActivity, opened by tapping the finish
 * action on a home-screen order card, and checks what the server then stores for the order and for
 * asset individuals. One test turns asset individuals off in the saved mobile configuration, so
 * the driver picks the container type by hand on SelectAssetTypeActivity and edits a charge
 * quantity. The other, logged in as a second driver, marks the container replaced and fills the
 * deployed and returned assets, depot and tip through search fields. finishEnabled reads the
 * toolbar's finish item, pick drives a search field and its result list, and asset looks up a
 * stored record.
 */
package dk.eg.alystra.cr.views.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import dk.eg.alystra.cr.Host;
import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.controllers.JsonPersistentController;
import dk.eg.alystra.cr.models.configuration.MobileAppConfiguration;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AssetRentalFinishTest {

    private static boolean finishEnabled(FinishOrderActivity a) {
        return Screens.menu(a, R.id.finishOrder_toolbar, R.id.action_finish).isEnabled();
    }

    /** Types into a search field and taps the first row the server's answer lists. */
    private static void pick(EditText field, RecyclerView list, String text) {
        // Setting the text starts the field's lookup; the wait needs a first row whose first
        // TextView contains the typed text, since an earlier answer may already fill the list with
        // other rows.
        field.setText(text);
        // the prefilled tip's own lookup may have filled the list first
        Host.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null
                && dk.eg.alystra.cr.Screens.first(list.findViewHolderForAdapterPosition(0).itemView, TextView.class).getText().toString().contains(text));
        // Row 0 is taken, so when several rows contain the text, the server's order decides which
        // one is picked.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    private static JsonObject asset(String id) {
        // A linear scan by assetIndividualIdentity; when no record matches, null is returned, so a
        // wrong id ends in a NullPointerException at the caller rather than an assertion message.
        for (JsonElement e : StandInServer.data("assetIndividuals"))
            if (id.equals(e.getAsJsonObject().get("assetIndividualIdentity").getAsString())) return e.getAsJsonObject();
        return null;
    }

    @Test
    public void assetTypeChosenByHandAndChargeQuantity() throws Exception {
        Host.login();
        HomeActivity home = Screens.home(3006);
        // a configuration without asset individuals lets the driver choose the type
        Context context = RuntimeEnvironment.getApplication();
        MobileAppConfiguration configuration = new JsonPersistentController().getMobileAppConfiguration(context);
        // The flag is changed on a copy read from storage and written back as Gson JSON before the
        // finish screen is built, so the screen reads the new flag during setup.
        configuration.getGeneralProperties().setAssetIndividuals(false);
        new JsonPersistentController().updateMobileAppConfiguration(context, new Gson().toJson(configuration));
        FinishOrderActivity a = Robolectric.buildActivity(FinishOrderActivity.class, Screens.tap(home, 3006, R.id.orderCard_tv_finish)).setup().get();

        // The first quantity row is switched to edit, set to 3 and saved; saving replaces the row
        // view, so the wait compares against the old view object rather than reading text.
        View charge = a.ll_quantitiesList.getChildAt(0);
        charge.findViewById(R.id.quantityItem_tv_quantityEditable).performClick();
        ((EditText) charge.findViewById(R.id.quantityItem_et_quantity)).setText("3");
        charge.findViewById(R.id.quantityItem_tv_save).performClick();
        Host.waitFor(() -> a.ll_quantitiesList.getChildAt(0) != charge);

        a.iv_editAssetType.performClick();
        Intent choose = shadowOf(a).getNextStartedActivity();
        // The current type is passed to the chooser and shows checked at position 0; clicking
        // position 1 picks the next type.
        assertEquals("Container 8m3", choose.getStringExtra("currentAssetType"));
        SelectAssetTypeActivity select = Robolectric.buildActivity(SelectAssetTypeActivity.class, choose).setup().get();
        ListView types = select.findViewById(R.id.listView);
        assertEquals(0, types.getCheckedItemPosition());
        types.performItemClick(types.getChildAt(1), 1, 1);
        // The select screen's result is not carried back on its own between the two built
        // activities, so its code and intent are handed to the finish screen by hand.
        shadowOf(a).receiveResult(choose, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("Container 10m3", a.tv_assetType.getText().toString());

        assertTrue(finishEnabled(a));
        Screens.tapMenu(a, R.id.finishOrder_toolbar, R.id.action_finish);
        Host.waitFor(a::isFinishing);
        JsonObject order = StandInServer.order(3006);
        assertEquals("OPERATIVE_FINISHED", order.get("state").getAsString());
        assertEquals("Container 10m3", order.getAsJsonObject("order").get("wasteContainerType").getAsString());
        // The 3 typed above arrives as 3.0 on the first transport charge; a delta of 0 demands an
        // exact match.
        assertEquals(3.0, order.getAsJsonObject("order").getAsJsonArray("transportCharges").get(0).getAsJsonObject().get("quantity").getAsDouble(), 0);
    }

    @Test
    public void replacedContainerGoesToDepotAndLoadToChosenTip() throws Exception {
        Host.login("driver2", "secret2");
        FinishOrderActivity a = Robolectric.buildActivity(FinishOrderActivity.class, Screens.tap(Screens.home(3010), 3010, R.id.orderCard_tv_finish)).setup().get();
        // Finish is enabled until container-was-replaced is ticked; it stays off after the
        // deployed and returned assets alone and comes back only once depot and tip are chosen
        // too.
        assertTrue(finishEnabled(a));
        a.s_containerWasReplaced.setChecked(true);
        assertFalse(finishEnabled(a));

        pick(a.et_deployedAssetId, a.rv_deployedAssetIndividuals, "C-1");
        // getLatestAlertDialog expects the deployed pick to have opened a dialog; its positive
        // button accepts the pick.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // type differs
        pick(a.et_returnedAssetId, a.rv_returnedAssetIndividuals, "C-2");
        assertFalse(finishEnabled(a));
        pick(a.et_depotLocation, a.rv_depotLocations, "Dep");
        // the tip field starts with the delivery port's name, whose lookup (with a space) answers
        Host.waitFor(() -> a.rv_tipLocations.getAdapter().getItemCount() > 0);
        pick(a.et_tipLocation, a.rv_tipLocations, "Syd");
        assertTrue(finishEnabled(a));
        Screens.tapMenu(a, R.id.finishOrder_toolbar, R.id.action_finish);
        Host.waitFor(a::isFinishing);

        JsonObject order = StandInServer.order(3010);
        assertEquals("OPERATIVE_FINISHED", order.get("state").getAsString());
        // The order keeps its first container type, port index 1 now names the chosen tip, and the
        // assets found by the searches C-1 and C-2 carry the new statuses and locations.
        assertEquals("Container 8m3", order.getAsJsonObject("order").get("wasteContainerType").getAsString());
        assertEquals("Återvinning Syd", order.getAsJsonArray("ports").get(1).getAsJsonObject().get("partyName").getAsString());
        assertEquals("DEPLOYED", asset("C-1001").get("status").getAsString());
        assertEquals("Bygge Solna", asset("C-1001").getAsJsonObject("location").get("portName").getAsString());
        assertEquals("RETURNED", asset("C-2001").get("status").getAsString());
        assertEquals("Depå Syd", asset("C-2001").getAsJsonObject("location").get("portName").getAsString());
    }
}
