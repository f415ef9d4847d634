/*
 * Checks that requests still succeed after the server has forgotten the session, across a GET, a
 * PUT and a POST. Before each call, dropSession logs out on the server through
 * PutUserLogoutRequest, while the app keeps its stored session id. Host.login must run first so
 * there is a session to drop. Each result is checked either in the response or in StandInServer's
 * data, and the stored session is compared at the end.
 */
package dk.eg.alystra.cr.volley.base;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dk.eg.alystra.cr.Host;
import dk.eg.alystra.cr.Variable;
import dk.eg.alystra.cr.models.UnitGeoPosition;
import dk.eg.alystra.cr.utils.CPreferenceManager;
import dk.eg.alystra.cr.volley.requests.GetUnitStateRequest;
import dk.eg.alystra.cr.volley.requests.PostUpdateUnitGeoPositionRequest;
import dk.eg.alystra.cr.volley.requests.PutUnitStartPauseRequest;
import dk.eg.alystra.cr.volley.requests.PutUserLogoutRequest;
import dk.eg.alystra.cr.volley.responses.GetUnitStateResponse;
import dk.eg.alystra.cr.volley.responses.SimpleStatusResponse;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReloginableRequestTest {

    /** The server forgets the session (here: a logout elsewhere); the app's stored one stays. */
    private static String dropSession() {
        // The id is read before the logout call, so the returned value is exactly the session the
        // server then forgets.
        String session = new CPreferenceManager(RuntimeEnvironment.getApplication()).getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE);
        Host.<SimpleStatusResponse>call((ok, error) -> new PutUserLogoutRequest(ok, error));
        return session;
    }

    /** A GET, a PUT and a POST made with a dropped session log in again silently and are sent once more. */
    @Test
    public void droppedSessionLogsInAgainAndResends() throws Exception {
        Host.login();

        dropSession();
        // The status can only be read if the GET was sent again with a valid session.
        GetUnitStateResponse state = Host.call((ok, error) -> new GetUnitStateRequest(ok, error));
        assertEquals("IN_WORK", state.getUnitStatus());

        dropSession();
        Host.<SimpleStatusResponse>call((ok, error) -> new PutUnitStartPauseRequest(ok, error));
        // A SimpleStatusResponse carries nothing to check, so the PUT's effect is read from the
        // server's first unit.
        assertEquals("PAUSED", StandInServer.data("units").get(0).getAsJsonObject().get("unitStatus").getAsString());

        // The last dropped id is kept so the end of the test can show that the stored session was
        // replaced.
        String dropped = dropSession();
        UnitGeoPosition position = new UnitGeoPosition();
        position.setLat(59.33);
        position.setLng(18.06);
        Host.<SimpleStatusResponse>call((ok, error) -> new PostUpdateUnitGeoPositionRequest("101", position, ok, error));
        assertEquals(1, StandInServer.data("geoPositions").size());

        String session = new CPreferenceManager(RuntimeEnvironment.getApplication()).getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE);
        // A new stored id that the server knows shows that the new session was written back to
        // preferences.
        assertNotEquals(dropped, session);
        assertTrue(StandInServer.hasSession(session));
    }
}
