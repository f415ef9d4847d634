/*
 * Shows one transport order's property list as a vertical list. onCreate does all the work: it
 * pins phones to portrait, applies the language setting before inflating the shared list layout,
 * reads the parcelled order from the "transportOrder" extra and gives its property beans to
 * PropertyItemViewListAdapter with this activity as the click listener. The toolbar's back arrow
 * is handled in onOptionsItemSelected.
 */
package dk.eg.alystra.cr.views.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.adapters.PropertyItemViewListAdapter;
import dk.eg.alystra.cr.models.TransportCharge;
import dk.eg.alystra.cr.models.TransportOrder;
import dk.eg.alystra.cr.utils.Utils;

/**
 * Shows the properties of the transport order passed in the intent, or an empty-state text.
 */
public class PropertyDetailsActivity extends AppCompatActivity implements PropertyItemViewListAdapter.ChargeItemClickListener {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Tablets follow the device orientation; every other device is held in portrait.
    setRequestedOrientation(getResources().getBoolean(R.bool.isTablet) ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    // Runs before setContentView, so any locale change it makes reaches the inflated views and
    // strings.
    Utils.updateDefaultLanguage(getBaseContext());
    setContentView(R.layout.activity_list);
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    setTitle(getString(R.string.label_properties));

    // The caller puts the order, parcelled, under this key; both it and its getOrder() are
    // expected to be present here.
    TransportOrder transportOrder = getIntent().getParcelableExtra("transportOrder");
    RecyclerView recyclerView = findViewById(R.id.recyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(new PropertyItemViewListAdapter(this, transportOrder.getOrder().getPropertyBeans(), this));
    TextView emptyState = findViewById(R.id.txtEmptyState);
    // Checks the same list the adapter was given, so an order with zero properties shows the
    // empty-state text instead of a blank list.
    emptyState.setVisibility(transportOrder.getOrder().getPropertyBeans().size() == 0 ? View.VISIBLE : View.GONE);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // android.R.id.home is the toolbar's navigation arrow set above.
    if (item.getItemId() == android.R.id.home) {
      super.onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onChargeItemClicked(TransportCharge chargeItem) {

  }
}
