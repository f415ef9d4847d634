/*
 * Offers the configured asset types as a single-choice list. The types are read once in onCreate
 * from the stored mobile app configuration through JsonPersistentController, and the ArrayAdapter
 * shows each one by its toString(). The incoming "currentAssetType" id preselects the matching
 * row. A tap returns the tapped AssetType object itself and finishes.
 */
package dk.eg.alystra.cr.views.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.List;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.controllers.JsonPersistentController;
import dk.eg.alystra.cr.models.AssetType;
import dk.eg.alystra.cr.utils.Utils;

/**
 * Lists the asset types of the configuration, the current one ("currentAssetType") checked. The
 * chosen type is returned as "selectedAssetType".
 */
public class SelectAssetTypeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.updateDefaultLanguage(getBaseContext());
        setContentView(R.layout.activity_choose_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        setTitle(getString(R.string.CO_assetType));

        // Loaded in onCreate on the main thread each time the screen opens; the same list backs
        // the adapter, the preselection loop and the click handler.
        List<AssetType> assetTypes = new JsonPersistentController().getMobileAppConfiguration(this).getBasicData().getAssetTypes();
        ListView listView = findViewById(R.id.listView);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // simple_list_item_single_choice draws a radio button in each row, which setItemChecked
        // below toggles.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, assetTypes));
        String currentAssetType = getIntent().getStringExtra("currentAssetType");
        // Compares ids, not objects. Rows with a null id are never checked, and a null or unknown
        // current id leaves every row unchecked; single-choice mode keeps at most one row checked,
        // so with duplicate ids the last match wins.
        for (int i = 0; i < assetTypes.size(); i++) {
            if (assetTypes.get(i).getId() != null && assetTypes.get(i).getId().equals(currentAssetType)) {
                listView.setItemChecked(i, true);
            }
        }
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // position indexes the same list the adapter shows, so the returned object is exactly
            // the tapped row's type.
            setResult(RESULT_OK, new Intent().putExtra("selectedAssetType", assetTypes.get(position)));
            finish();
        });
        // Shown when the configuration holds no asset types.
        findViewById(R.id.txtEmptyState).setVisibility(assetTypes.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
