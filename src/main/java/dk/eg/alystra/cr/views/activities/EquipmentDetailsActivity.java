/*
 * Shows the equipment items of a transport order, passed in through the launching intent, as a
 * vertical list, or an empty-state text when there are none. onCreate fixes orientation, applies
 * the language, inflates the layout, installs the toolbar and binds the annotated views. It then
 * builds the list adapter from the order's equipment items. The toolbar's home button returns to
 * the previous screen.
 */
package dk.eg.alystra.cr.views.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.adapters.EquipmentItemViewListAdapter;
import dk.eg.alystra.cr.models.TransportCharge;
import dk.eg.alystra.cr.models.TransportOrder;
import dk.eg.alystra.cr.utils.Utils;

public class EquipmentDetailsActivity extends AppCompatActivity implements EquipmentItemViewListAdapter.ChargeItemClickListener {

  TransportOrder transportOrder;
  EquipmentItemViewListAdapter chargeItemViewListAdapter;

  @BindView(R.id.equipmentsRecyclerView)
  RecyclerView recyclerView;
  @BindView(R.id.equipmentsEmptyState)
  TextView equipmentsEmptyState;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Tablets, detected by the isTablet boolean resource, may rotate freely; other devices are
    // fixed to portrait.
    setRequestedOrientation(getResources().getBoolean(R.bool.isTablet) ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    // Runs before setContentView, so the layout is inflated after the language update.
    Utils.updateDefaultLanguage(getBaseContext());
    setContentView(R.layout.activity_transport_order_equipments);
    Toolbar toolbar = (Toolbar) findViewById(R.id.equipmentDetailsToolbar);
    setSupportActionBar(toolbar);
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    // Must follow setContentView, because the annotated views are looked up in the inflated
    // layout.
    ButterKnife.bind(this);

    setTitle(getString(R.string.equipment_row));
    // The intent must carry a parcelable under the key transportOrder; if it is absent,
    // transportOrder is null and the next line throws.
    transportOrder = getIntent().getParcelableExtra("transportOrder");
    chargeItemViewListAdapter = new EquipmentItemViewListAdapter(this, transportOrder.getOrder().getEquipmentItemTypeBeanBeans(), this);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.setAdapter(chargeItemViewListAdapter);
    if(transportOrder.getOrder().getEquipmentItemTypeBeanBeans().size() == 0)
      equipmentsEmptyState.setVisibility(View.VISIBLE);
    else
      equipmentsEmptyState.setVisibility(View.GONE);

  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The home case calls onBackPressed() and still falls through to
      // super.onOptionsItemSelected(), whose result is returned for every item.
      case android.R.id.home:
        super.onBackPressed();
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onChargeItemClicked(TransportCharge chargeItem) {

  }
}
