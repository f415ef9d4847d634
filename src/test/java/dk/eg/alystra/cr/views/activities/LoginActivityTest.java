/*
 * Starts LoginActivity the way the launcher does and checks the form and the checks on its input.
 * It also covers resuming a stored session, the expiry logout that follows a login, and the
 * support login that sets the server URL. launch resolves the manifest's launch intent and asserts
 * that it targets LoginActivity before building it. typeAndLogin fills both fields, taps login and
 * drains the main looper. Screens.sent is taken before any tap, so the tests can check what the
 * screen sent, or that it sent nothing.
 */
package dk.eg.alystra.cr.views.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import dk.eg.alystra.cr.Host;
import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.Screens;
import dk.eg.alystra.cr.Variable;
import dk.eg.alystra.cr.utils.CPreferenceManager;
import dk.eg.alystra.cr.xmpp.XmppMessagingService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static LoginActivity launch() throws Exception {
        Context context = Host.start();
        // Taking the intent from the package manager tests the manifest's launcher entry, not only
        // the class.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
    }

    private static void typeAndLogin(Activity activity, String userName, String password) {
        ((EditText) activity.findViewById(R.id.editTextUsername)).setText(userName);
        ((EditText) activity.findViewById(R.id.editTextPassword)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
        // runs ButterKnife's re-enabling of clicks too
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherFromManifestShowsLoginForm() throws Exception {
        Activity activity = launch();

        assertTrue(activity.findViewById(R.id.editTextUsername) instanceof EditText);
        assertTrue(activity.findViewById(R.id.editTextPassword) instanceof EditText);
        assertTrue(activity.findViewById(R.id.btnLogin) instanceof Button);
    }

    /** The served configuration has expired, so the login ends back on the login screen. */
    @Test
    public void loginRunsTheExpiryCheckWhichLogsOut() throws Exception {
        LoginActivity activity = launch();
        List<Request<?>> sent = Screens.sent();

        typeAndLogin(activity, "driver", "secret");
        // The login ends in a logout, so the activity finishing marks the end of the whole flow.
        Host.waitFor(activity::isFinishing);

        // no push token offline: the login sends the code's fallback
        assertTrue(new String(sent.get(0).getBody()).contains("\"uniqueIdentifier\":\"GoogleId\""));
        // showedToast is used because the expiry warning follows "Logged In" and would hide it
        // from getTextOfLatestToast.
        assertTrue(ShadowToast.showedToast("Logged In"));
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.expiration_date_warning)));
        // The expiry logout clears the session id again, even though the login itself succeeded.
        assertNull(new CPreferenceManager(activity).getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE));
        ShadowApplication app = shadowOf(activity.getApplication());
        // Only one activity is started, a fresh LoginActivity, and the second read confirms
        // nothing else followed; XmppMessagingService was started during the login.
        assertEquals(LoginActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        assertNull(app.getNextStartedActivity());
        assertEquals(XmppMessagingService.class.getName(), app.getNextStartedService().getComponent().getClassName());
    }

    /** An empty user name or password is refused on the screen; a wrong password by the server. */
    @Test
    public void loginChecksUserNameAndPassword() throws Exception {
        LoginActivity activity = launch();
        List<Request<?>> sent = Screens.sent();

        typeAndLogin(activity, "", "secret");
        assertEquals(activity.getString(R.string.enter_username), ((TextInputLayout) activity.findViewById(R.id.textInputLayoutUsername)).getError());
        typeAndLogin(activity, "driver", "");
        assertEquals(activity.getString(R.string.enter_password), ((TextInputLayout) activity.findViewById(R.id.textInputLayoutPassword)).getError());
        // Neither empty field reached the server: both are refused on screen with their
        // TextInputLayout errors.
        assertTrue(sent.isEmpty());

        // A wrong password does reach the server. The reply arrives asynchronously, so the test
        // polls for invalid_login, and the screen stays open with no session stored.
        typeAndLogin(activity, "driver", "wrong");
        Host.waitFor(() -> Screens.shows(activity, activity.getString(R.string.invalid_login)));
        assertNull(new CPreferenceManager(activity).getStringValue(Variable.GET_SESSION_ID_ATTRIBUTE));
        assertFalse(activity.isFinishing());
    }

    /** With a stored session the launcher goes straight to HomeActivity. */
    @Test
    public void storedSessionResumesAtHome() throws Exception {
        Host.login();

        // Host.login has stored a session, so a plain LoginActivity goes straight to HomeActivity
        // and finishes itself.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        assertNotNull(Screens.started(HomeActivity.class));
        assertTrue(activity.isFinishing());
    }

    /** The support login opens the server URL dialog, which stores the URL typed; nothing is sent. */
    @Test
    public void supportLoginSetsServerUrl() throws Exception {
        LoginActivity activity = launch();
        List<Request<?>> sent = Screens.sent();

        typeAndLogin(activity, "support_user", "PASSWORD_PLACEHOLDER");
        // support_user is handled on the device and opens the URL dialog instead of sending a
        // request.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText url = Screens.first(dialog.getWindow().getDecorView(), EditText.class);
        // The dialog's field starts with target_url.
        assertEquals(activity.getString(R.string.target_url), url.getText().toString());
        url.setText("http://127.0.0.1:9999/");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Draining the looper lets the button's handling run before the stored URL is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("http://127.0.0.1:9999/", new CPreferenceManager(activity).getStringValue(Variable.GET_SERVER_URL_ATTRIBUTE));
        assertTrue(sent.isEmpty());
    }
}
