/*
 * Binds the activity's progress bar by id under a source view, the decor view by default, and
 * nulls it again on unbind. A missing view fails with a message naming the field, and a second
 * unbind throws.
 */
package dk.eg.alystra.cr.views.activities;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.eg.alystra.cr.R;

public class StopMapActivity_ViewBinding implements Unbinder {
  private StopMapActivity target;

  public StopMapActivity_ViewBinding(StopMapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StopMapActivity_ViewBinding(StopMapActivity target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    StopMapActivity target = this.target;
    // The target is cleared first, so a repeated unbind is detected and the activity reference is
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
