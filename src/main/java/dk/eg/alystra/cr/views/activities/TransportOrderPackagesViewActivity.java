/*
 * Lists the packages of the transport order passed in the intent, using PackagesViewListAdapter
 * over the order's getPackages(). Shows the empty-state text when that list has no entries.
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
import dk.eg.alystra.cr.adapters.PackagesViewListAdapter;
import dk.eg.alystra.cr.models.TransportOrder;
import dk.eg.alystra.cr.utils.Utils;

public class TransportOrderPackagesViewActivity extends AppCompatActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.txtEmptyState)
    TextView txtEmptyState;
    PackagesViewListAdapter packagesViewListAdapter;
    TransportOrder transportOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets may rotate freely; all other devices are held in portrait.
        setRequestedOrientation(getResources().getBoolean(R.bool.isTablet) ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Utils.updateDefaultLanguage(getBaseContext());
        setContentView(R.layout.activity_transport_order_packages_view);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        // Binding must follow setContentView so that recyclerView and txtEmptyState exist in the
        // inflated layout.
        ButterKnife.bind(this);
        setTitle(getString(R.string.packages));
        transportOrder = getIntent().getParcelableExtra("transportOrder");
        // The transportOrder extra must be present, since getOrder() is called on it without a
        // null check.
        packagesViewListAdapter = new PackagesViewListAdapter(this, transportOrder.getOrder().getPackages());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(packagesViewListAdapter);
        // Visibility is set once from the package count at creation; nothing in this class reloads
        // the list afterwards.
        if (transportOrder.getOrder().getPackages().size() == 0) {
            txtEmptyState.setVisibility(View.VISIBLE);
        } else {
            txtEmptyState.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // Up navigation performs a back press, then still falls through to the superclass
            // handler.
            case android.R.id.home:
                super.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
