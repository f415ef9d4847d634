/*
 * Shows the packages of a customer order as numbered cards with the package id and shipping mark.
 * Each row's number is its position plus one, so the numbering follows list order rather than any
 * value stored on the package.
 */
package dk.eg.alystra.cr.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.models.OrderPackage;

import java.util.List;

/**
 * Custom Adapter for showing the packages in a customerOrder
 *
 */
public class PackagesViewListAdapter extends RecyclerView.Adapter<PackagesViewListAdapter.ViewHolder> {

    List<OrderPackage> packages;
    Context context;
    public static String TAG = "PackagesViewListAdapter";


    public PackagesViewListAdapter(Context context, List<OrderPackage> packages) {
        this.packages = packages;
        this.context = context;
    }


    @NonNull
    @Override
    public PackagesViewListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View transportOrderPropertyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_customer_package_view_detail, parent, false);
        return new PackagesViewListAdapter.ViewHolder(transportOrderPropertyView);
    }

    @Override
    public void onBindViewHolder(@NonNull PackagesViewListAdapter.ViewHolder holder, final int i) {
        final OrderPackage orderPackage = packages.get(i);

        // Prefixing an empty string turns the number into text; a bare int passed to setText would
        // be read as a string resource id. For example, position 0 shows "1".
        holder.txtSequenceNumber.setText("" + (i + 1));

        // The id and shipping mark are written only when present, so a null leaves the view's
        // existing text.
        if (orderPackage.getId() != null) {
            holder.txtPackageId.setText("" + orderPackage.getId());
        }

        if (orderPackage.getShippingMark() != null) {
            holder.txtShippingMark.setText("" + orderPackage.getShippingMark());
        }
    }


    @Override
    public int getItemCount() {
        return packages.size();
    }

    /**
     * Each position is its own view type, so a holder is reused only for the same row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * Holds a card's number, id and shipping mark views, bound by id in the constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        @BindView(R.id.txtSequenceNumber)
        TextView txtSequenceNumber;

        @BindView(R.id.txtPackageId)
        TextView txtPackageId;

        @BindView(R.id.txtShippingMark)
        TextView txtShippingMark;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
