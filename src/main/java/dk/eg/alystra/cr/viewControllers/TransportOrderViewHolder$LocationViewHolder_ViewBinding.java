/*
 * Binds the seven view fields of TransportOrderViewHolder.LocationViewHolder to a location row and
 * releases them in unbind. Data flows one way: views found by id under source are written straight
 * into the holder's fields. Those fields are package-private, which is why this class must stay in
 * the same package as the holder.
 */
package dk.eg.alystra.cr.viewControllers;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.eg.alystra.cr.R;

public class TransportOrderViewHolder$LocationViewHolder_ViewBinding implements Unbinder {
  private TransportOrderViewHolder.LocationViewHolder target;

  /**
   * source is the row's view, and all seven ids must exist inside it; otherwise construction
   * throws and the holder is never bound.
   */
  public TransportOrderViewHolder$LocationViewHolder_ViewBinding(TransportOrderViewHolder.LocationViewHolder target,
      View source) {
    this.target = target;

    target.locationItem_ll_root = Utils.findRequiredViewAsType(source, R.id.locationItem_ll_root, "field 'locationItem_ll_root'", LinearLayout.class);
    target.locationItem_tv_name = Utils.findRequiredViewAsType(source, R.id.locationItem_tv_name, "field 'locationItem_tv_name'", TextView.class);
    target.locationItem_iv_fullscreen = Utils.findRequiredViewAsType(source, R.id.locationItem_iv_fullscreen, "field 'locationItem_iv_fullscreen'", ImageView.class);
    target.locationItem_tv_contactName = Utils.findRequiredViewAsType(source, R.id.locationItem_tv_contactName, "field 'locationItem_tv_contactName'", TextView.class);
    target.locationItem_tv_contactPhone = Utils.findRequiredViewAsType(source, R.id.locationItem_tv_contactPhone, "field 'locationItem_tv_contactPhone'", TextView.class);
    target.locationItem_iv_call = Utils.findRequiredViewAsType(source, R.id.locationItem_iv_call, "field 'locationItem_iv_call'", ImageView.class);
    target.locationItem_iv_map = Utils.findRequiredViewAsType(source, R.id.locationItem_iv_map, "field 'locationItem_iv_map'", ImageView.class);
  }

  @Override
  public void unbind() {
    TransportOrderViewHolder.LocationViewHolder target = this.target;
    // The first call sets target to null, so any later call stops at this check with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The set of fields cleared here must match the constructor's exactly, or a view reference is
    // left behind after unbind.
    target.locationItem_ll_root = null;
    target.locationItem_tv_name = null;
    target.locationItem_iv_fullscreen = null;
    target.locationItem_tv_contactName = null;
    target.locationItem_tv_contactPhone = null;
    target.locationItem_iv_call = null;
    target.locationItem_iv_map = null;
  }
}
