/*
 * Exercises the order activity editor opened from the card of order 700002 on the order list
 * screen. The cases are adding an activity with a picked date and an address chosen in
 * SelectAddressActivity, editing the first activity, copying it, and the warning shown on leaving
 * a changed form. Each saving test waits for the editor to finish and then reads the activities
 * array of order 3002 from the server data. Card 700002 and order 3002 must therefore be the same
 * order for the checks to hold.
 */
package dk.eg.alystra.cr.views.activities;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import dk.eg.alystra.cr.Host;
import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.views.fragments.OrderListScreen;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditActivityActivityTest {

    private static EditActivityActivity start(Intent intent) {
        // Checking the started component first makes a test fail where the wrong screen was
        // launched, instead of later inside the editor.
        assertEquals(EditActivityActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(EditActivityActivity.class, intent).setup().get();
    }

    /** The editor for the order's first activity, opened from its row on the card. */
    private static EditActivityActivity firstActivity(OrderListScreen s) {
        android.view.View card = s.card(700002);
        card.findViewById(R.id.ll_activitiesHeader).performClick();
        ((ViewGroup) card.findViewById(R.id.ll_activitiesList)).getChildAt(0).performClick();
        return start(s.next());
    }

    private static JsonArray activities() {
        return StandInServer.order(3002).getAsJsonArray("activities");
    }

    @Test
    public void addsAnActivityWithAPickedDateAndLocation() throws Exception {
        Host.login();
        OrderListScreen s = new OrderListScreen(7);
        s.card(700002).findViewById(R.id.iv_activitiesAdd).performClick();
        EditActivityActivity editor = start(s.next());

        editor.iv_dateFromPicker.performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        editor.iv_locationFromPicker.performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        SelectAddressActivity addresses = Robolectric.buildActivity(SelectAddressActivity.class, pick).setup().get();
        EditText name = addresses.findViewById(R.id.selectAddress_et_name);
        name.setText("depå");
        // The search runs through the keyboard's search action on the name field.
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = addresses.findViewById(R.id.recyclerView);
        // Waiting for both one adapter item and one laid-out child makes sure the single match
        // exists as a view before it is clicked. That match later appears as
        // loadingExchangePointName.
        Host.waitFor(() -> found.getAdapter().getItemCount() == 1 && found.getChildCount() == 1);
        found.getChildAt(0).findViewById(R.id.exchangePointItem_ll_root).performClick();
        assertTrue(addresses.isFinishing());
        // The picker and the editor were built as separate activities, so the picker's result code
        // and intent are handed to the editor by hand, using the same intent the editor started.
        shadowOf(editor).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        editor.et_activity.setText("Lastning");
        editor.et_quantity.setText("3");
        // One tap on the plus icon gives the executions value of 1 that is asserted after saving.
        editor.iv_runsPlus.performClick();

        shadowOf(editor).clickMenuItem(R.id.action_add);
        Host.waitFor(editor::isFinishing);
        // The order starts with two activities at indexes 0 and 1, so the added one lands at index
        // 2.
        JsonObject added = activities().get(2).getAsJsonObject();
        assertEquals("Lastning", added.get("activity").getAsString());
        assertEquals("Depå Syd", added.get("loadingExchangePointName").getAsString());
        assertEquals(editor.tv_dateFrom.getText().toString(), added.get("loadingDate").getAsString());
        assertEquals(1, added.get("executions").getAsInt());
    }

    @Test
    public void editsAnActivity() throws Exception {
        Host.login();
        EditActivityActivity editor = firstActivity(new OrderListScreen(7));
        assertEquals("Lossning", editor.et_activity.getText().toString());
        editor.et_quantity.setText("6");

        shadowOf(editor).clickMenuItem(R.id.action_save);
        Host.waitFor(editor::isFinishing);
        // The count stays at 2, which shows that saving an edit updates the existing entry instead
        // of appending one.
        assertEquals(2, activities().size());
        // The typed "6" is stored as a number and compared as a double with zero tolerance.
        assertEquals(6.0, activities().get(0).getAsJsonObject().get("quantity").getAsDouble(), 0);
    }

    @Test
    public void copiesAnActivity() throws Exception {
        Host.login();
        EditActivityActivity editor = firstActivity(new OrderListScreen(7));

        // Copy followed by add appends a third activity that carries the first one's activity
        // name.
        shadowOf(editor).clickMenuItem(R.id.action_copy);
        shadowOf(editor).clickMenuItem(R.id.action_add);
        Host.waitFor(editor::isFinishing);
        assertEquals(3, activities().size());
        assertEquals("Lossning", activities().get(2).getAsJsonObject().get("activity").getAsString());
    }

    @Test
    public void leavingAFilledFormAsksFirst() throws Exception {
        Host.login();
        EditActivityActivity editor = firstActivity(new OrderListScreen(7));
        editor.et_hours.setText("2.0");

        // After the hours field has changed, back must show the back-out warning and leave the
        // editor open.
        editor.onBackPressed();
        assertEquals(editor.getString(R.string.back_out_warning), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(!editor.isFinishing());
    }
}
