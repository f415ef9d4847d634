/*
 * Covers adding, editing, deleting and validating goods rows of order 3002 in
 * ManageGoodsRowActivity. open starts from TransportOrderGoodItemsActivity and takes either its
 * new-row menu item or a click on the first row's card. It then builds the next screen from the
 * intent the list started, so the extras match real use. After a save the test waits for the
 * screen to finish, then reads goodsRows from StandInServer's copy of the order to see what was
 * sent. rows measures and lays out the list so getChildAt finds bound rows.
 */
package dk.eg.alystra.cr.views.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dk.eg.alystra.cr.Host;
import dk.eg.alystra.cr.R;
import fr.ganfra.materialspinner.MaterialSpinner;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ManageGoodsRowActivityTest {

    /** Opens the goods list of the order and follows the action the given step takes there. */
    private static ManageGoodsRowActivity open(long oid, boolean add) {
        TransportOrderGoodItemsActivity list = goodsList(oid);
        if (add) {
            shadowOf(list).clickMenuItem(R.id.action_goods_new);
        } else {
            // Child 0 is the first goods row, and editing, deleting and validating all work on it.
            rows(list).getChildAt(0).findViewById(R.id.cardView).performClick();
        }
        Intent next = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(ManageGoodsRowActivity.class, next).setup().get();
    }

    private static TransportOrderGoodItemsActivity goodsList(long oid) {
        // The intent comes from TransportOrderGoodItemsActivityTest.goodsList, so both tests open
        // the list the same way.
        return Robolectric.buildActivity(TransportOrderGoodItemsActivity.class, TransportOrderGoodItemsActivityTest.goodsList(oid)).setup().get();
    }

    /** The goods list's rows, laid out. */
    private static RecyclerView rows(TransportOrderGoodItemsActivity list) {
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        rows.measure(0, 0);
        // A fixed 1000 by 2000 box gives the list room to lay out order 3002's rows as children.
        rows.layout(0, 0, 1000, 2000);
        return rows;
    }

    private static JsonArray goodsRows(long oid) {
        // Rows sit under order.goodsRows in the server's JSON, and dimension reads each row's
        // plannedDimension.
        return StandInServer.order(oid).getAsJsonObject("order").getAsJsonArray("goodsRows");
    }

    private static JsonObject dimension(JsonArray rows, int i) {
        return rows.get(i).getAsJsonObject().getAsJsonObject("plannedDimension");
    }

    @Test
    public void addsAGoodsRow() throws Exception {
        Host.login();
        ManageGoodsRowActivity screen = open(3002, true);
        ((MaterialSpinner) screen.findViewById(R.id.spinnerGoodsType)).setSelection(2);
        ((EditText) screen.findViewById(R.id.manageGood_et_quantity)).setText("3");
        ((EditText) screen.findViewById(R.id.manageGood_et_weight)).setText("250");
        // every measure with a configured range needs a value
        ((EditText) screen.findViewById(R.id.manageGood_et_volume)).setText("1");
        ((EditText) screen.findViewById(R.id.manageGood_et_loadMeters)).setText("0");
        ((EditText) screen.findViewById(R.id.manageGood_et_palletPlaces)).setText("0");
        // On this screen the same action_goods_new id saves the new row.
        shadowOf(screen).clickMenuItem(R.id.action_goods_new);
        Host.waitFor(screen::isFinishing);
        assertEquals("New Goods Row is added", ShadowToast.getTextOfLatestToast());

        JsonArray rows = goodsRows(3002);
        // Order 3002 starts with two rows, so the new row is index 2; goods type position 2 is
        // sent as packaging id KLI.
        assertEquals(3, rows.size());
        assertEquals("KLI", rows.get(2).getAsJsonObject().getAsJsonObject("packagingType").get("id").getAsString());
        assertEquals(3.0, dimension(rows, 2).get("numberOfPackages").getAsDouble(), 0);
        assertEquals(250.0, dimension(rows, 2).get("grossWeight").getAsDouble(), 0);
        // the goods list shows the new row with its units
        RecyclerView list = rows(goodsList(3002));
        assertEquals("250.00 KG", ((TextView) list.getChildAt(2).findViewById(R.id.txtWeight)).getText().toString());
        assertEquals("1.00 M3", ((TextView) list.getChildAt(2).findViewById(R.id.txtVolume)).getText().toString());
    }

    @Test
    public void editsAGoodsRow() throws Exception {
        Host.login();
        ManageGoodsRowActivity screen = open(3002, false);
        // The edit screen is filled from row 0, and its quantity of 4 shows as "4.00".
        assertEquals("4.00", ((EditText) screen.findViewById(R.id.manageGood_et_quantity)).getText().toString());
        ((EditText) screen.findViewById(R.id.manageGood_et_weight)).setText("999");
        shadowOf(screen).clickMenuItem(R.id.action_goods_update);
        Host.waitFor(screen::isFinishing);

        assertEquals(999.0, dimension(goodsRows(3002), 0).get("grossWeight").getAsDouble(), 0);
        // Only the weight changed, and the quantity goes back unchanged as 4.
        assertEquals(4.0, dimension(goodsRows(3002), 0).get("numberOfPackages").getAsDouble(), 0);
    }

    @Test
    public void unchangedRowClosesWithoutAsking() throws Exception {
        Host.login();
        ManageGoodsRowActivity screen = open(3002, false);
        // With no edit made, back closes the screen at once with no question.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void deletesAGoodsRowAfterAsking() throws Exception {
        Host.login();
        ManageGoodsRowActivity screen = open(3002, false);
        // Remove asks first, and only the positive button sends the delete.
        shadowOf(screen).clickMenuItem(R.id.action_goods_remove);
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(screen::isFinishing);

        assertEquals(1, goodsRows(3002).size());
        // The row left is oid 5022, so row 0 was the one deleted.
        assertEquals(5022, goodsRows(3002).get(0).getAsJsonObject().get("oid").getAsLong());
    }

    @Test
    public void valuesOutOfRangeAndMissingFieldsAreRefused() throws Exception {
        Host.login();
        ManageGoodsRowActivity screen = open(3002, false);
        EditText quantity = screen.findViewById(R.id.manageGood_et_quantity);
        EditText weight = screen.findViewById(R.id.manageGood_et_weight);
        // The update item is read from the toolbar's menu, so its enabled state is the one shown.
        MenuItem update = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_goods_update);

        // the weight field takes no value above the configured 40000
        weight.setText("40001");
        // The value over the limit is dropped entirely, leaving the field empty rather than capped
        // at 40000.
        assertEquals("", weight.getText().toString());
        // without a weight the row can't be saved
        assertFalse(update.isEnabled());
        weight.setText("40000");
        assertTrue(update.isEnabled());

        // a quantity below the configured 1 is named with the range and nothing is sent
        quantity.setText("0");
        shadowOf(screen).clickMenuItem(R.id.action_goods_update);
        // The error names the configured range with two decimals, so 1 to 999 reads "1.00 and
        // 999.00".
        assertEquals("Enter a value between 1.00 and 999.00", quantity.getError().toString());
        assertFalse(screen.isFinishing());
        // The weight is still 1200 on the server, so the valid 40000 was not sent along with the
        // bad quantity.
        assertEquals(1200.0, dimension(goodsRows(3002), 0).get("grossWeight").getAsDouble(), 0);
    }
}
