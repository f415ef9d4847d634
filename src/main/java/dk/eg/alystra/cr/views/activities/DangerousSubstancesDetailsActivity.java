/*
 * Lists the dangerous goods of one transport order in a vertical RecyclerView and shows a label
 * instead when there are none. All setup happens in onCreate: orientation, toolbar, status-bar
 * colour, reading the order from the Intent and attaching the adapter. The only navigation handled
 * is the Up arrow, which acts like Back.
 */
package dk.eg.alystra.cr.views.activities;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.adapters.DangerousSubstanceItemViewListAdapter;
import dk.eg.alystra.cr.models.DangerousSubstance;
import dk.eg.alystra.cr.models.TransportOrder;
import dk.eg.alystra.cr.utils.Utils;

/**
 * Displays orders dangerous substances list
 */
public class DangerousSubstancesDetailsActivity extends AppCompatActivity implements
        DangerousSubstanceItemViewListAdapter.DangerousSubstanceItemClickListener {

    @BindView(R.id.dangerousSubstancesRecyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.dangerousSubstancesEmptyState)
    TextView dangerousSubstancesEmptyState;
    TransportOrder transportOrder;
    DangerousSubstanceItemViewListAdapter dangerousSubstanceItemViewListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tablets keep free rotation while phones are locked to portrait.
        setRequestedOrientation(getResources().getBoolean(R.bool.isTablet)
                ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Utils.updateDefaultLanguage(getBaseContext());
        setContentView(R.layout.activity_transport_order_dangerous_substances);

        Toolbar toolbar = findViewById(R.id.dangerousSubstancesDetailsToolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        // Must follow setContentView so the bound views exist before the recycler view and label
        // are used.
        ButterKnife.bind(this);

        setTitle(getString(R.string.dangerous_substance));

        // change status bar color only on Android 5.0+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Clearing the translucent flag and setting the system-bar-background flag is what
            // lets the colour below take effect.
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        // Precondition: the Intent must carry a parcelled order under "transportOrder", since it
        // is dereferenced right away.
        transportOrder = getIntent().getParcelableExtra("transportOrder");

        // This activity is passed as the adapter's click listener, receiving taps through
        // onDangerousSubstanceItemClicked.
        dangerousSubstanceItemViewListAdapter = new DangerousSubstanceItemViewListAdapter(this,
                transportOrder.getOrder().getDangerousGoods(), this);

        // A LinearLayoutManager built this way lays items out vertically.
        RecyclerView.LayoutManager orderLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(orderLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(dangerousSubstanceItemViewListAdapter);

        // The label is visible only when the dangerous goods list is empty.
        if (transportOrder.getOrder().getDangerousGoods().size() == 0) {
            dangerousSubstancesEmptyState.setVisibility(View.VISIBLE);
        } else {
            dangerousSubstancesEmptyState.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDangerousSubstanceItemClicked(DangerousSubstance dangerousSubstance) {

    }
}
