/*
 * Checks the text summary ProcessStatementActivity shows for a single finished order and for a
 * delivered group. Both paths fill in the finishing screen, tap its summary action, and pass the
 * started intent to summary(). Both use one home screen opened on 3002 with 3003 and 3004 grouped.
 * The group summary must name the group's places and recipient and none of 3002's Nordic places.
 */
package dk.eg.alystra.cr.views.activities;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import dk.eg.alystra.cr.Host;
import dk.eg.alystra.cr.R;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProcessStatementActivityTest {

    /**
     * Reads txtSummary straight after setup without waiting, so the text must already be set when
     * the activity is created.
     */
    private static String summary(Intent intent) {
        return Robolectric.buildActivity(ProcessStatementActivity.class, intent).setup().get().txtSummary.getText().toString();
    }

    @Test
    public void summaryOfAnOrderAndOfAGroup() throws Exception {
        Host.login();
        HomeActivity home = Screens.home(3002, 3003, 3004);
        FinishOrderActivity finish = Robolectric.buildActivity(FinishOrderActivity.class, Screens.tap(home, 3002, R.id.orderCard_tv_finish)).setup().get();
        // Selecting spinner position 2 raises a dialog that must be accepted before the name is
        // typed.
        finish.locationSpinner.setSelection(2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        finish.ackByName.setText("Lisa Lind");
        Screens.tapMenu(finish, R.id.finishOrder_toolbar, R.id.action_summary);
        String order = summary(shadowOf(finish).getNextStartedActivity());
        // The summary is passed as the assertion message, so a failure prints the whole text.
        assertTrue(order, order.contains("Nordic Centrallager") && order.contains("Nordic Jönköping") && order.contains("Lisa Lind"));

        OrderGroupActivity group = Screens.group(home);
        group.orderGroup_tv_delivery.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        DeliverOrderGroupActivity deliver = Robolectric.buildActivity(DeliverOrderGroupActivity.class, shadowOf(group).getNextStartedActivity()).setup().get();
        deliver.fldName.setText("Per Persson");
        Screens.tapMenu(deliver, R.id.deliverOrderGroup_toolbar, R.id.action_summary);
        String groupSummary = summary(shadowOf(deliver).getNextStartedActivity());
        assertTrue(groupSummary, groupSummary.contains("Kontor Solna") && groupSummary.contains("Kafé Sundbyberg")
                && groupSummary.contains("Per Persson") && !groupSummary.contains("Nordic"));
    }
}
