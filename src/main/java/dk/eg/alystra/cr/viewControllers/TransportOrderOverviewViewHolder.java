/*
 * Holds the views of one transport order card, which ButterKnife looks up by id, together with the
 * controller that created the card, so list code can reach the controller. The controller writes
 * into these views while binding. onItemSelected and onItemClear give drag feedback by shrinking
 * the card behind a shadow background and then restoring it.
 */
package dk.eg.alystra.cr.viewControllers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayout;

import dk.eg.alystra.cr.R;

import javax.annotation.Nullable;

/**
 * Base class for TransportOrderOverview ui elements
 */
public class TransportOrderOverviewViewHolder extends RecyclerView.ViewHolder
{
    private TransportOrderOverviewViewController viewController;

    public TransportOrderOverviewViewController getViewController() {
        return viewController;
    }

    @BindView(R.id.transporOrder_root)
    FrameLayout root;

    @BindView(R.id.transporOrder_cardBackground)
    ViewGroup cardBackground;

    /**
     * The card layout may not contain this view, so the field can stay null after binding.
     */
    @Nullable
    @BindView(R.id.transporOrder_cardBackgroundInShadow)
    ViewGroup cardBackgroundInShadow;

    /**
     * Optional in the layout as well; setupRank checks it for null before writing the rank.
     */
    @Nullable
    @BindView(R.id.transportOrder_tv_rank)
    TextView rank;

    @BindView(R.id.headerColorLayout)
    LinearLayout headerColorLayout;

    @BindView(R.id.valOrderHeader)
    TextView valOrderHeader;

    @BindView(R.id.valStatus)
    TextView valStatus;

    @BindView(R.id.flexBoxRoot)
    FlexboxLayout flexBoxRoot;

    public TransportOrderOverviewViewHolder(View view, TransportOrderOverviewViewController viewController) {
        super(view);
        ButterKnife.bind(this, view);
        this.viewController = viewController;
    }

    /**
     * Shrinks the card to 90% over 100 ms and shows the dragged background; bindViewHolder resets
     * the scale when the card is bound again.
     */
    public void onItemSelected() {
        cardBackgroundInShadow.setBackgroundResource(R.drawable.order_page_overview_dragged);
        root.animate()
                .scaleX(0.9f)
                .scaleY(0.9f)
                .setDuration(100);
    }

    public void onItemClear() {
        // Resource 0 removes the drag background, and the card animates back to full size over 100
        // ms.
        cardBackgroundInShadow.setBackgroundResource(0);
        root.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(100);
    }
}
