/*
 * Checks the drawer's logout from HomeActivity. After it, the session id is gone from both
 * StandInServer and CPreferenceManager, GeopositionSendingService and XmppMessagingService have
 * been stopped in that order, and LoginActivity has been started.
 */
package dk.eg.alystra.cr.views.activities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import dk.eg.alystra.cr.Host;
import dk.eg.alystra.cr.Screens;
import dk.eg.alystra.cr.Variable;
import dk.eg.alystra.cr.models.User;
import dk.eg.alystra.cr.services.GeopositionSendingService;
import dk.eg.alystra.cr.utils.CPreferenceManager;
import dk.eg.alystra.cr.xmpp.XmppMessagingService;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityLogoutTest {

    /** The drawer's logout ends the session on both sides, stops the services and shows the login. */
    @Test
    public void logoutFromTheDrawer() throws Exception {
        User user = Host.login();

        HomeActivity home = Screens.home(6);
        // The logout completes asynchronously; HomeActivity finishing is the sign that it has run.
        Host.waitFor(home::isFinishing);

        assertFalse(StandInServer.hasSession(user.getSessionId()));
        assertNull(new CPreferenceManager(home).getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE));
        ShadowApplication app = shadowOf(home.getApplication());
        // getNextStoppedService hands out stopped services in the order they stopped, so these two
        // lines also fix the order: the geoposition service first, then chat.
        assertEquals(GeopositionSendingService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        assertEquals(XmppMessagingService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        assertNotNull(Screens.started(LoginActivity.class));
    }
}
