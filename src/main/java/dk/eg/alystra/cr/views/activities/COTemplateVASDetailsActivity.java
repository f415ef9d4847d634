/*
 * Lists the VAS charges handed over by the launching Intent. onCreate sets up the toolbar and
 * binds the RecyclerView. It then reads the parcelable "vasCharges" list and gives it to a
 * COTemplateVASChargeItemViewListAdapter shown in a vertical linear layout. The toolbar's back
 * arrow leaves the screen.
 */
package dk.eg.alystra.cr.views.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.adapters.COTemplateVASChargeItemViewListAdapter;
import dk.eg.alystra.cr.models.customerOrderTemplate.VasCharge;
import dk.eg.alystra.cr.utils.Utils;

import java.util.ArrayList;

public class COTemplateVASDetailsActivity extends AppCompatActivity {

    @BindView(R.id.templateVasRecyclerView)
    RecyclerView recyclerView;

    private COTemplateVASChargeItemViewListAdapter adapter;

    private ArrayList<VasCharge> vasChargeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets may rotate and all other devices stay in portrait, as on the sub-customer
        // screen.
        setRequestedOrientation(getResources().getBoolean(R.bool.isTablet) ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Utils.updateDefaultLanguage(getBaseContext());
        setContentView(R.layout.activity_co_template_vas);
        Toolbar toolbar = findViewById(R.id.templateVasDetailsToolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

        // Comes after setContentView so the RecyclerView can be found in the decor view.
        ButterKnife.bind(this);

        setTitle(getString(R.string.coTemplateDetails_vas));

        // If the extra is absent this is null, and how that is handled depends on the adapter.
        vasChargeList = this.getIntent().getParcelableArrayListExtra("vasCharges");
        adapter = new COTemplateVASChargeItemViewListAdapter(this, vasChargeList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Back arrow in the toolbar takes the same path as the system back key.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

}
