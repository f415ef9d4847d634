/*
 * Binds the activity's edit and append fields to the EditText views with ids notes_et_edit and
 * notes_et_append. The views come from the window's decor view unless a source view is passed.
 * unbind clears both fields.
 */
package dk.eg.alystra.cr.views.activities;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.eg.alystra.cr.R;

public class TransportOrderNoteActivity_ViewBinding implements Unbinder {
  private TransportOrderNoteActivity target;

  public TransportOrderNoteActivity_ViewBinding(TransportOrderNoteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TransportOrderNoteActivity_ViewBinding(TransportOrderNoteActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when either id is missing or is not an EditText.
    target.edit = Utils.findRequiredViewAsType(source, R.id.notes_et_edit, "field 'edit'", EditText.class);
    target.append = Utils.findRequiredViewAsType(source, R.id.notes_et_append, "field 'append'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransportOrderNoteActivity target = this.target;
    // A repeated unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit = null;
    target.append = null;
  }
}
