/*
 * Looks up each view of the card by id and assigns it to the matching holder field; unbind clears
 * those fields again. Required lookups fail when a view is missing or has the wrong type, while
 * the two optional ones leave their field null, matching the @Nullable fields on the holder. The
 * holder's constructor triggers this through ButterKnife.bind, so every field is set before the
 * controller uses it.
 */
package dk.eg.alystra.cr.viewControllers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

import dk.eg.alystra.cr.R;

/**
 * Class for UI elements injection for TransportOrderOverview
 */
public class TransportOrderOverviewViewHolder_ViewBinding implements Unbinder {
    private TransportOrderOverviewViewHolder target;

    public TransportOrderOverviewViewHolder_ViewBinding(TransportOrderOverviewViewHolder target, View source) {
        this.target = target;

        // The description string only names the field in the error raised when a required view
        // cannot be found or cast.
        target.root = Utils.findRequiredViewAsType(source, R.id.transporOrder_root, "field 'root'", FrameLayout.class);
        target.cardBackground = Utils.findRequiredViewAsType(source, R.id.transporOrder_cardBackground, "field 'cardBackground'", ViewGroup.class);
        // Optional lookups: a layout without these ids leaves cardBackgroundInShadow and rank null
        // instead of failing.
        target.cardBackgroundInShadow = Utils.findOptionalViewAsType(source, R.id.transporOrder_cardBackgroundInShadow, "field 'cardBackgroundInShadow'", ViewGroup.class);
        target.rank = Utils.findOptionalViewAsType(source, R.id.transportOrder_tv_rank, "field 'rank'", TextView.class);
        target.headerColorLayout = Utils.findRequiredViewAsType(source, R.id.headerColorLayout, "field 'headerColorLayout'", LinearLayout.class);
        target.valOrderHeader = Utils.findRequiredViewAsType(source, R.id.valOrderHeader, "field 'valOrderHeader'", TextView.class);
        target.valStatus = Utils.findRequiredViewAsType(source, R.id.valStatus, "field 'valStatus'", TextView.class);
        target.flexBoxRoot = Utils.findRequiredViewAsType(source, R.id.flexBoxRoot, "field 'flexBoxRoot'", FlexboxLayout.class);
    }

    @Override
    public void unbind() {
        TransportOrderOverviewViewHolder target = this.target;
        // Unbinding is allowed only once; a second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the holder's references to the card's views.
        target.root = null;
        target.cardBackground = null;
        target.cardBackgroundInShadow = null;
        target.rank = null;
        target.headerColorLayout = null;
        target.valOrderHeader = null;
        target.valStatus = null;
        target.flexBoxRoot = null;
    }
}
