/*
 * Drives drag-and-drop and swipe on a RecyclerView for an ItemTouchHelperAdapter; ItemTouchHelper
 * asks it which directions are allowed and reports each gesture to it. Each drag step is passed on
 * as a move between adapter positions, and each completed swipe as the swiped position. When the
 * touched row is released, the adapter is told once that a drag ended, but only if at least one
 * move happened. Rows that are TransportOrderOverviewViewHolder are also told when a drag picks
 * them up and when the interaction with them ends.
 */
package dk.eg.alystra.cr.controllers.overviewDragNDrop;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import dk.eg.alystra.cr.viewControllers.TransportOrderOverviewViewHolder;

/**
 * Rows are dragged up and down to move them and swiped sideways; the adapter hears of each move,
 * each swipe and the end of a drag.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter adapter;
    /**
     * Set by any move and cleared in clearView. A row picked up and dropped in place, or a swipe,
     * therefore reports no finished drag.
     */
    private boolean dragged = false;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Dragging is allowed up and down, and swiping toward start or end. Start and end follow
        // the layout direction, so right-to-left layouts swap the sides.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        adapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        dragged = true;
        // Returning true tells ItemTouchHelper that the move took place, so the drag continues
        // from the target position.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemSwipe(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder instanceof TransportOrderOverviewViewHolder) {
            ((TransportOrderOverviewViewHolder) viewHolder).onItemSelected();
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof TransportOrderOverviewViewHolder) {
            ((TransportOrderOverviewViewHolder) viewHolder).onItemClear();
        }
        if (dragged) {
            dragged = false;
            adapter.onDragFinished();
        }
    }
}
