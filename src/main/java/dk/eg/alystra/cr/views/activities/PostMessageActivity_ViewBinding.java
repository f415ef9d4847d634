/*
 * Binds PostMessageActivity's progress bar. The constructor finds the required view in the given
 * source view, or in the window's decor view by default, and stores it in the activity's field.
 * unbind clears that field and the target. A second unbind throws IllegalStateException.
 */
package dk.eg.alystra.cr.views.activities;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.eg.alystra.cr.R;

public class PostMessageActivity_ViewBinding implements Unbinder {
  private PostMessageActivity target;

  public PostMessageActivity_ViewBinding(PostMessageActivity target) {
    // Falls back to the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public PostMessageActivity_ViewBinding(PostMessageActivity target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    PostMessageActivity target = this.target;
    // The target is nulled on the first call, which is what makes a repeated call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
