/*
 * Shows the goods rows of one transport order in a list. The user can open an editor for an
 * existing row or, when editing is allowed, for a new row. The order arrives as a parcelable
 * extra. onResume reloads it from the database by its oid and refills the list the adapter shares,
 * so rows saved by ManageGoodsRowActivity appear on return. Leaving by back or the home arrow
 * finishes with RESULT_OK and the latest order in the "transportOrder" extra.
 */
package dk.eg.alystra.cr.views.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.adapters.TransportOrderGoodItemListAdapter;
import dk.eg.alystra.cr.controllers.TransportOrderController;
import dk.eg.alystra.cr.models.GoodsRow;
import dk.eg.alystra.cr.models.TransportOrder;
import dk.eg.alystra.cr.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class TransportOrderGoodItemsActivity extends AppCompatActivity implements
        TransportOrderGoodItemListAdapter.Callback {

    /**
     * The adapter receives this same list instance, so it is only ever refilled in place by
     * setGoodsRows, never reassigned.
     */
    ArrayList<GoodsRow> goodsRows;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.txtEmptyState)
    TextView txtEmptyState;
    /**
     * Stays false unless the intent sets it. It controls both the adapter's mode and whether the
     * add menu item is visible.
     */
    boolean isUpdateGoods;

    TransportOrder transportOrder;
    TransportOrderGoodItemListAdapter transportOrderGoodItemListAdapter;
    private Menu menu;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Devices whose R.bool.isTablet is true may rotate freely; all others are locked to
        // portrait.
        setRequestedOrientation(getResources().getBoolean(R.bool.isTablet) ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Utils.updateDefaultLanguage(getBaseContext());
        setContentView(R.layout.activity_transport_order_good_items);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        setTitle(getString(R.string.goods_rows));

        // Must come after setContentView so recyclerView and txtEmptyState can be found; both are
        // null before this call.
        ButterKnife.bind(this);

        // setStatusBarColor exists only from Lollipop on. It takes effect only when system bar
        // backgrounds are drawn and the translucent status flag is cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        // The starting intent must carry this extra, because the next lines use transportOrder
        // without a null check.
        transportOrder = getIntent().getParcelableExtra("transportOrder");

        if (getIntent().hasExtra("isUpdateGoods")) {
            isUpdateGoods = getIntent().getBooleanExtra("isUpdateGoods", false);
        }

        goodsRows = new ArrayList<>();
        setGoodsRows(transportOrder.getOrder().getGoodsRows());

        transportOrderGoodItemListAdapter = new TransportOrderGoodItemListAdapter(this, this, goodsRows, isUpdateGoods);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(transportOrderGoodItemListAdapter);
        if (transportOrder.getOrder().getGoodsRows().size() == 0) {
            txtEmptyState.setVisibility(View.VISIBLE);
        } else {
            txtEmptyState.setVisibility(View.GONE);
        }
    }

    /**
     * Clearing and then adding keeps the adapter's reference valid. Callers must still notify the
     * adapter themselves.
     */
    private void setGoodsRows(List<GoodsRow> goodsRowList) {
        goodsRows.clear();
        goodsRows.addAll(goodsRowList);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The home arrow goes through onBackPressed, so it also returns the order as the result.
        if (menuItem.getItemId() == android.R.id.home) onBackPressed();
        else if (menuItem.getItemId() == R.id.action_goods_new) {
            // No result is requested here; any saved row is picked up by the database reload in
            // onResume.
            Intent intent = new Intent(this, ManageGoodsRowActivity.class);
            intent.putExtra("manageGoodsType", "ADD");
            intent.putExtra("transportOrder", transportOrder);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void actionClick(GoodsRow goodsRow) {
        Intent intent = new Intent(this, ManageGoodsRowActivity.class);
        intent.putExtra("manageGoodsType", "EDIT");
        intent.putExtra("goodsRow", goodsRow);
        intent.putExtra("transportOrder", transportOrder);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        getUpdatedTransportOrder();
    }

    private void getUpdatedTransportOrder() {
        TransportOrder transportOrderDB = new TransportOrderController().getTransportOrderByOid(this, transportOrder.getTransportOrderIdentifier().getTransportOrderOid());
        // The loaded order replaces the current one only when it was found and has the same oid;
        // otherwise the list keeps its current rows.
        if (transportOrderDB != null && transportOrderDB.getTransportOrderIdentifier().getTransportOrderOid() == transportOrder.getTransportOrderIdentifier().getTransportOrderOid()) {
            transportOrder = transportOrderDB;
            setGoodsRows(transportOrderDB.getOrder().getGoodsRows());
            transportOrderGoodItemListAdapter.notifyDataSetChanged();
            txtEmptyState.setVisibility(goodsRows.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onBackPressed(){
        // Replaces the default back handling: it finishes with the possibly reloaded order instead
        // of calling super.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("transportOrder", transportOrder);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_goods_list, menu);
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_goods_new).setVisible(isUpdateGoods);

        // mutate gives this menu icon its own drawable state, so the white tint does not carry
        // over to other uses of the same icon resource.
        Drawable newMenu = menu.findItem(R.id.action_goods_new).getIcon();
        if (newMenu != null) {
            newMenu.mutate();
            newMenu.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        }
        return super.onPrepareOptionsMenu(menu);
    }
}
