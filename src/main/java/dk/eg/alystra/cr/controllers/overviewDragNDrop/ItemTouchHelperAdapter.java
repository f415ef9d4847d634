package dk.eg.alystra.cr.controllers.overviewDragNDrop;

/**
 * An adapter whose rows can be dragged to a new position and swiped.
 */
public interface ItemTouchHelperAdapter {

    void onItemMove(int fromPosition, int toPosition);

    void onItemSwipe(int index);

    /**
     * Invoked when dragging is finished
     */
    void onDragFinished();
}
