/*
 * Feeds a RecyclerView with transport charge rows, one card per charge, using the stored mobile
 * app configuration to decide what is shown. The constructor filters the incoming charges once,
 * keeping a row when it is editable, when the configuration says its rare-case article is
 * editable, or when the configuration asks for non-editable rows. onBindViewHolder then fills the
 * card's text, quantity or matrix values, prices, reference, notes and background, and wires two
 * taps. A row tap goes to the caller's ChargeItemClickListener. A documents tap fetches the row's
 * documents through the shared request queue and opens the newest one in DocumentDetailsActivity.
 */
package dk.eg.alystra.cr.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.controllers.JsonPersistentController;
import dk.eg.alystra.cr.models.TransportCharge;
import dk.eg.alystra.cr.models.configuration.MobileAppConfiguration;
import dk.eg.alystra.cr.views.activities.DocumentDetailsActivity;
import dk.eg.alystra.cr.volley.base.RequestManager;
import dk.eg.alystra.cr.volley.requests.GetDocumentsRequest;
import dk.eg.alystra.cr.volley.responses.GetDocumentsResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChargeItemViewListAdapter extends RecyclerView.Adapter<ChargeItemViewListAdapter.ViewHolder> {

    public static String TAG = "LocationItemViewListAdapter";

    /**
     * Used both for reading the configuration and for resources and activity starts when rows are
     * bound.
     */
    Context context;
    /**
     * Read once in the constructor and reused for every bind, so configuration changes made later
     * are not seen by this adapter instance.
     */
    private MobileAppConfiguration mobileAppConfiguration;

    /**
     * The filtered rows; positions passed to the adapter index into this list and not into the
     * caller's original list.
     */
    ArrayList<TransportCharge> transportCharges;
    ChargeItemClickListener clickListener;

    public ChargeItemViewListAdapter(Context context, List<TransportCharge> items, ChargeItemClickListener clickListener) {
        this.transportCharges = new ArrayList<>();
        this.context = context;
        this.clickListener = clickListener;

        this.mobileAppConfiguration = new JsonPersistentController().getMobileAppConfiguration(this.context);

        for (TransportCharge row : items) {

            // If none of the three checks passes, the charge is dropped and never reaches the
            // list. For example, with non-editable rows turned off, only editable or rare-case
            // editable charges remain.
            if (row.getEditable() || this.mobileAppConfiguration.isRareCaseMmArticleEditable(row) || this.mobileAppConfiguration.getGeneralProperties().getShowNonEditableChargeRows()) {
                this.transportCharges.add(row);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_transport_order_charge_view_detail, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TransportCharge transportCharge = transportCharges.get(position);

        // A null entry leaves the holder exactly as it was, with no text, listeners or visibility
        // changes applied.
        if (transportCharge == null) {
            return;
        }

        // A null article group, code, specification or description is shown as "-" so the cell is
        // never left empty.
        holder.txtArticleGroup.setText(transportCharge.getArticleGroup() != null ? transportCharge.getArticleGroup() : "-");
        holder.txtArticle.setText(transportCharge.getArticleCode() != null ? transportCharge.getArticleCode() : "-");
        holder.txtSpecification.setText(transportCharge.getSpecification() != null ? transportCharge.getSpecification() : "-");
        holder.txtDescription.setText(transportCharge.getArticleDescription() != null ? transportCharge.getArticleDescription() : "-");

        // Matrix-priced charges show their X and Y values with units in place of a single
        // quantity; the two displays are mutually exclusive.
        if (transportCharge.getPriceMatrix()) {
            holder.layoutMatrixValues.setVisibility(View.VISIBLE);
            holder.txtQuantity.setVisibility(View.GONE);

            // Appending "" turns the numeric value into text, so setText gets a string rather than
            // an int resource id.
            holder.txtMatrixValuesXValue.setText(transportCharge.getXValue() + "");
            holder.txtMatrixValuesXUnit.setText(transportCharge.getXSort());
            holder.txtMatrixValuesYValue.setText(transportCharge.getYValue() + "");
            holder.txtMatrixValuesYUnit.setText(transportCharge.getYSort());

        } else {
            holder.layoutMatrixValues.setVisibility(View.GONE);
            holder.txtQuantity.setVisibility(View.VISIBLE);
            // A quantity of -1 is treated as "no quantity" and no text is written. Otherwise the
            // text is the number, followed by a space and the unit when a unit exists.
            if (transportCharge.getQuantity() != -1) {
                StringBuilder stringBuilder = new StringBuilder().append(transportCharge.getQuantity());
                if (transportCharge.getQuantityUnit() != null)
                    stringBuilder.append(" ").append(transportCharge.getQuantityUnit());

                holder.txtQuantity.setText(stringBuilder.toString());
            }
        }

        String showCustomerPriceInfo = mobileAppConfiguration.getGeneralProperties().getShowCustomerPriceInfo();
        String showCarrierPriceInfo = mobileAppConfiguration.getGeneralProperties().getShowCarrierPriceInfo();

        // The whole price block is hidden only when both customer and carrier settings are
        // NO_PRICE; otherwise each price row is shown or hidden on its own.
        if (showCustomerPriceInfo.equals("NO_PRICE") && showCarrierPriceInfo.equals("NO_PRICE")) {
            holder.layoutPrices.setVisibility(View.GONE);
        }

        else {
            holder.layoutPrices.setVisibility(View.VISIBLE);
            holder.layoutCustomerPrice.setVisibility(showCustomerPriceInfo.equals("NO_PRICE") ? View.GONE : View.VISIBLE);

            // Only GROSS_PRICE and NET_PRICE write text; any other setting value makes the row
            // visible but leaves its price text unchanged.
            switch (showCustomerPriceInfo) {
                case "GROSS_PRICE":
                    // The %.2f format without a locale uses the device default, so 12.5 may appear
                    // as "12.50" or "12,50".
                    holder.txtCustomerPrice.setText(String.format("%.2f", transportCharge.getCustomerTotalPrice()));
                    break;
                case "NET_PRICE":
                    // The discount rate is applied as a fraction of the total: a total of 200 with
                    // a rate of 0.25 gives 200 × 0.75 = 150.00.
                    double customerTotalNetPrice = transportCharge.getCustomerTotalPrice() * (1 - (transportCharge.getDiscountRate() / 1));
                    holder.txtCustomerPrice.setText(String.format("%.2f", customerTotalNetPrice));
                    break;
            }

            holder.layoutCarrierPrice.setVisibility(showCarrierPriceInfo.equals("NO_PRICE") ? View.GONE : View.VISIBLE);
            switch (showCarrierPriceInfo) {
                case "GROSS_PRICE":
                    holder.txtCarrierPrice.setText(String.format("%.2f", transportCharge.getCarrierTotalPrice()));
                    break;
                case "NET_PRICE":
                    // The carrier net price uses the same discount rate as the customer net price.
                    double carrierTotalNetPrice = transportCharge.getCarrierTotalPrice() * (1 - (transportCharge.getDiscountRate() / 1));
                    holder.txtCarrierPrice.setText(String.format("%.2f", carrierTotalNetPrice));
                    break;
            }
        }

        // The reference is written only when both its name and its value are present.
        if (transportCharge.getReferenceName() != null && transportCharge.getReferenceValue() != null) {
            holder.txtReferenceType.setText(transportCharge.getReferenceName());
            holder.txtReferenceValue.setText(transportCharge.getReferenceValue());
        }

        // Each free-text line is shown only when it is non-null. This flag records whether any
        // line was shown, so the notes container can be hidden when all four are null.
        boolean hasNoteValue = false;
        if (transportCharge.getFreeText1() != null) {
            hasNoteValue = true;
            holder.txtNotes1.setVisibility(View.VISIBLE);
            holder.txtNotes1.setText(transportCharge.getFreeText1());
        } else holder.txtNotes1.setVisibility(View.GONE);

        if (transportCharge.getFreeText2() != null) {
            hasNoteValue = true;
            holder.txtNotes2.setVisibility(View.VISIBLE);
            holder.txtNotes2.setText(transportCharge.getFreeText2());
        } else holder.txtNotes2.setVisibility(View.GONE);

        if (transportCharge.getFreeText3() != null) {
            hasNoteValue = true;
            holder.txtNotes3.setVisibility(View.VISIBLE);
            holder.txtNotes3.setText(transportCharge.getFreeText3());
        } else holder.txtNotes3.setVisibility(View.GONE);

        if (transportCharge.getFreeText4() != null) {
            hasNoteValue = true;
            holder.txtNotes4.setVisibility(View.VISIBLE);
            holder.txtNotes4.setText(transportCharge.getFreeText4());
        } else holder.txtNotes4.setVisibility(View.GONE);

        holder.layoutNotes.setVisibility(hasNoteValue ? View.VISIBLE : View.GONE);

        // Rows that are neither editable nor rare-case editable get the not-editable tint; these
        // can only be present because non-editable rows are shown.
        if (!transportCharge.getEditable() && !this.mobileAppConfiguration.isRareCaseMmArticleEditable(transportCharge)) {
            holder.ll_chargeDetail_root.setBackgroundColor(context.getResources().getColor(R.color.charge_row_not_editable));
        } else {
            holder.ll_chargeDetail_root.setBackgroundColor(context.getResources().getColor(R.color.white));
        }


        holder.ll_chargeDetail_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The charge is captured from this bind, so a tap reports the row currently bound
                // to the holder.
                clickListener.onChargeItemClicked(transportCharge);
            }
        });

        // The button appears only when the charge has a document attached and document management
        // support is turned on.
        if (transportCharge.getDocumentAttached() && this.mobileAppConfiguration.getGeneralProperties().getDocumentManagementSupport()) {
            holder.chargeDetail_b_documents.setVisibility(View.VISIBLE);

            holder.chargeDetail_b_documents.setOnClickListener(v -> RequestManager.Companion.getInstance().addToRequestQueue(
                    new GetDocumentsRequest(transportCharge.getDebitRowOid(), "DEBIT_ROW", response -> {
                        if (response != null && response.getExternalDocuments() != null && response.getExternalDocuments().size() > 0) {
                            //sort newest first by current date time stamp
                            Collections.sort(response.getExternalDocuments(), (lhs, rhs) -> {
                                return rhs.getCurrentDateTimeStamp().compareTo(lhs.getCurrentDateTimeStamp());
                            });

                            GetDocumentsResponse.Document document = response.getExternalDocuments().get(0);
                            if (document != null) {
                                // The activity receives the chosen document's oid and MIME type as
                                // the extras "documentOid" and "documentMimeType".
                                context.startActivity(new Intent(context, DocumentDetailsActivity.class)
                                        .putExtra("documentOid", document.getOid())
                                        .putExtra("documentMimeType", document.getMimeType()));
                            }
                        }
                    }, null)));
        } else holder.chargeDetail_b_documents.setVisibility(View.GONE);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position reports its own view type, so RecyclerView only reuses a holder for the
        // same position rather than across different rows.
        return position;
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so rows dropped in the constructor never take up a position.
        return transportCharges.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;

        @BindView(R.id.ll_chargeDetail_root)
        LinearLayout ll_chargeDetail_root;

        @BindView(R.id.txtArticleGroup)
        TextView txtArticleGroup;

        @BindView(R.id.txtArticle)
        TextView txtArticle;

        @BindView(R.id.txtDescription)
        TextView txtDescription;

        @BindView(R.id.txtSpecification)
        TextView txtSpecification;

        @BindView(R.id.txtQuantity)
        TextView txtQuantity;

        @BindView(R.id.layoutMatrixValues)
        LinearLayout layoutMatrixValues;

        @BindView(R.id.txtMatrixValuesXValue)
        TextView txtMatrixValuesXValue;

        @BindView(R.id.txtMatrixValuesXUnit)
        TextView txtMatrixValuesXUnit;

        @BindView(R.id.txtMatrixValuesYValue)
        TextView txtMatrixValuesYValue;

        @BindView(R.id.txtMatrixValuesYUnit)
        TextView txtMatrixValuesYUnit;

        @BindView(R.id.layoutPrices)
        LinearLayout layoutPrices;

        @BindView(R.id.layoutCustomerPrice)
        LinearLayout layoutCustomerPrice;

        @BindView(R.id.txtCustomerPrice)
        TextView txtCustomerPrice;

        @BindView(R.id.layoutCarrierPrice)
        LinearLayout layoutCarrierPrice;

        @BindView(R.id.txtCarrierPrice)
        TextView txtCarrierPrice;

        @BindView(R.id.txtReferenceType)
        TextView txtReferenceType;

        @BindView(R.id.txtReferenceValue)
        TextView txtReferenceValue;

        @BindView(R.id.layoutNotes)
        LinearLayout layoutNotes;

        @BindView(R.id.txtNotes1)
        TextView txtNotes1;

        @BindView(R.id.txtNotes2)
        TextView txtNotes2;

        @BindView(R.id.txtNotes3)
        TextView txtNotes3;

        @BindView(R.id.txtNotes4)
        TextView txtNotes4;

        @BindView(R.id.chargeDetail_b_documents)
        Button chargeDetail_b_documents;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills every @BindView field from the item view; all of them must be bound before
            // onBindViewHolder uses the holder.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Implemented by the caller to receive the charge whose row was tapped.
     */
    public interface ChargeItemClickListener {
        public void onChargeItemClicked(TransportCharge transportCharge);
    }
}
