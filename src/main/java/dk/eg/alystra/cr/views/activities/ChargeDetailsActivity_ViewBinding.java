/*
 * Connects the three view fields of ChargeDetailsActivity to views in its layout and clears them
 * again on unbind.
 */
package dk.eg.alystra.cr.views.activities;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.eg.alystra.cr.R;

public class ChargeDetailsActivity_ViewBinding implements Unbinder {
    private ChargeDetailsActivity target;

    public ChargeDetailsActivity_ViewBinding(ChargeDetailsActivity target) {
        // This form searches the window's decor view, so it only finds the views after
        // setContentView has run.
        this(target, target.getWindow().getDecorView());
    }

    public ChargeDetailsActivity_ViewBinding(ChargeDetailsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, naming
        // the quoted field in the message.
        target.chargesCounter = Utils.findRequiredViewAsType(source, R.id.chargesCounter, "field 'chargesCounter'", TextView.class);
        target.chargesPager = Utils.findRequiredViewAsType(source, R.id.chargesPager, "field 'chargesPager'", ViewPager.class);
        target.chargesEmptyState = Utils.findRequiredViewAsType(source, R.id.chargesEmptyState, "field 'chargesEmptyState'", TextView.class);
    }

    @Override
    public void unbind() {
        ChargeDetailsActivity target = this.target;
        // A second unbind throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.chargesCounter = null;
        target.chargesPager = null;
        target.chargesEmptyState = null;
    }
}
