/*
 * Drives the settings list shown in HomeActivity by Screens.home(5). Rows are tapped by position
 * with tap, and the single-choice dialogs they open are answered with choose. Results are checked
 * through CPreferenceManager values, the services Robolectric records as started or stopped,
 * toasts, and activities started, finished or destroyed. Every tap and every choice idles the main
 * looper, so the work the click posted runs before the assertions. The language test goes through
 * both languages, checking the settings screen and a fresh order list screen each time.
 */
package dk.eg.alystra.cr.views.fragments;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dk.eg.alystra.cr.Host;
import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.Screens;
import dk.eg.alystra.cr.Variable;
import dk.eg.alystra.cr.services.GeopositionSendingService;
import dk.eg.alystra.cr.services.GeopositionSendingServiceRestarter;
import dk.eg.alystra.cr.utils.CPreferenceManager;
import dk.eg.alystra.cr.views.activities.HomeActivity;
import dk.eg.alystra.cr.views.activities.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /** Taps the settings row at this position (with the map on: 10, 14, 19, 21, 22, 23). */
    private static void tap(Activity home, int position) {
        // The settings rows are in the list that has the platform list id.
        ListView list = home.findViewById(android.R.id.list);
        // Clicks through the adapter's view for this position, and also passes the position as the
        // row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Idling the main looper runs the work the click posted, such as opening a dialog or
        // rebuilding the activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Chooses an item of the single-choice dialog the tap opened. */
    private static void choose(int item) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Uses the list view's child at that index, so the item is counted from the first visible
        // row of the dialog.
        dialog.getListView().performItemClick(dialog.getListView().getChildAt(item), item, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The location row starts the position service, and stops it (without restart) again. */
    @Test
    public void locationReportingStartsAndStopsTheService() throws Exception {
        Host.login();
        HomeActivity home = Screens.home(5);
        CPreferenceManager prefs = new CPreferenceManager(home);
        ShadowApplication app = shadowOf(home.getApplication());

        tap(home, 0);
        // The first tap switches reporting on and starts GeopositionSendingService.
        assertTrue(prefs.getBooleanValue(Variable.IS_LOCATION_REPORTING_ATTRIBUTE));
        assertEquals(GeopositionSendingService.class.getName(), app.getNextStartedService().getComponent().getClassName());

        tap(home, 0);
        assertFalse(prefs.getBooleanValue(Variable.IS_LOCATION_REPORTING_ATTRIBUTE));
        assertTrue(prefs.getBooleanValue(GeopositionSendingServiceRestarter.GEO_SERVICE_RESTART_SKIP));
        // Robolectric keeps separate queues for started and stopped services, so each one is read
        // once per step.
        assertEquals(GeopositionSendingService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
    }

    /** A fresh configuration goes through the expiry check, which (with the served date) logs out. */
    @Test
    public void updatingTheConfigurationRunsTheExpiryCheck() throws Exception {
        Host.login();
        HomeActivity home = Screens.home(5);

        tap(home, 1);
        // The expiry check finishes HomeActivity; that is waited for before its effects are
        // checked.
        Host.waitFor(home::isFinishing);

        assertTrue(ShadowToast.showedToast(home.getString(R.string.expiration_date_warning)));
        // Logging out clears the stored session id and starts LoginActivity.
        assertNull(new CPreferenceManager(home).getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE));
        assertNotNull(Screens.started(LoginActivity.class));
    }

    /** Swedish turns the settings and the order list Swedish, and English turns them back. */
    @Test
    public void chosenLanguageIsShownOnTheScreens() throws Exception {
        Host.login();
        // texts[0] holds the Swedish strings and texts[1] the English ones, indexed by the dialog
        // item chosen. For example, item 0 must make the settings show Språk.
        String[][] texts = {{"Språk", "Orderlista", "Acceptera"}, {"Language", "Order list", "Accept"}};
        for (int language : new int[]{0, 1}) {
            HomeActivity home = Screens.home(5);
            tap(home, 2);
            choose(language);
            // A new HomeActivity is built to check the settings text, because choosing a language
            // destroys the one that was tapped.
            assertTrue(Screens.shows(Screens.home(5), texts[language][0]));
            // The order list screen waits for 7 orders under this login, and both its title and
            // its accept text must follow the chosen language.
            OrderListScreen list = new OrderListScreen(7);
            assertEquals(texts[language][1], list.home.getTitle().toString());
            assertTrue(Screens.shows(list.home, texts[language][2]));
        }
    }

    /** Language, order list view type and screen mode are stored, and the screen is rebuilt. */
    @Test
    public void displayPreferencesAreStoredAndTheScreenRebuilt() throws Exception {
        Host.login();
        CPreferenceManager prefs = new CPreferenceManager(RuntimeEnvironment.getApplication());
        // Each pair is a settings row and the dialog item chosen in it: row 2 item 1, row 3 item
        // 1, row 5 item 2, in the order the test's description lists the settings.
        int[][] rowAndItem = {{2, 1}, {3, 1}, {5, 2}};
        for (int[] choice : rowAndItem) {
            HomeActivity home = Screens.home(5);
            tap(home, choice[0]);
            choose(choice[1]);
            // Choosing destroys the HomeActivity that was open, so each pass builds a new one.
            assertTrue(home.isDestroyed());
        }

        // The three choices are stored as language id 1, view type LIST and screen mode TABLET.
        assertEquals(1, prefs.getIntValue(Variable.GET_LANGUAGE_ID_ATTRIBUTE));
        assertEquals("LIST", prefs.getStringValue(Variable.ORDER_LIST_VIEW_TYPE_ATTRIBUTE));
        assertEquals("TABLET", prefs.getStringValue(Variable.SCREEN_MODE_ATTRIBUTE));
    }
}
