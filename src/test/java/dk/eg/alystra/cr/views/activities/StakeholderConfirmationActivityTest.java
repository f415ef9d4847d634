/*
 * Follows a stakeholder confirmation from the deviation screen to the stored deviation. The
 * deviation screen is opened from card 700002 with a type that makes confirmation mandatory. Its
 * stakeholder button starts StakeholderConfirmationActivity for request 6001, which is driven
 * through name, organization, identity, a drawn signature and the confirm action. Its result is
 * then handed back to the deviation screen by hand, which unlocks finishing. The newest deviation
 * on StandInServer must carry the three typed fields and an encoded signature.
 */
package dk.eg.alystra.cr.views.activities;

import android.Manifest;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import dk.eg.alystra.cr.Host;
import dk.eg.alystra.cr.R;
import standin.StandInServer;

import static dk.eg.alystra.cr.views.activities.OrderCards.home;
import static dk.eg.alystra.cr.views.activities.OrderCards.parcelled;
import static dk.eg.alystra.cr.views.activities.OrderCards.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StakeholderConfirmationActivityTest {

    @Test
    public void signedConfirmationIsSentWithTheDeviation() throws Exception {
        TransportOrderDeviationActivity deviation = TransportOrderDeviationActivityTest.fromCard(home(), "700002");
        select(deviation, R.id.materialSpinnerDeviationTypes, 2);   // Saknat gods: confirmation mandatory
        select(deviation, R.id.materialSpinnerDeviationCauses, 1);
        deviation.findViewById(R.id.btnStakeholder).performClick();
        ShadowActivity.IntentForResult request = shadowOf(deviation).getNextStartedActivityForResult();
        // 6001 is the request code the deviation screen uses when it starts the stakeholder
        // screen.
        assertEquals(6001, request.requestCode);

        StakeholderConfirmationActivity screen = Robolectric.buildActivity(StakeholderConfirmationActivity.class, parcelled(request.intent)).setup().get();
        MenuItem confirm = ((Toolbar) screen.findViewById(R.id.stakeholderCofirmation_toolbar)).getMenu().findItem(R.id.action_confirm);
        View sign = screen.findViewById(R.id.btnSign);
        // With the fields empty, signing is refused.
        assertFalse(sign.isEnabled());
        ((EditText) screen.findViewById(R.id.stakeholder_et_name)).setText("Anna Ström");
        ((EditText) screen.findViewById(R.id.stakeholder_et_organization)).setText("Butik Västerås");
        ((EditText) screen.findViewById(R.id.stakeholder_et_identity)).setText("4711");
        // Once name, organization and identity are all filled, the sign button is enabled.
        assertTrue(sign.isEnabled());
        assertFalse(confirm.isEnabled());   // no signature yet

        // The signature is kept in private storage, which needs no permission
        shadowOf(screen.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        sign.performClick();
        // The signature pad must be laid out with a width before touches on it register.
        Host.waitFor(() -> screen.findViewById(R.id.signatureView).getWidth() > 0);
        View pad = screen.findViewById(R.id.signatureView);
        long t = SystemClock.uptimeMillis();
        // A down at one point and an up at another make a single stroke.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 120, 60, 0));
        screen.findViewById(R.id.signatureDone).performClick();
        // The confirm action unlocks only after the signature is accepted with the done button.
        assertTrue(confirm.isEnabled());
        ((Toolbar) screen.findViewById(R.id.stakeholderCofirmation_toolbar)).getMenu().performIdentifierAction(R.id.action_confirm, 0);
        assertTrue(screen.isFinishing());

        // The result intent is parcelled before delivery, just as the request intent was, so the
        // deviation screen reads it as it would after a real round trip.
        shadowOf(deviation).receiveResult(request.intent, shadowOf(screen).getResultCode(), parcelled(shadowOf(screen).getResultIntent()));
        // The returned confirmation satisfies the mandatory check, so finish is now enabled.
        assertTrue(TransportOrderDeviationActivityTest.finishItem(deviation).isEnabled());
        TransportOrderDeviationActivityTest.clickFinish(deviation);
        Host.waitFor(deviation::isFinishing);

        JsonArray deviations = StandInServer.data("transportOrderDeviations");
        // The last entry is taken as the deviation this test just sent.
        JsonObject confirmation = deviations.get(deviations.size() - 1).getAsJsonObject().getAsJsonObject("confirmation");
        assertEquals("Anna Ström/Butik Västerås/4711", String.join("/", confirmation.get("stakeholderName").getAsString(),
                confirmation.get("stakeholderOrg").getAsString(), confirmation.get("stakeholderId").getAsString()));
        // Over 100 characters shows the drawn stroke was encoded and sent, not left empty.
        assertTrue(confirmation.get("graphicSign").getAsString().length() > 100);
    }
}
