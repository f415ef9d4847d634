/*
 * Displays a list of transport-order deviations in a vertical RecyclerView through
 * TransportOrderDeviationDetailAdapter. Its setup matches the property screen: phones are held in
 * portrait, the language is applied before inflation, and the shared list layout provides the
 * toolbar, the list and the empty-state text. Those two views are bound by ButterKnife instead of
 * findViewById.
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

import java.util.ArrayList;

import butterknife.BindView;
import butterknife.ButterKnife;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.adapters.TransportOrderDeviationDetailAdapter;
import dk.eg.alystra.cr.models.AlystraTransportOrderDeviation;
import dk.eg.alystra.cr.utils.Utils;

/**
 * Lists the deviations passed in the intent as "transportOrderDeviations", or an empty-state text.
 */
public class TransportOrderDeviationDetailsActivity extends AppCompatActivity {

  /**
   * Bound by ButterKnife.bind(this) in onCreate and null until then.
   */
  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;
  @BindView(R.id.txtEmptyState)
  TextView txtEmptyState;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setRequestedOrientation(getResources().getBoolean(R.bool.isTablet) ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    Utils.updateDefaultLanguage(getBaseContext());
    setContentView(R.layout.activity_list);
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    // Must come after setContentView, because binding looks the views up in the inflated layout.
    ButterKnife.bind(this);
    setTitle(getString(R.string.summary_deviations));

    ArrayList<AlystraTransportOrderDeviation> deviations = getIntent().getParcelableArrayListExtra("transportOrderDeviations");
    // A missing extra counts as an empty list, so the adapter never gets null and the empty-state
    // text shows.
    if (deviations == null) {
      deviations = new ArrayList<>();
    }
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(new TransportOrderDeviationDetailAdapter(this, deviations));
    txtEmptyState.setVisibility(deviations.isEmpty() ? View.VISIBLE : View.GONE);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      super.onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }
}
