/*
 * Binds the progress bar of FindAddressInMapActivity from a view tree and releases it again. The
 * constructor writes the field on the activity; unbind sets it to null and forgets the activity,
 * so a second unbind throws.
 */
package dk.eg.alystra.cr.views.activities;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.eg.alystra.cr.R;

public class FindAddressInMapActivity_ViewBinding implements Unbinder {
    private FindAddressInMapActivity target;

    @UiThread
    public FindAddressInMapActivity_ViewBinding(FindAddressInMapActivity target) {
        // Looks the view up under the whole window's decor view, so any view in the activity's
        // layout can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FindAddressInMapActivity_ViewBinding(FindAddressInMapActivity target, View source) {
        this.target = target;

        // Fails if no view with this id exists or if it is not a ProgressBar.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FindAddressInMapActivity target = this.target;
        // Clearing target below makes unbind single-use.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBar = null;
    }
}
