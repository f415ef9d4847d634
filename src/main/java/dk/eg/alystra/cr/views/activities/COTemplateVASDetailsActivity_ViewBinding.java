/*
 * Puts the VAS details layout's RecyclerView into COTemplateVASDetailsActivity.recyclerView and
 * nulls it on unbind. A second unbind throws IllegalStateException.
 */
package dk.eg.alystra.cr.views.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.eg.alystra.cr.R;

public class COTemplateVASDetailsActivity_ViewBinding implements Unbinder {
  private COTemplateVASDetailsActivity target;

  public COTemplateVASDetailsActivity_ViewBinding(COTemplateVASDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public COTemplateVASDetailsActivity_ViewBinding(COTemplateVASDetailsActivity target,
      View source) {
    this.target = target;

    // Throws IllegalStateException if templateVasRecyclerView is missing or is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.templateVasRecyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    COTemplateVASDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
