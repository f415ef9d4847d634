/*
 * Shows one card per transport order deviation in a RecyclerView, filling each card's text fields
 * from an AlystraTransportOrderDeviation. The ViewHolder gets its TextViews through ButterKnife
 * from the inflated child card layout. onBindViewHolder writes every field, substituting "-" where
 * a value is absent. The list is read by position and is not copied, so changes made by its owner
 * show after the adapter is notified.
 */
package dk.eg.alystra.cr.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.models.AlystraTransportOrderDeviation;
import dk.eg.alystra.cr.utils.Utils;

import java.util.ArrayList;

public class TransportOrderDeviationDetailAdapter extends RecyclerView.Adapter<TransportOrderDeviationDetailAdapter.ViewHolder> {

    /**
     * Read by position in onBindViewHolder; its size is the item count.
     */
    ArrayList<AlystraTransportOrderDeviation> transportOrderDeviations;
    Context context;
    public static String TAG = TransportOrderDeviationDetailAdapter.class.getSimpleName();

    public TransportOrderDeviationDetailAdapter(Context context, ArrayList<AlystraTransportOrderDeviation> transportOrderDeviations) {
        this.transportOrderDeviations = transportOrderDeviations;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_customer_order_alystra_transport_order_deviation_child, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TransportOrderDeviationDetailAdapter.ViewHolder holder, final int position) {

        // Every field is written on each bind, with "-" as the fallback, so a rebound holder never
        // keeps text from an earlier deviation.
        final AlystraTransportOrderDeviation dev = transportOrderDeviations.get(position);

        if (dev.getDeviationType() != null) {
            // Appending "" turns the value into its string form for setText.
            holder.txtDeviationType.setText(dev.getDeviationType() + "");
        } else {
            holder.txtDeviationType.setText("-");
        }

        if (dev.getDeviationCause() != null) {
            holder.txtDeviationCause.setText(dev.getDeviationCause() + "");
        } else {
            holder.txtDeviationCause.setText("-");
        }

        if (dev.getDeviationMeasure() != null) {
            holder.txtDeviationMeasure.setText(dev.getDeviationMeasure() + "");
        } else {
            holder.txtDeviationMeasure.setText("-");
        }

        if (dev.getDeviationDesciption() != null) {
            holder.deviationDesciption.setText(dev.getDeviationDesciption() + "");
        } else {
            holder.deviationDesciption.setText("-");
        }

        if (dev.getDeviationTime() != null) {
            // The timestamp is turned into display text by
            // Utils.getTimeAndStringFromLongTimestamp; only a null time falls back to "-".
            holder.txtDateAndTime.setText(Utils.getTimeAndStringFromLongTimestamp(dev.getDeviationTime()) + "");
        } else {
            holder.txtDateAndTime.setText("-");
        }

        // There is no null check here, so every deviation must carry a transport order identifier
        // or binding throws.
        holder.txtTransportOrderNumber.setText(dev.getTransportOrderIdentifier().getTransportOrderNumber() + "");

        if (dev.getStopPlaceName() != null) {
            holder.txtStopPlaceName.setText(dev.getStopPlaceName() + "");
        } else {
            holder.txtStopPlaceName.setText("-");
        }

        // A unit id of 0 is treated as not set: 0 shows "-" while 42 shows "42".
        if (dev.getUnitId() != 0) {
            holder.txtUnitId.setText(dev.getUnitId() + "");
        } else {
            holder.txtUnitId.setText("-");
        }

        String vehicleId = dev.getVehicleId();
        // A vehicle id of null, "0" or an empty string counts as missing, so "0" displays "-" and
        // "V12" displays as is.
        if (vehicleId != null && !vehicleId.equals("0") && !vehicleId.equals("")) {
            holder.txtVehicleId.setText(vehicleId);
        } else {
            holder.txtVehicleId.setText("-");
        }

        // The confirmation itself is read without a null check, so each deviation must have one;
        // only its name and organization may be null.
        if (dev.getConfirmation().getStakeholderName() != null) {
            holder.txtStakeholderName.setText(dev.getConfirmation().getStakeholderName() + "");
        } else {
            holder.txtStakeholderName.setText("-");
        }

        if (dev.getConfirmation().getStakeholderOrg() != null) {
            holder.txtStakeholderOrganization.setText(dev.getConfirmation().getStakeholderOrg() + "");
        } else {
            holder.txtStakeholderOrganization.setText("-");
        }
    }

    @Override
    public int getItemCount() {
        return transportOrderDeviations.size();
    }

    @Override
    public int getItemViewType(final int i) {
        // Using the position as view type gives each row its own type, so RecyclerView reuses a
        // holder only at the position it was created for.
        return i;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txtDeviationType)
        TextView txtDeviationType;
        @BindView(R.id.txtDeviationCause)
        TextView txtDeviationCause;
        @BindView(R.id.txtDeviationMeasure)
        TextView txtDeviationMeasure;
        @BindView(R.id.txtDateAndTime)
        TextView txtDateAndTime;
        @BindView(R.id.deviationDesciption)
        TextView deviationDesciption;
        @BindView(R.id.txtTransportOrderNumber)
        TextView txtTransportOrderNumber;
        @BindView(R.id.txtStopPlaceName)
        TextView txtStopPlaceName;
        @BindView(R.id.txtUnitId)
        TextView txtUnitId;
        @BindView(R.id.txtVehicleId)
        TextView txtVehicleId;
        @BindView(R.id.txtStakeholderName)
        TextView txtStakeholderName;
        @BindView(R.id.txtStakeholderOrganization)
        TextView txtStakeholderOrganization;


        /**
         * ButterKnife.bind fills the annotated fields from this view and throws if any bound id is
         * missing.
         */
        public ViewHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
