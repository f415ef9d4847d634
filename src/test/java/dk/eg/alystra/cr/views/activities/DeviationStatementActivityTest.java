/*
 * Checks that the deviation preview repeats what was entered. A deviation screen opened from the
 * card of order 700002 is given a stop, a type, a cause and a comment. The summary menu action
 * then starts DeviationStatementActivity from the recorded intent. That screen's summary text must
 * contain each chosen value and the comment.
 */
package dk.eg.alystra.cr.views.activities;

import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dk.eg.alystra.cr.R;

import static dk.eg.alystra.cr.views.activities.OrderCards.home;
import static dk.eg.alystra.cr.views.activities.OrderCards.parcelled;
import static dk.eg.alystra.cr.views.activities.OrderCards.select;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviationStatementActivityTest {

    @Test
    public void previewShowsTheDeviationBeingRegistered() throws Exception {
        TransportOrderDeviationActivity deviation = TransportOrderDeviationActivityTest.fromCard(home(), "700002");
        // The spinner positions pick the entries whose labels are checked in the loop below.
        // Changing an index changes which text the summary must contain.
        select(deviation, R.id.spinnerStops, 1);
        select(deviation, R.id.materialSpinnerDeviationTypes, 1);
        select(deviation, R.id.materialSpinnerDeviationCauses, 2);
        ((EditText) deviation.findViewById(R.id.fldComment)).setText("Folien trasig");
        ((Toolbar) deviation.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.transport_order_deviation_summary, 0);

        DeviationStatementActivity preview = Robolectric.buildActivity(DeviationStatementActivity.class,
                parcelled(shadowOf(deviation).getNextStartedActivity())).setup().get();
        String summary = ((TextView) preview.findViewById(R.id.txtSummary)).getText().toString();
        for (String shown : new String[]{"Nordic Centrallager", "Skadat gods", "Emballageskada", "Folien trasig"}) {
            // The whole summary is passed as the failure message, so a missing value shows the
            // full text that was rendered.
            assertTrue(summary, summary.contains(shown));
        }
    }
}
