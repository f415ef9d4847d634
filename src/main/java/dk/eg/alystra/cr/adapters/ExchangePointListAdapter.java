/*
 * Lists exchange points in a RecyclerView, one row per entry showing its name and description, and
 * reports the name of a tapped row through ClickListener. The list and the callback come from the
 * constructor. Each bind reads the entry at that position and attaches a fresh click handler to
 * the row's root.
 */
package dk.eg.alystra.cr.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.models.ExchangePoint;

import java.util.ArrayList;
import java.util.List;

public class ExchangePointListAdapter extends RecyclerView.Adapter<ExchangePointListAdapter.ViewHolder> {
    public static String TAG = "VasChargeListAdapter";

    private Context context;
    private List<ExchangePoint> exchangePoints = new ArrayList<>();
    ClickListener clickListener;

    public ExchangePointListAdapter(Context ctx, List<ExchangePoint> exchangePoints, ClickListener callback) {
        this.context = ctx;
        // The list is kept by reference and replaces the empty default, so the item count follows
        // the caller's list.
        this.exchangePoints = exchangePoints;
        this.clickListener = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.exchange_point_list_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        ExchangePoint exchangePoint = exchangePoints.get(position);

        // The handler captures this position's entry, so a rebound row reports its new entry. It
        // passes the raw name, which may be null even though the row then shows "-", and it needs
        // a non-null clickListener.
        holder.ll_root.setOnClickListener(view -> {
            clickListener.selectExchangePoint(exchangePoint.getName());
        });

        if (exchangePoint.getName() != null) {
            holder.tv_name.setText(exchangePoint.getName());
        } else {
            holder.tv_name.setText("-");
        }

        if (exchangePoint.getDescription() != null) {
            holder.tv_description.setText(exchangePoint.getDescription());
        } else {
            holder.tv_description.setText("-");
        }
    }


    @Override
    public int getItemCount() {
        return exchangePoints.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.exchangePointItem_ll_root)
        LinearLayout ll_root;

        @BindView(R.id.exchangePointItem_tv_name)
        TextView tv_name;

        @BindView(R.id.exchangePointItem_tv_description)
        TextView tv_description;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface ClickListener {
        void selectExchangePoint(String selectedExchangePoint);
    }

}
