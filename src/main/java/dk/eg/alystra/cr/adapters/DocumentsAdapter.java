/*
 * Shows a list of documents in a RecyclerView, one card per document, and forwards view and delete
 * taps to a callback supplied by the caller. onCreateViewHolder inflates the card layout, and the
 * ViewHolder binds its views through ButterKnife. onBindViewHolder then fills each field from the
 * Document at that position, writing "-" where a value is missing. It also picks an icon from the
 * media type and a relation line from the first debit row, transport order or order. The list
 * given to the constructor is read directly on every bind and count.
 */
package dk.eg.alystra.cr.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.volley.responses.GetDocumentsResponse.Document;

import java.util.List;

/**
 * Adapter for the documents list.
 */
public class DocumentsAdapter extends RecyclerView.Adapter<DocumentsAdapter.ViewHolder> {

    /**
     * Holds the views of one card. The fields are not private so that the generated binding class
     * can assign them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.documentList_tv_documentType)
        TextView documentList_tv_documentType;
        @BindView(R.id.documentList_tv_mediaType)
        TextView documentList_tv_mediaType;
        @BindView(R.id.documentList_iv_mediaType)
        ImageView documentList_iv_mediaType;
        @BindView(R.id.documentList_tv_identity)
        TextView documentList_tv_identity;
        @BindView(R.id.documentList_tv_dateTime)
        TextView documentList_tv_dateTime;
        @BindView(R.id.documentList_tv_relation)
        TextView documentList_tv_relation;
        @BindView(R.id.documentList_tv_createdBy)
        TextView documentList_tv_createdBy;
        @BindView(R.id.documentList_tv_description)
        TextView documentList_tv_description;
        @BindView(R.id.documentList_b_view)
        Button documentList_b_view;
        @BindView(R.id.documentList_b_delete)
        Button documentList_b_delete;

        public ViewHolder(View view) {
            super(view);
            // Fills the annotated fields from view. Each listed id must exist in the card layout
            // with the matching type.
            ButterKnife.bind(this, view);

        }
    }

    public static String TAG = "TransportOrderDeviationDetailAdapter";
    private List<Document> documents;
    private Context context;
    private DocumentCallBack documentCallBack;

    /**
     * Keeps the list reference as passed, so later changes to that list appear once the adapter is
     * notified. A null list makes getItemCount throw. The callback may be null, in which case
     * button taps do nothing.
     */
    public DocumentsAdapter(Context context, List<Document> _documents, DocumentCallBack _documentCallBack) {
        this.documents = _documents;
        this.context = context;
        this.documentCallBack = _documentCallBack;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type i is not used, so every position gets the same card layout. attachToRoot
        // is false because RecyclerView adds the view itself.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.card_documents_list_item, viewGroup, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        final Document d = documents.get(i);

        if (d.getDocumentType() != null) {
            viewHolder.documentList_tv_documentType.setText("" + d.getDocumentType());
        } else {
            viewHolder.documentList_tv_documentType.setText("-");
        }

        if (d.getMimeType() != null) {
            viewHolder.documentList_tv_mediaType.setText("" + d.getMimeType());

            // Photos
            if (d.getMimeType().equals("JPEG") || d.getMimeType().equals("JPG") || d.getMimeType().equals("GIF")) {
                viewHolder.documentList_iv_mediaType.setImageResource(R.drawable.baseline_photo_camera_black_48);

                // Documents
            } else if (d.getMimeType().equals("DOC") || d.getMimeType().equals("DOCX") || d.getMimeType().equals("PDF")) {
                viewHolder.documentList_iv_mediaType.setImageResource(R.drawable.baseline_attach_file_black_48);
            } else {
                viewHolder.documentList_iv_mediaType.setImageResource(0);

            }
        } else {
            viewHolder.documentList_tv_mediaType.setText("-");
        }

        if (d.getDocumentId() != null) {
            viewHolder.documentList_tv_identity.setText("" + d.getDocumentId());
        } else {
            viewHolder.documentList_tv_identity.setText("-");
        }

        if (d.getCurrentDateTimeStamp() != null) {
            viewHolder.documentList_tv_dateTime.setText("" + d.getCurrentDateTimeStamp());
        } else {
            viewHolder.documentList_tv_dateTime.setText("-");
        }

        // Only the first element of each list is used, and the lists are tried in order. A
        // document with both a debit row and an order shows the price relation with the debit
        // row's oid. Each format string receives one argument.
        if (d.getDebitRows() != null && d.getDebitRows().size() > 0 && d.getDebitRows().get(0) != null) {
            viewHolder.documentList_tv_relation.setText(String.format(context.getResources().getString(R.string.documentsPhotos_relationPrice), d.getDebitRows().get(0).getOid()));
        } else if (d.getTransportOrders() != null && d.getTransportOrders().size() > 0 && d.getTransportOrders().get(0) != null) {
            viewHolder.documentList_tv_relation.setText(String.format(context.getResources().getString(R.string.documentsPhotos_relationTransportOrder), d.getTransportOrders().get(0).getTransportOrderNumber()));
        } else if (d.getOrders() != null && d.getOrders().size() > 0 && d.getOrders().get(0) != null) {
            viewHolder.documentList_tv_relation.setText(String.format(context.getResources().getString(R.string.documentsPhotos_relationOrder), d.getOrders().get(0).getOrderNumber()));
        } else {
            viewHolder.documentList_tv_relation.setText("-");
        }

        if (d.getCreatedBy() != null && d.getCreatedBy().getUserId() != null) {
            viewHolder.documentList_tv_createdBy.setText("" + d.getCreatedBy().getUserId());
        } else {
            viewHolder.documentList_tv_createdBy.setText("-");
        }

        if (d.getDescription() != null) {
            viewHolder.documentList_tv_description.setText("" + d.getDescription());
        } else {
            viewHolder.documentList_tv_description.setText("-");
        }

        // The lambdas capture d, so each tap reports the document bound at this position. A later
        // bind replaces the listener.
        viewHolder.documentList_b_view.setOnClickListener(view -> {
            if (documentCallBack != null) {
                // Passes the oid together with the raw mime type, which may be null.
                documentCallBack.view(d.getOid(), d.getMimeType());
            }
        });

        viewHolder.documentList_b_delete.setOnClickListener(view -> {
            if (documentCallBack != null) {
                documentCallBack.delete(d.getOid());
            }
        });

        // The delete button is kept disabled
        viewHolder.documentList_b_delete.setEnabled(false);
        // The listener set above stays attached, but a disabled button does not pass taps to it.
        viewHolder.documentList_b_delete.setActivated(false);
    }

    @Override
    public int getItemCount() {
        return documents.size();
    }

    public interface DocumentCallBack {

        void view(long _oid, String mimeType);

        void delete(long _oid);
    }

    /**
     * Returning the position makes every position its own view type. A recycled holder is then
     * only reused for the same position, and onCreateViewHolder runs again for each new position.
     */
    @Override
    public int getItemViewType(int position) {
        return (position);
    }

}
