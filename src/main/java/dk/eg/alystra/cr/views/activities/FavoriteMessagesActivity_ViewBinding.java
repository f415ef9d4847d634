/*
 * Binds the single progress bar of FavoriteMessagesActivity under a root view and nulls it again
 * on unbind(), which may be called only once.
 */
package dk.eg.alystra.cr.views.activities;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.eg.alystra.cr.R;

public class FavoriteMessagesActivity_ViewBinding implements Unbinder {
  private FavoriteMessagesActivity target;

  public FavoriteMessagesActivity_ViewBinding(FavoriteMessagesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FavoriteMessagesActivity_ViewBinding(FavoriteMessagesActivity target, View source) {
    this.target = target;

    // Throws IllegalStateException if the layout has no progressBar id or that view is not a
    // ProgressBar.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    FavoriteMessagesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
