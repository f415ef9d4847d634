/*
 * Tests the sub-customer section on an order card. A typed filter brings up suggestions; picking
 * one and saving writes the sub-customer on the StandInServer's order, while the "-" row saved
 * afterwards clears it. On an order without a sub-customer format, the add button only shows a
 * toast.
 */
package dk.eg.alystra.cr.viewControllers;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import dk.eg.alystra.cr.Host;
import dk.eg.alystra.cr.R;
import standin.StandInServer;

import static dk.eg.alystra.cr.StopsSupport.card;
import static dk.eg.alystra.cr.StopsSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class SubCustomerOnCardTest {

    static void pickSuggestion(RecyclerView suggestions, String name) {
        // Suggestions appear asynchronously after the text changes, so this waits for a visible
        // list with rows.
        Host.waitFor(() -> suggestions.getVisibility() == View.VISIBLE && suggestions.getChildCount() > 0);
        for (int i = 0; i < suggestions.getChildCount(); i++) {
            // The first row whose whole text equals the name is clicked; with no such row the
            // AssertionError fails the test instead of saving nothing.
            if (((TextView) suggestions.getChildAt(i)).getText().toString().equals(name)) {
                click(suggestions.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no suggestion " + name);
    }

    static String subCustomer(long oid) {
        // String.valueOf prints the JSON form: a string comes out quoted, as "\"ACME-GBG\"", and
        // both a JSON null and an absent member give "null".
        return String.valueOf(StandInServer.order(oid).getAsJsonObject("order").getAsJsonObject("customerId").get("subCustomer"));
    }

    /** Set the sub-customer from the card's suggestions, then clear it with the "-" row. */
    @Test
    public void setAndClearSubCustomerOnCard() throws Exception {
        Host.login();
        View card = card("700006");
        click(card.findViewById(R.id.ll_subcustomerHeader));
        EditText input = card.findViewById(R.id.subcustomer_et_input);
        RecyclerView suggestions = card.findViewById(R.id.subcustomer_rv_recycler);
        View save = card.findViewById(R.id.subcustomer_tv_save);
        input.requestFocus();
        input.setText("gbg");
        pickSuggestion(suggestions, "ACME-GBG");
        click(save);
        // The save button goes GONE when saving completes, and only then is the server's order
        // current.
        Host.waitFor(() -> save.getVisibility() == View.GONE);
        assertEquals("\"ACME-GBG\"", subCustomer(3006));

        input.requestFocus();
        input.setText("");
        pickSuggestion(suggestions, "-");
        click(save);
        Host.waitFor(() -> save.getVisibility() == View.GONE);
        // After the "-" row is saved, the order holds no sub-customer.
        assertEquals("null", subCustomer(3006));
        assertFalse(card.findViewById(R.id.subcustomer_pb_progress).getVisibility() == View.VISIBLE);
    }

    @Test
    public void newSubCustomerWithoutFormatShowsToast() throws Exception {
        Host.login();
        View card = card("700002");
        click(card.findViewById(R.id.iv_subcustomerAdd));
        // The toast shows asynchronously after the click.
        Host.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(card.getContext().getString(R.string.subcustomerTemplateNotFound), ShadowToast.getTextOfLatestToast());
    }
}
