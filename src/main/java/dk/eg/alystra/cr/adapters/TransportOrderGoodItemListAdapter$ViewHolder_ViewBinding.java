/*
 * Attaches the card, text fields and arrow view of a goods row ViewHolder to the views of its item
 * layout and detaches them again. Lookups happen once in the constructor. unbind clears the target
 * and its fields, and a second call throws.
 */
package dk.eg.alystra.cr.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.eg.alystra.cr.R;

public class TransportOrderGoodItemListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TransportOrderGoodItemListAdapter.ViewHolder target;

  @UiThread
  public TransportOrderGoodItemListAdapter$ViewHolder_ViewBinding(
      TransportOrderGoodItemListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws with the field name if the id is missing or its view has the wrong type.
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
    target.txtType = Utils.findRequiredViewAsType(source, R.id.txtType, "field 'txtType'", TextView.class);
    target.txtQuantity = Utils.findRequiredViewAsType(source, R.id.txtQuantity, "field 'txtQuantity'", TextView.class);
    target.txtWeight = Utils.findRequiredViewAsType(source, R.id.txtWeight, "field 'txtWeight'", TextView.class);
    target.txtVolume = Utils.findRequiredViewAsType(source, R.id.txtVolume, "field 'txtVolume'", TextView.class);
    target.txtLoadMeters = Utils.findRequiredViewAsType(source, R.id.txtLoadMeters, "field 'txtLoadMeters'", TextView.class);
    target.txtPalletPlaces = Utils.findRequiredViewAsType(source, R.id.txtPalletPlaces, "field 'txtPalletPlaces'", TextView.class);
    // The arrow is looked up without a type check because its field is a plain View.
    target.arrowImage = Utils.findRequiredView(source, R.id.arrowImage, "field 'arrowImage'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TransportOrderGoodItemListAdapter.ViewHolder target = this.target;
    // Clearing the target first makes any repeat unbind fail instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardView = null;
    target.txtType = null;
    target.txtQuantity = null;
    target.txtWeight = null;
    target.txtVolume = null;
    target.txtLoadMeters = null;
    target.txtPalletPlaces = null;
    target.arrowImage = null;
  }
}
