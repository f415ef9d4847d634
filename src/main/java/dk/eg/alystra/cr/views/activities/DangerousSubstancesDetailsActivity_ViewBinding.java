/*
 * Connects the recycler view and empty-state label of DangerousSubstancesDetailsActivity to its
 * layout and clears them on unbind.
 */
package dk.eg.alystra.cr.views.activities;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.eg.alystra.cr.R;

public class DangerousSubstancesDetailsActivity_ViewBinding implements Unbinder {
    private DangerousSubstancesDetailsActivity target;

    public DangerousSubstancesDetailsActivity_ViewBinding(DangerousSubstancesDetailsActivity target) {
        // Searches the window's decor view, so it only works after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public DangerousSubstancesDetailsActivity_ViewBinding(DangerousSubstancesDetailsActivity target, View source) {
        this.target = target;

        // Throws if the id is missing or the view is not of the requested type, naming the quoted
        // field.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.dangerousSubstancesRecyclerView, "field 'recyclerView'", RecyclerView.class);
        target.dangerousSubstancesEmptyState = Utils.findRequiredViewAsType(source, R.id.dangerousSubstancesEmptyState, "field 'dangerousSubstancesEmptyState'", TextView.class);
    }

    @Override
    public void unbind() {
        DangerousSubstancesDetailsActivity target = this.target;
        // Unbinding twice throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.dangerousSubstancesEmptyState = null;
    }
}
