/*
 * Opens the equipment list of order 3002 from its order details card. It checks that exactly one
 * row is shown, with its name and total weight. The weight appears as "1200.0", the string form of
 * a double.
 */
package dk.eg.alystra.cr.views.activities;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dk.eg.alystra.cr.Host;
import dk.eg.alystra.cr.R;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EquipmentDetailsActivityTest {

    @Test
    public void listsTheOrdersEquipment() throws Exception {
        Host.login();
        EquipmentDetailsActivity activity = Robolectric.buildActivity(EquipmentDetailsActivity.class,
                DangerousSubstancesDetailsActivityTest.fromOrderDetails(3002, R.id.cardEquipments)).setup().get();

        // The list goes through laidOut before its children are counted, because a RecyclerView
        // has no child views until it has been laid out.
        RecyclerView list = DangerousSubstancesDetailsActivityTest.laidOut(activity.findViewById(R.id.equipmentsRecyclerView));
        assertEquals(1, list.getChildCount());
        assertEquals("Kylaggregat", ((TextView) list.getChildAt(0).findViewById(R.id.txtEquipmentName)).getText().toString());
        assertEquals("1200.0", ((TextView) list.getChildAt(0).findViewById(R.id.txtEquipmentTotalWeight)).getText().toString());
    }
}
