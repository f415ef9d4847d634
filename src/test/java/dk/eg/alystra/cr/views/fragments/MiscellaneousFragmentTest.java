/*
 * Drives three actions on the HomeActivity screen opened by Screens.home(4): the break button, the
 * queue-position dialog and the today's-earnings dialog. Results are checked on screen and also in
 * the server's own unit records, which unitStatus reads. Every test that uses the break button
 * first gets it through breakButton, which waits until the button is enabled. The refused-break
 * test changes the server state between that wait and the click, so the server sees a request that
 * no longer fits.
 */
package dk.eg.alystra.cr.views.fragments;

import android.widget.Button;

import com.android.volley.Request;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import dk.eg.alystra.cr.Host;
import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.Screens;
import dk.eg.alystra.cr.views.activities.HomeActivity;
import dk.eg.alystra.cr.volley.requests.PutUnitStartPauseRequest;
import dk.eg.alystra.cr.volley.responses.SimpleStatusResponse;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MiscellaneousFragmentTest {

    /**
     * Linear search of the server's units for a matching unitId. Returns that unit's unitStatus
     * text, or null when no unit has the id.
     */
    private static String unitStatus(String unitId) {
        for (JsonElement unit : StandInServer.data("units")) {
            if (unit.getAsJsonObject().get("unitId").getAsString().equals(unitId)) {
                return unit.getAsJsonObject().get("unitStatus").getAsString();
            }
        }
        return null;
    }

    /**
     * Only an enabled button is treated as ready, so its label is checked and clicked only after
     * this wait.
     */
    private static Button breakButton(HomeActivity home) {
        Button button = home.findViewById(R.id.startBreak);
        Host.waitFor(button::isEnabled);
        return button;
    }

    /** The unit's state comes from the server; the button starts the break, then ends it. */
    @Test
    public void breakStartsAndEnds() throws Exception {
        Host.login();
        HomeActivity home = Screens.home(4);
        Button button = breakButton(home);
        // Before any break, the label offers to start one.
        assertEquals(home.getString(R.string.start_break), button.getText().toString());

        button.performClick();
        Host.waitFor(() -> Screens.shows(home, home.getString(R.string.pause_started)));
        // Right after the pause-started notice, the server already lists unit 101 as PAUSED, and
        // the same button now offers to end the break.
        assertEquals("PAUSED", unitStatus("101"));
        assertEquals(home.getString(R.string.end_break), button.getText().toString());

        button.performClick();
        // Ending the break is checked by polling, because both the server status and the label
        // change only after the response is handled.
        Host.waitFor(() -> "IN_WORK".equals(unitStatus("101")));
        Host.waitFor(() -> home.getString(R.string.start_break).equals(button.getText().toString()));
    }

    /** The break started elsewhere after the screen read the state: the server refuses (1045). */
    @Test
    public void breakInWrongStateIsRefused() throws Exception {
        Host.login();
        HomeActivity home = Screens.home(4);
        Button button = breakButton(home);
        // Starts the break directly through a request, so the screen still holds the state it read
        // before.
        Host.<SimpleStatusResponse>call((ok, error) -> new PutUnitStartPauseRequest(ok, error));

        button.performClick();

        Host.waitFor(() -> Screens.shows(home, home.getString(R.string.unit_invalid_status)));
    }

    /** The queue positions, one line each. */
    @Test
    public void queuePositionsAreShown() throws Exception {
        Host.login();
        HomeActivity home = Screens.home(4);

        home.findViewById(R.id.queueRank).performClick();

        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Each queue entry is one line ending in a newline, and that includes the last one.
        assertTrue(Screens.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Terminal Stockholm: position 3\nHamnen: position 7\n"));
    }

    /** Today's earnings as the server sums them. */
    @Test
    public void todaysEarningsAreShown() throws Exception {
        Host.login();
        HomeActivity home = Screens.home(4);

        home.findViewById(R.id.todaysEarnings).performClick();

        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // With nothing summed for today, the dialog shows a zero amount with two decimals followed
        // by the currency.
        assertTrue(Screens.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "0.00 SEK"));
    }

    /** A unit without a state: no queue (1030), no earnings (1041), and no break is sent. */
    @Test
    public void unitWithoutStateGetsTheMappedMessages() throws Exception {
        Host.login("driver3", "secret3");
        HomeActivity home = Screens.home(4);

        home.findViewById(R.id.queueRank).performClick();
        Host.waitFor(() -> Screens.shows(home, home.getString(R.string.get_unit_place_in_queue_error_code_1041)));
        home.findViewById(R.id.todaysEarnings).performClick();
        Host.waitFor(() -> Screens.shows(home, home.getString(R.string.get_order_sum_error_code_1041)));

        List<Request<?>> sent = Screens.sent();
        // The button is disabled for this unit, so the click must leave no request in the sent
        // list.
        home.findViewById(R.id.startBreak).performClick();
        assertFalse(home.findViewById(R.id.startBreak).isEnabled());
        assertTrue(sent.isEmpty());
    }
}
