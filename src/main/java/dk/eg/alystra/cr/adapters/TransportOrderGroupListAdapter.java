/*
 * Shows transport orders in a RecyclerView, each row drawn by its own
 * TransportOrderGroupViewController. The adapter creates a controller per holder, then binds by
 * asking the holder for that controller, so row layout and click handling live in the controller
 * classes. One User, loaded from the given context when the adapter is built, is shared by every
 * controller.
 */
package dk.eg.alystra.cr.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import dk.eg.alystra.cr.models.TransportOrder;
import dk.eg.alystra.cr.models.User;
import dk.eg.alystra.cr.viewControllers.TransportOrderGroupViewController;
import dk.eg.alystra.cr.viewControllers.TransportOrderOperativeViewController;
import dk.eg.alystra.cr.viewControllers.TransportOrderViewHolder;
import dk.eg.alystra.cr.views.fragments.MapCapturer;

import java.util.ArrayList;

public class TransportOrderGroupListAdapter extends RecyclerView.Adapter<TransportOrderViewHolder> {

    private ArrayList<TransportOrder> transportOrders;
    private User user;
    private TransportOrderOperativeViewController.ClickListener clickListener;
    private MapCapturer mapCapturer;


    public TransportOrderGroupListAdapter(Context context, ArrayList<TransportOrder> transportOrders, TransportOrderOperativeViewController.ClickListener clickListener, MapCapturer mapCapturer) {
        this.transportOrders = transportOrders;
        this.clickListener = clickListener;
        this.mapCapturer = mapCapturer;

        // The user is loaded once here, not per row.
        this.user = new User();
        this.user.loadUser(context);
    }

    @Override
    public TransportOrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each controller receives the parent's context; the constructor's context is used only to
        // load the user.
        return new TransportOrderGroupViewController(clickListener, parent.getContext(), user, mapCapturer).createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull TransportOrderViewHolder holder, int position) {
        holder.getViewController().bindViewHolder(transportOrders.get(position));
    }

    @Override
    public int getItemCount() {
        return transportOrders.size();
    }

    @Override
    public int getItemViewType(final int i) {
        // Position as view type keeps holders from moving between positions.
        return i;
    }
}
