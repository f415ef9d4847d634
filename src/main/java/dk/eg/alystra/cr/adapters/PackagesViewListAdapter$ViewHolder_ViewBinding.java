/*
 * Connects a package card's three text fields to their views by id and, through unbind, clears
 * them again. A missing or wrongly typed view makes the constructor throw an exception naming the
 * field. unbind empties the target first, so a second call throws.
 */
package dk.eg.alystra.cr.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.eg.alystra.cr.R;

public class PackagesViewListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PackagesViewListAdapter.ViewHolder target;

  @UiThread
  public PackagesViewListAdapter$ViewHolder_ViewBinding(PackagesViewListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.txtSequenceNumber = Utils.findRequiredViewAsType(source, R.id.txtSequenceNumber, "field 'txtSequenceNumber'", TextView.class);
    target.txtPackageId = Utils.findRequiredViewAsType(source, R.id.txtPackageId, "field 'txtPackageId'", TextView.class);
    target.txtShippingMark = Utils.findRequiredViewAsType(source, R.id.txtShippingMark, "field 'txtShippingMark'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PackagesViewListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the card's views.
    target.txtSequenceNumber = null;
    target.txtPackageId = null;
    target.txtShippingMark = null;
  }
}
