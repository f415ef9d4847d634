/*
 * Binds the property card's root layout and five text views to the holder's fields by view id,
 * then releases them on unbind. The constructor throws if an id is absent or the view is of
 * another type, naming the field in the message. unbind may run once; a repeat throws because the
 * target has already been cleared.
 */
package dk.eg.alystra.cr.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.eg.alystra.cr.R;

public class PropertyItemViewListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PropertyItemViewListAdapter.ViewHolder target;

  @UiThread
  public PropertyItemViewListAdapter$ViewHolder_ViewBinding(PropertyItemViewListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The root is looked up as a LinearLayout, so the layout's element with this id must be one.
    target.ll_propertyDetail_root = Utils.findRequiredViewAsType(source, R.id.ll_propertyDetail_root, "field 'll_propertyDetail_root'", LinearLayout.class);
    target.txtPropertyName = Utils.findRequiredViewAsType(source, R.id.txtPropertyName, "field 'txtPropertyName'", TextView.class);
    target.txtPropertyRole = Utils.findRequiredViewAsType(source, R.id.txtPropertyRole, "field 'txtPropertyRole'", TextView.class);
    target.txtPropertyValueTextType = Utils.findRequiredViewAsType(source, R.id.txtPropertyValueTextType, "field 'txtPropertyValueTextType'", TextView.class);
    target.txtPropertyValueNumericType = Utils.findRequiredViewAsType(source, R.id.txtPropertyValueNumericType, "field 'txtPropertyValueNumericType'", TextView.class);
    target.txtPropertyValueMultipleChoice = Utils.findRequiredViewAsType(source, R.id.txtPropertyValueMultipleChoice, "field 'txtPropertyValueMultipleChoice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PropertyItemViewListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the card's views.
    target.ll_propertyDetail_root = null;
    target.txtPropertyName = null;
    target.txtPropertyRole = null;
    target.txtPropertyValueTextType = null;
    target.txtPropertyValueNumericType = null;
    target.txtPropertyValueMultipleChoice = null;
  }
}
