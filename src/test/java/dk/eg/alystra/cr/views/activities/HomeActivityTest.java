/*
 * Opens HomeActivity with a bound XmppMessagingService and checks that each drawer item puts the
 * matching fragment into R.id.frame. The sections array is ordered so that index i is both the
 * menu item id passed to performIdentifierAction and the fragment class expected. Changing the
 * order of either the array or the menu ids breaks the loop's pairing.
 */
package dk.eg.alystra.cr.views.activities;

import android.content.ComponentName;
import android.view.Menu;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dk.eg.alystra.cr.Host;
import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.views.fragments.COTemplatesFragment;
import dk.eg.alystra.cr.views.fragments.ChatFragment;
import dk.eg.alystra.cr.views.fragments.MiscellaneousFragment;
import dk.eg.alystra.cr.views.fragments.OrderHistoryFragment;
import dk.eg.alystra.cr.views.fragments.OrderListFragment;
import dk.eg.alystra.cr.views.fragments.SettingsFragment;
import dk.eg.alystra.cr.xmpp.XmppMessagingService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void drawerOpensEachSection() throws Exception {
        Host.login();
        // what Android does on bindService: the chat service is created and hands out its binder
        XmppMessagingService chat = Robolectric.buildService(XmppMessagingService.class).create().get();
        // The binder is registered before HomeActivity is built, so a bind made while the activity
        // sets up receives this service's binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), XmppMessagingService.class), chat.onBind(null));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        Class<?>[] sections = {OrderListFragment.class, COTemplatesFragment.class, OrderHistoryFragment.class,
                ChatFragment.class, MiscellaneousFragment.class, SettingsFragment.class};

        for (int i = 0; i < sections.length; i++) {
            menu.performIdentifierAction(i, 0);
            // Fragment transactions commit asynchronously, and waiting once lets the replacement
            // land before R.id.frame is read.
            Host.waitFor(() -> true);
            Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.frame);
            assertEquals(sections[i], shown.getClass());
        }
    }
}
