package dk.eg.alystra.cr.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.controllers.overviewDragNDrop.ItemTouchHelperAdapter;
import dk.eg.alystra.cr.models.FilterStatus;
import dk.eg.alystra.cr.models.SortType;
import dk.eg.alystra.cr.models.TransportOrder;
import dk.eg.alystra.cr.models.TransportOrderPersistent;
import dk.eg.alystra.cr.utils.TransportOrderSorting;
import dk.eg.alystra.cr.viewControllers.TransportOrderOverviewViewController;
import dk.eg.alystra.cr.viewControllers.TransportOrderOverviewViewHolder;
import dk.eg.alystra.cr.volley.base.RequestManager;
import dk.eg.alystra.cr.volley.requests.GetTransportOrderRequest;
import dk.eg.alystra.cr.volley.requests.PutAcceptTransportOrderRequest;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * TransportOrderOverviewAdapter serves as the controller for the RecycleView in Overview
 */
public class TransportOrderOverviewAdapter extends RecyclerView.Adapter<TransportOrderOverviewViewHolder>
        implements ItemTouchHelperAdapter {

    private ArrayList<TransportOrder> transportOrders;
    private TransportOrderOverviewViewController.ClickListener clickListener;
    private FilterStatus filterStatus;
    private Context context;
    private TextView overviewSortingLabel;
    private RecyclerView recycler = null;
    /**
     * Highest list position touched by a drag since ranks were last saved. Reset to 0 only after a
     * save in rank sort mode.
     */
    private int lastDragMaxPosition = 0;

    /**
     * Public constructor
     *
     * @param transportOrders the TransportOrders to adapt
     * @param clickListener   the listener on the list
     */
    public TransportOrderOverviewAdapter(Context context, ArrayList<TransportOrder> transportOrders,
                                         TransportOrderOverviewViewController.ClickListener clickListener,
                                         FilterStatus filterStatus, TextView overviewSortingLabel) {
        this.transportOrders = transportOrders;
        this.clickListener = clickListener;
        this.filterStatus = filterStatus;
        this.context = context;
        this.overviewSortingLabel = overviewSortingLabel;
    }

    /**
     * The recyclerView this adapter is attached to: We capture it when it is created for later
     * use in relation to launching an enclosing AlertDialog
     *
     * @param recyclerView the recyclerView the adapter is attached to
     */
    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        recycler = recyclerView;
    }

    /**
     * Create the view holder used in the view for each transport order
     */
    @Override
    public TransportOrderOverviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TransportOrderOverviewViewController.ClickListener innerListener = new TransportOrderOverviewViewController.ClickListener() {
            @Override
            public void viewOrderClicked(final TransportOrder clicked) {
                // Redraw the previously and the currently selected order, if any
                int dirtyPreviouslySelectedIndex = -1;
                int dirtyCurrentlySelectedIndex = -1;
                for (int i = 0; i < transportOrders.size(); i++) {
                    final TransportOrder to = transportOrders.get(i);
                    // A row that matches the previous selection is not also tested against the
                    // current one. If both are the same order, one redraw covers it.
                    if (TransportOrderOverviewViewController.previousClickedOrderOid == to.getTransportOrderIdentifier().getTransportOrderOid()) {
                        dirtyPreviouslySelectedIndex = i;
                    } else if (TransportOrderOverviewViewController.clickedOrderOid == to.getTransportOrderIdentifier().getTransportOrderOid()) {
                        dirtyCurrentlySelectedIndex = i;
                    }
                }
                if (-1 != dirtyPreviouslySelectedIndex) {
                    notifyItemChanged(dirtyPreviouslySelectedIndex);
                }
                if (-1 != dirtyCurrentlySelectedIndex) {
                    notifyItemChanged(dirtyCurrentlySelectedIndex);
                }
                if (null != clickListener) {
                    if (null != recycler) {
                        // When attached, the outer listener runs 300 ms later, after both rows
                        // have been redrawn. Otherwise it runs at once.
                        recycler.postDelayed(() -> clickListener.viewOrderClicked(clicked), 300);
                    }
                    else {
                        clickListener.viewOrderClicked(clicked);
                    }
                }
            }

            // Acceptances reported by a row are dropped here. The outer listener hears of an
            // acceptance only through onItemSwipe.
            @Override
            public void orderAccepted(final long orderOid) {
            }

        };

        return new TransportOrderOverviewViewController(innerListener, parent.getContext()).createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(TransportOrderOverviewViewHolder holder, int position) {
        holder.getViewController().bindViewHolder(transportOrders.get(position));
    }

    @Override
    public int getItemCount() {
        return transportOrders.size();
    }

    /**
     * Move the order in the model and inform the adapter of the fact (thereby moving the
     * order immediately in the UI)
     *
     * @param fromPosition original position
     * @param toPosition   destination position
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Remove then insert keeps the list in step with notifyItemMoved for adjacent drag steps.
        TransportOrder moved = transportOrders.remove(fromPosition);
        transportOrders.add(toPosition, moved);
        // Example: moves 2→3 and then 3→4 leave 4, so ranks for positions 0..4 are rewritten on
        // drop.
        lastDragMaxPosition = Math.max(lastDragMaxPosition, Math.max(fromPosition, toPosition));
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Called when a transport order is swiped: the order is accepted on the server, then
     * fetched again and its row is redrawn
     *
     * @param index the position which was swiped
     */
    @Override
    public void onItemSwipe(int index) {
        final long orderOid = transportOrders.get(index).getTransportOrderIdentifier().getTransportOrderOid();
        // The order is fetched again whether the accept call succeeded or failed. orderAccepted
        // fires whenever that fetch succeeds, and the swiped row is redrawn on every path.
        RequestManager.Companion.getInstance().addToRequestQueue(new PutAcceptTransportOrderRequest(orderOid,
                response -> RequestManager.Companion.getInstance().addToRequestQueue(new GetTransportOrderRequest(orderOid,
                        response1 -> {
                            clickListener.orderAccepted(orderOid);
                            notifyItemChanged(index);
                        },
                        error -> notifyItemChanged(index))),
                error -> RequestManager.Companion.getInstance().addToRequestQueue(new GetTransportOrderRequest(orderOid,
                        response -> {
                            clickListener.orderAccepted(orderOid);
                            notifyItemChanged(index);
                        },
                        error1 -> notifyItemChanged(index)))));
    }

    /**
     * Invoked when dragging is finished
     */
    public void onDragFinished() {
        if (SortType.RANK_SORT == filterStatus.getOrderSortType()) {
            // Already sorted by rank, so only positions up to the deepest dragged one can have
            // changed.
            setCurrentPositionsAsRanks(lastDragMaxPosition);
            lastDragMaxPosition = 0;
        }
        else {
            // Needs the adapter to be attached, since the dialog takes its context from the
            // recycler.
            final AlertDialog.Builder builder = new AlertDialog.Builder(recycler.getContext());
            builder.setMessage(recycler.getContext().getResources().getString(R.string.not_rank_sorting_warning));
            builder.setPositiveButton(recycler.getContext().getResources().getString(R.string.yes), (dialogInterface, i) -> {
                dialogInterface.dismiss();
                // Yes: keep the dragged order, store ranks for the whole list and switch the sort
                // to rank.
                setCurrentPositionsAsRanks(transportOrders.size() - 1);
                filterStatus.setOrderSortType(SortType.RANK_SORT);
                filterStatus.save(recycler.getContext());
                // The sort_list entry at a sort type is its label.
                overviewSortingLabel.setText(recycler.getContext().getResources().getStringArray(R.array.sort_list)[SortType.RANK_SORT]);
                notifyDataSetChanged();
            });

            builder.setNegativeButton(recycler.getContext().getResources().getString(R.string.no), (dialogInterface, i) -> {
                dialogInterface.dismiss();
                // No: switch to rank sort anyway, but discard the drag by re-sorting on the stored
                // ranks.
                filterStatus.setOrderSortType(SortType.RANK_SORT);
                filterStatus.save(recycler.getContext());
                overviewSortingLabel.setText(recycler.getContext().getResources().getStringArray(R.array.sort_list)[SortType.RANK_SORT]);
                new TransportOrderSorting().sortByRank(transportOrders);
                notifyDataSetChanged();
            });
            builder.create().show();
        }
    }

    /**
     * Store the current positions as ranks for all rank-able orders up to and including the specified position,
     * persisting the changed orders in realm. Orders that are not rank-able are skipped. After commit the list is
     * redrawn asynchronously: re-sorted by rank if any order was skipped, otherwise only the changed rows are refreshed
     *
     * @param end last position to persist
     */
    private void setCurrentPositionsAsRanks(int end) {
        final List<Integer> toRefreshOnly = new ArrayList<>();
        final Gson gson = new Gson();
        boolean anyLocked = false;
        final Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // end is inclusive and must be below the list size. With an empty list, end is -1 and the
        // transaction commits with no writes.
        for (int i = 0; i <= end; i++) {
            TransportOrder transportOrder = transportOrders.get(i);
            if (null != transportOrder) {
                // A non-rankable order keeps its old rank, so ranks and positions no longer match.
                // A full re-sort is forced after commit.
                if (!transportOrder.isRankable()) {
                    anyLocked = true;
                }
                else if (transportOrder.getRank() != i) {
                    transportOrder.setRank(i);
                    // The stored row holds the order's oid, its new rank and a JSON snapshot of
                    // the whole order.
                    realm.insertOrUpdate(new TransportOrderPersistent(transportOrder.getTransportOrderIdentifier().getOid(), i, gson.toJson(transportOrder)));
                    toRefreshOnly.add(i);
                }
            }
        }
        realm.commitTransaction();
        // The Realm instance is opened and closed within this call, so nothing stays open across
        // drags.
        realm.close();

        // Copied into a final local so the posted lambda can read it.
        final boolean rereadNeeded = anyLocked;
        // Posting runs the notifications after the current RecyclerView callback has returned, not
        // in the middle of it.
        recycler.post(() -> {
            if (rereadNeeded) {
                new TransportOrderSorting().sortByRank(transportOrders);
                notifyDataSetChanged();
            }
            else {
                for (final int index : toRefreshOnly) {
                    notifyItemChanged(index);
                }
            }
        });
    }
}
