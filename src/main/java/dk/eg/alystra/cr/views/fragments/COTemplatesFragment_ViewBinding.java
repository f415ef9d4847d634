/*
 * Connects COTemplatesFragment's four view fields to views in its inflated layout by id and clears
 * them again on unbind. The constructor looks up each field with findRequiredViewAsType, which
 * fails when the id is absent or the view has another type. unbind drops the target reference
 * before nulling the fields, so a second call throws IllegalStateException.
 */
package dk.eg.alystra.cr.views.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.eg.alystra.cr.R;

public class COTemplatesFragment_ViewBinding implements Unbinder {
    private COTemplatesFragment target;

    @UiThread
    public COTemplatesFragment_ViewBinding(COTemplatesFragment target, View source) {
        this.target = target;

        target.templatesCounter = Utils.findRequiredViewAsType(source, R.id.templatesCounter, "field 'templatesCounter'", TextView.class);
        target.templatesPager = Utils.findRequiredViewAsType(source, R.id.templatesPager, "field 'templatesPager'", ViewPager.class);
        target.templatesList = Utils.findRequiredViewAsType(source, R.id.templatesList, "field 'templatesList'", RecyclerView.class);
        target.templatesProgress = Utils.findRequiredViewAsType(source, R.id.templatesProgress, "field 'templatesProgress'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        COTemplatesFragment target = this.target;
        // The cleared target marks the binding as already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.templatesCounter = null;
        target.templatesPager = null;
        target.templatesList = null;
        target.templatesProgress = null;
    }
}
