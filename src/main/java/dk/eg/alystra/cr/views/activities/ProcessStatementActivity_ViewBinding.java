/*
 * Binds ProcessStatementActivity's summary text view. The constructor finds the required view in
 * the given source view, or in the window's decor view by default, and assigns it to the activity.
 * unbind clears the field and the target. Calling unbind again throws IllegalStateException.
 */
package dk.eg.alystra.cr.views.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.eg.alystra.cr.R;

public class ProcessStatementActivity_ViewBinding implements Unbinder {
  private ProcessStatementActivity target;

  public ProcessStatementActivity_ViewBinding(ProcessStatementActivity target) {
    // Uses the decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ProcessStatementActivity_ViewBinding(ProcessStatementActivity target, View source) {
    this.target = target;

    target.txtSummary = Utils.findRequiredViewAsType(source, R.id.txtSummary, "field 'txtSummary'", TextView.class);
  }

  @Override
  public void unbind() {
    ProcessStatementActivity target = this.target;
    // The target is nulled on the first call, so a repeated unbind fails here instead of clearing
    // the field twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtSummary = null;
  }
}
