/*
 * Tests AddSubCustomerActivity, reached from ChangeSubCustomerActivity's new-sub-customer button
 * after the sub-customer list has loaded. open builds the change screen, clicks the button and
 * builds the add screen from the intent that click started. create finds the toolbar's create menu
 * item, which both tests use as the gate. One test saves a well-formed new name and checks the
 * server's customer data; the other types a name that breaks the format and one that already
 * exists, and checks the warning text for each.
 */
package dk.eg.alystra.cr.views.activities;

import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dk.eg.alystra.cr.Host;
import dk.eg.alystra.cr.R;
import standin.StandInServer;

import static dk.eg.alystra.cr.StopsSupport.click;
import static dk.eg.alystra.cr.views.activities.ChangeAddressActivityTest.type;
import static dk.eg.alystra.cr.views.activities.ChangeSubCustomerActivityTest.openWithList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddSubCustomerActivityTest {

    /** The "new sub-customer" button of the change screen, after the list has loaded. */
    static AddSubCustomerActivity open() {
        ChangeSubCustomerActivity change = openWithList(3001);
        click(change.findViewById(R.id.changeSubCustomer_b_newSubCustomer));
        AddSubCustomerActivity screen = Robolectric.buildActivity(AddSubCustomerActivity.class, shadowOf(change).getNextStartedActivity()).setup().get();
        // The toolbar menu may not be filled right after setup, so create can return null at
        // first; waiting until it finds the item keeps the later isEnabled calls from failing with
        // a null item.
        Host.waitFor(() -> create(screen) != null);
        return screen;
    }

    static MenuItem create(AddSubCustomerActivity screen) {
        return ((Toolbar) screen.findViewById(R.id.addSubCustomerToolbar)).getMenu().findItem(R.id.action_create_subcustomer);
    }

    /** Create a sub-customer in the customer's format. */
    @Test
    public void createSubCustomer() throws Exception {
        Host.login();
        AddSubCustomerActivity screen = open();
        // The shown format is four letters, a dash and four letters, so the length of 9 counts the
        // dash; the name typed below has that shape.
        assertEquals("AAAA-AAAA", ((TextView) screen.findViewById(R.id.addSubCustomer_tv_format)).getText().toString());
        assertEquals("9", ((TextView) screen.findViewById(R.id.addSubCustomer_tv_length)).getText().toString());
        type(screen, R.id.addSubCustomer_et_subCustomerName, "ACME-UMEA");
        assertTrue(create(screen).isEnabled());
        ((Toolbar) screen.findViewById(R.id.addSubCustomerToolbar)).getMenu().performIdentifierAction(R.id.action_create_subcustomer, 0);
        Host.waitFor(screen::isFinishing);
        // The check is a substring search for the quoted name in the first customer's serialized
        // subCustomers, so it holds wherever in that list the new name lands.
        assertTrue(StandInServer.data("customers").get(0).getAsJsonObject().get("subCustomers").toString().contains("\"ACME-UMEA\""));
    }

    @Test
    public void wrongFormatAndExistingNameAreRefused() throws Exception {
        Host.login();
        AddSubCustomerActivity screen = open();
        TextView warning = screen.findViewById(R.id.addSubCustomer_tv_incorrect);
        // A four-letter name fails the format, so the format warning shows rather than the
        // duplicate one.
        type(screen, R.id.addSubCustomer_et_subCustomerName, "UMEA");
        assertFalse(create(screen).isEnabled());
        assertEquals(screen.getString(R.string.addSubCustomer_incorrectFormat), warning.getText().toString());
        // This name fits the format but already exists, so the warning switches to the
        // already-exists text and create stays disabled.
        type(screen, R.id.addSubCustomer_et_subCustomerName, "ACME-STHLM");
        assertFalse(create(screen).isEnabled());
        assertEquals(screen.getString(R.string.addSubCustomer_subCustomerAlreadyExistsWarning), warning.getText().toString());
    }
}
