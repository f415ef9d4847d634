/*
 * Tests TransportOrderDeviationActivity as opened from an order card, from a lookup order and from
 * the card's return action. The package-level helpers fromCard, finishItem, clickFinish,
 * returnFromMenu and confirmed are also used by StakeholderConfirmationActivityTest. They open the
 * screen the way the card does, reach the toolbar's finish action, and feed the screen a ready
 * confirmation result without driving the stakeholder screen. The tests check what finishing
 * leaves on StandInServer: the stored deviation with its fields and photo, the order's deviation
 * flag, and for returns the order state. Spinner entries are chosen by position, so the expected
 * Swedish texts follow the order of the configured types, causes and actions.
 */
package dk.eg.alystra.cr.views.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import dk.eg.alystra.cr.Host;
import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.model.LookupOrder;
import dk.eg.alystra.cr.model.TransportOrderData;
import dk.eg.alystra.cr.models.StakeHolderConfirmation;
import standin.StandInServer;

import static dk.eg.alystra.cr.views.activities.OrderCards.card;
import static dk.eg.alystra.cr.views.activities.OrderCards.home;
import static dk.eg.alystra.cr.views.activities.OrderCards.parcelled;
import static dk.eg.alystra.cr.views.activities.OrderCards.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TransportOrderDeviationActivityTest {

    /** The screen as the card's "add deviation" button opens it. */
    static TransportOrderDeviationActivity fromCard(HomeActivity home, String number) {
        // The add button on the card starts the screen; the captured intent is parcelled before
        // building, so its extras come through a real parcel round trip.
        card(home, number).findViewById(R.id.iv_deviationsAdd).performClick();
        return Robolectric.buildActivity(TransportOrderDeviationActivity.class, parcelled(shadowOf(home).getNextStartedActivity())).setup().get();
    }

    static MenuItem finishItem(Activity screen) {
        // Returns the finish action so a test can read whether it is enabled without tapping it.
        return ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.transport_order_deviation_finish);
    }

    static void clickFinish(Activity screen) {
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.transport_order_deviation_finish, 0);
    }

    @Test
    public void registersDeviationWithStopCommentAndPhoto() throws Exception {
        HomeActivity home = home();
        TransportOrderDeviationActivity screen = fromCard(home, "700002");
        // Position 1 in each spinner gives the type, cause, action and stop texts joined in the
        // final assertion.
        select(screen, R.id.materialSpinnerDeviationTypes, 1);
        select(screen, R.id.materialSpinnerDeviationCauses, 1);
        select(screen, R.id.materialSpinnerDeviationActions, 1);
        select(screen, R.id.spinnerStops, 1);
        ((EditText) screen.findViewById(R.id.fldComment)).setText("Hörn skadat");

        // A real 40 by 30 JPEG is written to a temporary file so the gallery result points at an
        // image the screen can decode.
        File jpeg = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Storage permission is granted before choosing the image, as the screen may check it on
        // that path.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.findViewById(R.id.addDeviation_iv_selectImage).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        // The gallery answer is delivered by hand with a file Uri, as no gallery app runs.
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
        LinearLayout photos = screen.findViewById(R.id.containerImages);
        // Each chosen photo adds one child to the container.
        assertEquals(1, photos.getChildCount());
        // the screen encodes the shown photo half a second after choosing it
        Host.waitFor(() -> ((ImageView) photos.findViewById(R.id.photo)).getDrawable() != null);
        // Advancing the main looper by a second lets that delayed encoding run, so finishing sends
        // the deviation with its image.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        clickFinish(screen);
        Host.waitFor(screen::isFinishing);

        assertEquals(screen.getString(R.string.order_add_deviation_sent), ShadowToast.getTextOfLatestToast());
        JsonArray deviations = StandInServer.data("transportOrderDeviations");
        JsonObject stored = deviations.get(deviations.size() - 1).getAsJsonObject();
        assertEquals(3002, stored.getAsJsonObject("transportOrderIdentifier").get("transportOrderOid").getAsLong());
        // All five stored fields are joined with "/" and compared at once, in the order type,
        // cause, measure, description, stop.
        assertEquals("Skadat gods/Transportskada/Fotograferat/Hörn skadat/Nordic Centrallager",
                String.join("/", stored.get("deviationType").getAsString(), stored.get("deviationCause").getAsString(),
                        stored.get("deviationMeasure").getAsString(), stored.get("deviationDesciption").getAsString(),
                        stored.get("stopPlaceName").getAsString()));
        assertEquals(1, stored.getAsJsonArray("images").size());
        // Sending a deviation also sets the order's hasDeviations flag.
        assertTrue(StandInServer.order(3002).getAsJsonObject("metaData").get("hasDeviations").getAsBoolean());
    }

    @Test
    public void loadWaybillFetchesTheTransportOrderOfTheLookupOrder() throws Exception {
        Host.login();
        // The lookup order lists only oid 3002 with number 700002; the screen must fetch the full
        // order from that entry.
        TransportOrderData listed = new TransportOrderData();
        listed.setTransportOrderOid(3002);
        listed.setTransportOrderNumber(700002);
        LookupOrder lookupOrder = new LookupOrder();
        lookupOrder.setTransportOrderData(new ArrayList<>(Arrays.asList(listed)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransportOrderDeviationActivity.class)
                .putExtra("deviationParent", "LOAD_WAYBILL").putExtra("lookupOrder", lookupOrder);
        TransportOrderDeviationActivity screen = Robolectric.buildActivity(TransportOrderDeviationActivity.class, parcelled(intent)).setup().get();
        // The view model loads the order asynchronously, so the test waits until it is set.
        Host.waitFor(() -> screen.viewModel.getTransportOrder() != null);
        assertEquals(700002, screen.viewModel.getTransportOrder().getTransportOrderIdentifier().getTransportOrderNumber());
    }

    @Test
    public void finishStaysLockedUntilTypeAndCauseAndWhereConfirmationIsMandatory() throws Exception {
        TransportOrderDeviationActivity screen = fromCard(home(), "700002");
        // With nothing chosen, both finish and the stakeholder button are locked.
        assertFalse(finishItem(screen).isEnabled());
        assertFalse(screen.findViewById(R.id.btnStakeholder).isEnabled());

        select(screen, R.id.materialSpinnerDeviationTypes, 2);   // Saknat gods: confirmation mandatory
        select(screen, R.id.materialSpinnerDeviationCauses, 1);
        assertFalse(finishItem(screen).isEnabled());
        // Type 2 requires confirmation, so finish stays locked even with a cause, while the
        // stakeholder button opens.
        assertTrue(screen.findViewById(R.id.btnStakeholder).isEnabled());

        select(screen, R.id.materialSpinnerDeviationTypes, 1);   // Skadat gods: no confirmation
        // Changing the type locks finish again until a cause is chosen anew, even though one was
        // picked before.
        assertFalse(finishItem(screen).isEnabled());
        select(screen, R.id.materialSpinnerDeviationCauses, 1);
        assertTrue(finishItem(screen).isEnabled());
        select(screen, R.id.materialSpinnerDeviationTypes, 2);
        // Going back to type 2 locks finish again, as no confirmation has been given.
        assertFalse(finishItem(screen).isEnabled());
    }

    /** The screen as the card's ⋮ menu "Return order" opens it; the caller's request is returned too. */
    static ShadowActivity.IntentForResult returnFromMenu(HomeActivity home, String number) {
        card(home, number).findViewById(R.id.orderCard_iv_more).performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // The return entry is found by its text, so the test does not depend on its position in
        // the menu.
        shadowOf(menu).clickOnItem(Arrays.asList(shadowOf(menu).getItems()).indexOf(home.getString(R.string.return_order)));
        // The request is returned so the test can deliver the deviation screen's result back to
        // the home list.
        return shadowOf(home).getNextStartedActivityForResult();
    }

    /** The configured return cause asks for a stakeholder; this one comes back from that screen. */
    static void confirmed(Activity screen) {
        screen.findViewById(R.id.btnStakeholder).performClick();
        // The stakeholder screen is never built; its result is delivered directly.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        // RESULT_OK carries a confirmation with only a name and a signature path, enough for the
        // mandatory check.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra("stakeholderConfirmation", new StakeHolderConfirmation("Anna", null, null, "/nonexistent.jpg")));
    }

    @Test
    public void returnsOrderWithConfiguredDeviation() throws Exception {
        HomeActivity home = home();
        ViewPager pager = home.findViewById(R.id.orderlist_vp_orderPager);
        // The page count before the return is kept to check that the returned order leaves the
        // list.
        int orders = pager.getAdapter().getCount();
        ShadowActivity.IntentForResult request = returnFromMenu(home, "700002");
        TransportOrderDeviationActivity screen = Robolectric.buildActivity(TransportOrderDeviationActivity.class, parcelled(request.intent)).setup().get();
        Spinner type = screen.findViewById(R.id.materialSpinnerDeviationTypes);
        assertEquals(screen.getString(R.string.return_order), screen.getTitle().toString());
        assertEquals("Retur", type.getSelectedItem().toString());
        // A return fixes the type to Retur, and the user cannot change it.
        assertFalse(type.isEnabled());

        confirmed(screen);
        clickFinish(screen);
        Host.waitFor(screen::isFinishing);

        JsonObject order = StandInServer.order(3002);
        // The return sets the order back to OPERATIVE_PENDING and removes its unitId.
        assertEquals("OPERATIVE_PENDING", order.get("state").getAsString());
        assertFalse(order.has("unitId"));
        JsonArray deviations = StandInServer.data("transportOrderDeviations");
        // The cause sent is the one configured for returns, not one the driver chose.
        assertEquals("Mottagare ej anträffad", deviations.get(deviations.size() - 1).getAsJsonObject().get("deviationCause").getAsString());
        // Only after this result reaches the home screen does the list drop the returned order.
        shadowOf(home).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        Host.waitFor(() -> pager.getAdapter().getCount() == orders - 1);
    }

    @Test
    public void refusedReturnKeepsScreenOpen() throws Exception {
        // 700001 is not accepted yet, and the server refuses to return it
        ShadowActivity.IntentForResult request = returnFromMenu(home(), "700001");
        // The same return flow as above, but for order 700001, which the server refuses.
        TransportOrderDeviationActivity screen = Robolectric.buildActivity(TransportOrderDeviationActivity.class, parcelled(request.intent)).setup().get();
        confirmed(screen);
        clickFinish(screen);
        View progress = screen.findViewById(R.id.progressBar);
        // Right after finishing, the progress bar shows while the request is pending.
        assertEquals(View.VISIBLE, progress.getVisibility());
        // The bar is hidden once the refusal arrives.
        Host.waitFor(() -> progress.getVisibility() == View.GONE);

        assertFalse(screen.isFinishing());
        // The refused order, oid 3001, keeps its earlier state on the server.
        assertEquals("OPERATIVE_DISPATCHED", StandInServer.order(3001).get("state").getAsString());
    }
}
