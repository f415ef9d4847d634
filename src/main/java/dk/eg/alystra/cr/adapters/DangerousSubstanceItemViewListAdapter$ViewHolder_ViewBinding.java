/*
 * Looks up the dangerous substance card's views by resource id inside the source view and stores
 * them on the given DangerousSubstanceItemViewListAdapter.ViewHolder, then clears them again on
 * unbind. The views fall into groups: the substance type and specification, the goods-or-both
 * section with its UN number and ADR class, the waste-or-both section with its waste code, the
 * quantity, and the package type and package count. Each lookup names its field in quotes so a
 * missing view or a wrong class is reported against that field.
 */
package dk.eg.alystra.cr.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.eg.alystra.cr.R;

// CHECKSTYLE:OFF
public class DangerousSubstanceItemViewListAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder that received the views. It is set to null on unbind and then marks the bindings as
     * gone.
     */
    private DangerousSubstanceItemViewListAdapter.ViewHolder target;

    public DangerousSubstanceItemViewListAdapter$ViewHolder_ViewBinding(DangerousSubstanceItemViewListAdapter.ViewHolder target, View source) {
        this.target = target;
        target.txtSubstanceType = Utils.findRequiredViewAsType(source, R.id.txtSubstanceType, "field 'txtSubstanceType'", TextView.class);
        target.txtSubstanceSpecification = Utils.findRequiredViewAsType(source, R.id.txtSubstanceSpecification, "field 'txtSubstanceSpecification'", TextView.class);

        // The section container is bound along with its children because the adapter toggles the
        // container's visibility rather than each child's.
        target.ll_substanceGoodsOrBoth = Utils.findRequiredViewAsType(source, R.id.ll_substanceGoodsOrBoth, "field 'll_substanceGoodsOrBoth'", LinearLayout.class);
        target.txtSubstanceUnNumber = Utils.findRequiredViewAsType(source, R.id.txtSubstanceUnNumber, "field 'txtSubstanceUnNumber'", TextView.class);
        target.txtSubstanceADRClass = Utils.findRequiredViewAsType(source, R.id.txtSubstanceADRClass, "field 'txtSubstanceADRClass'", TextView.class);

        // The waste section container, which the adapter shows or hides the same way.
        target.ll_substanceWasteOrBoth = Utils.findRequiredViewAsType(source, R.id.ll_substanceWasteOrBoth, "field 'll_substanceWasteOrBoth'", LinearLayout.class);
        target.txtSubstanceWasteCode = Utils.findRequiredViewAsType(source, R.id.txtSubstanceWasteCode, "field 'txtSubstanceWasteCode'", TextView.class);

        target.txtSubstanceQuantity = Utils.findRequiredViewAsType(source, R.id.txtSubstanceQuantity, "field 'txtSubstanceQuantity'", TextView.class);

        target.txtSubstancePackageType = Utils.findRequiredViewAsType(source, R.id.txtSubstancePackageType, "field 'txtSubstancePackageType'", TextView.class);
        target.txtSubstancePackageQuantity = Utils.findRequiredViewAsType(source, R.id.txtSubstancePackageQuantity, "field 'txtSubstancePackageQuantity'", TextView.class);
    }

    @Override
    public void unbind() {
        DangerousSubstanceItemViewListAdapter.ViewHolder target = this.target;
        // A second unbind fails instead of clearing an already cleared holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is cleared here, in the same groups.
        target.txtSubstanceType = null;
        target.txtSubstanceSpecification = null;

        target.ll_substanceGoodsOrBoth = null;
        target.txtSubstanceUnNumber = null;
        target.txtSubstanceADRClass = null;

        target.ll_substanceWasteOrBoth = null;
        target.txtSubstanceWasteCode = null;

        target.txtSubstanceQuantity = null;

        target.txtSubstancePackageType = null;
        target.txtSubstancePackageQuantity = null;
    }
}
