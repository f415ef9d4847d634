/*
 * Lets the user search exchange points by name and pick one. Pressing the keyboard's search action
 * in the name field calls search(), which queues a SearchExchangePointRequest on the shared
 * RequestManager. The response refills the exchangePoints list that the adapter was built on, so
 * both share one list instance that is only refreshed. A tapped row makes the adapter call
 * selectExchangePoint, which returns the name to the caller and closes the screen.
 */
package dk.eg.alystra.cr.views.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.adapters.ExchangePointListAdapter;
import dk.eg.alystra.cr.models.ExchangePoint;
import dk.eg.alystra.cr.utils.Utils;
import dk.eg.alystra.cr.volley.base.RequestManager;
import dk.eg.alystra.cr.volley.requests.SearchExchangePointRequest;

/**
 * Searches exchange points by name. The tapped one's name is returned as "selectedLocationName".
 */
public class SelectAddressActivity extends AppCompatActivity implements ExchangePointListAdapter.ClickListener {

    /**
     * Shared by reference with the adapter, so it is cleared and refilled in place rather than
     * replaced; a new list would leave the adapter showing the old one.
     */
    private final List<ExchangePoint> exchangePoints = new ArrayList<>();
    private ExchangePointListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.updateDefaultLanguage(getBaseContext());
        setContentView(R.layout.activity_select_address);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

        adapter = new ExchangePointListAdapter(this, exchangePoints, this);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        EditText name = findViewById(R.id.selectAddress_et_name);
        // Only the keyboard's search action starts a search and is consumed; any other action
        // returns false and is left to the system.
        name.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(v.getText().toString());
                return true;
            }
            return false;
        });
    }

    /**
     * Each search shows the progress bar and keeps the earlier results visible until the answer
     * arrives; then the list is replaced with the server's answer, and a null list in the response
     * counts as empty.
     */
    private void search(String name) {
        View progressBar = findViewById(R.id.progressBar);
        TextView emptyState = findViewById(R.id.txtEmptyState);
        progressBar.setVisibility(View.VISIBLE);
        RequestManager.Companion.getInstance().addToRequestQueue(new SearchExchangePointRequest(null, name, response -> {
            progressBar.setVisibility(View.GONE);
            exchangePoints.clear();
            if (response.getExchangePoints() != null) {
                exchangePoints.addAll(response.getExchangePoints());
            }
            adapter.notifyDataSetChanged();
            // Visible after a response with no exchange points, for example a name that matches
            // nothing.
            emptyState.setVisibility(exchangePoints.isEmpty() ? View.VISIBLE : View.GONE);
        }, error -> {
            // On failure the previous results stay in the list, and the empty-state text is shown
            // as well.
            progressBar.setVisibility(View.GONE);
            emptyState.setVisibility(View.VISIBLE);
        }));
    }

    @Override
    public void selectExchangePoint(String name) {
        // RESULT_OK with the name as the only extra; finish() then delivers it to the activity
        // that started this one for a result.
        setResult(RESULT_OK, new Intent().putExtra("selectedLocationName", name));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true here marks the back arrow as handled instead of passing it on to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
