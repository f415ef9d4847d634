/*
 * Lists subcustomer names as tappable text rows in a RecyclerView and reports the chosen name
 * through ClickListener. When mandatorySubcustomer is false, an extra leading "-" row is shown.
 * Row positions are then shifted by one against the list, and tapping "-" reports null.
 * getItemCount and both branches of onBindViewHolder must keep that offset in step.
 */
package dk.eg.alystra.cr.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import dk.eg.alystra.cr.R;

import java.util.List;

public class SubCustomerAdapter extends RecyclerView.Adapter<SubCustomerAdapter.ViewHolder> {

    public static String TAG = SubCustomerAdapter.class.getSimpleName();
    private List<String> subcustomers;
    private Context context;
    private ClickListener clickListener;
    private boolean mandatorySubcustomer;

    /**
     * The list is held by reference, not copied, so changes made by the caller show once the
     * RecyclerView is notified.
     */
    public SubCustomerAdapter(Context context, List<String> subcustomers, ClickListener clickListener, boolean mandatorySubcustomer) {
        this.subcustomers = subcustomers;
        this.context = context;
        this.clickListener = clickListener;
        this.mandatorySubcustomer = mandatorySubcustomer;
    }

    @NonNull
    @Override
    public SubCustomerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout's root must be a TextView, because ViewHolder casts the whole item view to
        // one.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.quantity_spinner_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubCustomerAdapter.ViewHolder holder, final int position) {
        // When a subcustomer is optional, the first row is a "-" entry meaning no subcustomer
        holder.txtSubcustomer.setText(mandatorySubcustomer ? subcustomers.get(position) : (position == 0) ? "-" : subcustomers.get(position - 1));
        holder.txtSubcustomer.setOnClickListener(view -> {
            if (clickListener != null) {
                // Example with the optional list ["A","B"]: row 0 reports null and row 2 gives
                // index 1 and reports "B". In mandatory mode, row 1 reports "B".
                int index = 0;
                String subcustomer = null;
                if (mandatorySubcustomer) {
                    index = position;
                    subcustomer = subcustomers.get(index);
                } else {
                    index = position;
                    if (index != 0) {
                        index = index - 1;
                        subcustomer = subcustomers.get(index);
                    }
                }

               clickListener.onClick(subcustomer);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Optional mode adds one row for "-", so two names give three rows and an empty list still
        // gives the single "-" row. Mandatory mode with an empty list gives none.
        return mandatorySubcustomer ? subcustomers.size() : subcustomers.size() + 1;
    }

    @Override
    public int getItemViewType(final int i) {
        // Returning the position as view type gives every row its own type, so a holder is only
        // reused for the same position.
        return i;
    }

    public interface  ClickListener {
        void onClick(String subcustomer);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtSubcustomer;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtSubcustomer = (TextView) itemView;
        }

    }
}
