/*
 * Shows the documents attached to one transport order. onCreate styles the screen, reads the order
 * from the intent extras, shows a progress spinner and calls loadDocuments to queue a fetch
 * request. A successful response hides the spinner and hands the document list to setupRecycler,
 * which builds the adapter and toggles the empty-state text. A failed request hides the spinner
 * and shows the empty-state text instead. Tapping a row opens DocumentDetailsActivity, and the add
 * button opens AddDocumentActivity for the same order.
 */
package dk.eg.alystra.cr.views.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.adapters.DocumentsAdapter;
import dk.eg.alystra.cr.models.TransportOrder;
import dk.eg.alystra.cr.utils.Utils;
import dk.eg.alystra.cr.volley.base.RequestManager;
import dk.eg.alystra.cr.volley.requests.GetDocumentsRequest;
import dk.eg.alystra.cr.volley.responses.GetDocumentsResponse;

import java.util.List;

public class DocumentListActivity extends AppCompatActivity {

    @BindView(R.id.documentList_rv_recycler)
    RecyclerView documentList_rv_recycler;

    @BindView(R.id.documentList_tv_emptyState)
    TextView documentList_tv_emptyState;

    @BindView(R.id.documentList_pb_loading)
    ProgressBar documentList_pb_loading;

    /**
     * Rebuilt on each successful load and null until the first response arrives.
     */
    DocumentsAdapter documentsAdapter;

    /**
     * Order whose documents are listed; it comes from the "transportOrder" extra and is forwarded
     * unchanged to AddDocumentActivity.
     */
    TransportOrder transportOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //lock screen to be portrait if not tablet
        setRequestedOrientation(getResources().getBoolean(R.bool.isTablet) ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Utils.updateDefaultLanguage(getBaseContext());

        setContentView(R.layout.activity_document_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

        setSupportActionBar(toolbar);
        // Binding must come after setContentView so the annotated views can be found in the
        // inflated layout.
        ButterKnife.bind(this);

        setTitle(R.string.documentsPhotos_card);

        // Clearing the translucent flag and enabling system-bar drawing is needed for
        // setStatusBarColor to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        if (getIntent().hasExtra("transportOrder"))
            this.transportOrder = getIntent().getParcelableExtra("transportOrder");

        // The spinner stays visible until a response or an error arrives.
        documentList_pb_loading.setVisibility(View.VISIBLE);
        // The spinner made visible just above is hidden again by either callback in loadDocuments.
        loadDocuments();
    }

    private void loadDocuments() {
        // Queues a documents request keyed by the order's oid and the "TRANSPORT_ORDER" owner
        // type. Both callbacks hide the spinner, so it does not stay up once the request has ended
        // either way.
        RequestManager.Companion.getInstance().addToRequestQueue(new GetDocumentsRequest(transportOrder.getTransportOrderIdentifier().getTransportOrderOid(), "TRANSPORT_ORDER", response -> {
            Log.v("docZZ", response.toString());
            documentList_pb_loading.setVisibility(View.GONE);
            setupRecycler(response.getExternalDocuments());
        }, error -> {
            Log.e("docZZ", String.valueOf(error));
            documentList_pb_loading.setVisibility(View.GONE);
            documentList_tv_emptyState.setVisibility(View.VISIBLE);
        }));
    }

    private void setupRecycler(List<GetDocumentsResponse.Document> documents) {
        // Only the view action does anything. It opens the details screen with the document's oid
        // and MIME type as extras.
        documentsAdapter = new DocumentsAdapter(this, documents, new DocumentsAdapter.DocumentCallBack() {
            @Override
            public void view(long documentOid, String documentMimeType) {
                startActivity(new Intent(DocumentListActivity.this, DocumentDetailsActivity.class)
                        .putExtra("documentOid", documentOid)
                        .putExtra("documentMimeType", documentMimeType));
            }

            @Override
            public void delete(long documentOid) {

            }
        });
        documentList_rv_recycler.setLayoutManager(new LinearLayoutManager(this));
        documentList_rv_recycler.setItemAnimator(new DefaultItemAnimator());
        documentList_rv_recycler.setAdapter(documentsAdapter);

        // Example: an order with no documents gives size 0, so the empty-state text shows over the
        // empty list; one or more documents hide it.
        documentList_tv_emptyState.setVisibility(documents.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back arrow arrives as android.R.id.home and acts like the system back
        // button.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.documentList_b_addDocument)
    public void addDocument() {
        Intent intent = new Intent(this, AddDocumentActivity.class);
        // Passing the same order on lets the new document be attached to it.
        intent.putExtra("transportOrder", transportOrder);
        startActivity(intent);
    }

}
