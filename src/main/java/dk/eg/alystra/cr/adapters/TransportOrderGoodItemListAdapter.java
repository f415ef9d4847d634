/*
 * Lists goods rows as cards showing packaging type and planned dimensions; in update mode, tapping
 * a card hands its GoodsRow to the Callback. Numbers are formatted with two decimals and a US
 * locale, so the decimal separator is a dot whatever the device language. isUpdateGoods decides,
 * for all rows at once, whether the arrow shows and whether a click listener is set.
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
import dk.eg.alystra.cr.models.GoodsRow;

import java.util.ArrayList;
import java.util.Locale;

public class TransportOrderGoodItemListAdapter extends RecyclerView.Adapter<TransportOrderGoodItemListAdapter.ViewHolder> {


    ArrayList<GoodsRow> goodsRows;
    Context context;
    /**
     * When false, the cards get no click listener and the arrow is hidden.
     */
    boolean isUpdateGoods;
    Callback callback;
    public static String TAG = TransportOrderGoodItemListAdapter.class.getSimpleName();

    public TransportOrderGoodItemListAdapter(Context context, Callback callback, ArrayList<GoodsRow> goodsRows, boolean isUpdateGoods) {
        this.goodsRows = goodsRows;
        this.context = context;
        this.isUpdateGoods = isUpdateGoods;
        this.callback = callback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_customer_goods_row_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TransportOrderGoodItemListAdapter.ViewHolder holder, int position) {

        final GoodsRow goodsRow = goodsRows.get(position);

        // The packaging type itself must be non-null. Only its id may be null, and then txtType
        // keeps whatever the layout or an earlier bind put there.
        if (goodsRow.getPackagingType().getId() != null) {
            holder.txtType.setText(goodsRow.getPackagingType().getId());
        }

        // Example: 3 packages show "3.00" and 2.5 shows "2.50"; the leading "" only forces string
        // concatenation.
        holder.txtQuantity.setText("" + String.format(Locale.US, "%.2f", goodsRow.getPlannedDimension().getNumberOfPackages()));
        // Weight and volume get their unit after a space, so a weight of 12.5 with unit text U
        // becomes "12.50 U".
        holder.txtWeight.setText(String.format(Locale.US, "%.2f", goodsRow.getPlannedDimension().getGrossWeight()) + " " + goodsRow.getPlannedDimension().getWeightUnit());
        holder.txtVolume.setText(String.format(Locale.US, "%.2f", goodsRow.getPlannedDimension().getVolume()) + " " + goodsRow.getPlannedDimension().getVolumeUnit());
        holder.txtLoadMeters.setText(String.format(Locale.US, "%.2f", goodsRow.getPlannedDimension().getLoadingMetres()));
        holder.txtPalletPlaces.setText(String.format(Locale.US, "%.2f", goodsRow.getPlannedDimension().getPalletPlaces()));


        // The arrow is shown exactly when the card is given a click listener.
        if (isUpdateGoods) {
            holder.arrowImage.setVisibility(View.VISIBLE);
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The row captured at bind time is passed, not looked up by position at click
                    // time.
                    callback.actionClick(goodsRow);
                }
            });
        } else {
            holder.arrowImage.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return goodsRows.size();
    }

    @Override
    public int getItemViewType(final int i) {
        // One view type per position, so holders are reused only for the position they were made
        // for.
        return i;
    }

    public interface Callback {

        void actionClick(GoodsRow row);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cardView)
        CardView cardView;
        @BindView(R.id.txtType)
        TextView txtType;
        @BindView(R.id.txtQuantity)
        TextView txtQuantity;
        @BindView(R.id.txtWeight)
        TextView txtWeight;
        @BindView(R.id.txtVolume)
        TextView txtVolume;
        @BindView(R.id.txtLoadMeters)
        TextView txtLoadMeters;
        @BindView(R.id.txtPalletPlaces)
        TextView txtPalletPlaces;
        @BindView(R.id.arrowImage)
        View arrowImage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
